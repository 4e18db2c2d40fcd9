/* Stand-in for the ACCS push SDK's log switch (see ACCSClient). */
package com.taobao.accs.utl;

public class ALog {
    public static boolean printLog;

    public static void setPrintLog(boolean print) {
        printLog = print;
    }
}
