/* Stand-in for Alibaba's network SDK log switch (anet, not served here). */
package anet.channel.util;

public class ALog {
    public static boolean useTlog;

    public static void setUseTlog(boolean use) {
        useTlog = use;
    }
}
