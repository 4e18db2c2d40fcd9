/*
 * Reads the module's base values/dimens.xml and builds five scaled copies for the landscape
 * smallest-width qualifiers 320, 360, 480, 600 and 720dp, multiplying each dimen value by 0.47,
 * 0.5, 0.7, 0.8 and 1.0. gen fills one StringBuilder per width, prints each to standard output,
 * then passes each to writeFile, which overwrites the matching values-swNNNdp-land/dimens.xml.
 */
package com.cyvonex.study.baseelement;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.DecimalFormat;

/**
 * 自动生成不同分辨率的dimens文件
 */
public class BaseDimenTool {

    public static void main(String[] args) {
        gen();
    }

    /**
     * Paths are relative to the process working directory, so the tool must run from the directory
     * that contains this module folder.
     */
    public static final String MODULE_NAME = "module_study_baseelement";
    public static final String DIMENS_NAME = "dimens.xml";

    public static void gen() {
        File rawFile = new File(MODULE_NAME + "/src/main/res/values/" + DIMENS_NAME);
        StringBuilder sw320 = new StringBuilder();
        StringBuilder sw360 = new StringBuilder();
        StringBuilder sw480 = new StringBuilder();
        StringBuilder sw600 = new StringBuilder();
        StringBuilder sw720 = new StringBuilder();

        BufferedReader bufferedReader = null;
        try {
            System.out.println("生成不同分辨率：");
            bufferedReader = new BufferedReader(new FileReader(rawFile));
            String temp = null;
            // '#.0' keeps exactly one fractional digit, so 10 × 0.47 prints as "4.7", and a result
            // under 1 prints with no leading zero.
            DecimalFormat decimalFormat = new DecimalFormat("#.0");
            while ((temp = bufferedReader.readLine()) != null) {
                if (temp.contains("</dimen>")) {
                    int startIndex = temp.indexOf(">") + 1;
                    // Cutting two characters before the closing tag assumes a two-letter unit such
                    // as dp or sp: for <dimen name="a">10dp</dimen> the number is "10" and lastStr
                    // is "dp</dimen>". A value that is not numeric after the cut throws
                    // NumberFormatException, which the IOException handler does not catch.
                    int endIndex = temp.indexOf("</dimen>") - 2;
                    int header = temp.indexOf(">") + 1;
                    int last = temp.lastIndexOf("<") - 2;
                    String headerStr = temp.substring(0, header);
                    String lastStr = temp.substring(last);
                    Double aDouble = Double.parseDouble(temp.substring(startIndex, endIndex));
                    sw320.append(headerStr).append(decimalFormat.format(aDouble * 0.47)).append(lastStr).append("\r\n");
                    sw360.append(headerStr).append(decimalFormat.format(aDouble * 0.5)).append(lastStr).append("\r\n");
                    sw480.append(headerStr).append(decimalFormat.format(aDouble * 0.7)).append(lastStr).append("\r\n");
                    sw600.append(headerStr).append(decimalFormat.format(aDouble * 0.8)).append(lastStr).append("\r\n");
                    // The 720 copy skips decimalFormat and appends the Double directly, so 10
                    // becomes "10.0".
                    sw720.append(headerStr).append(aDouble * 1.0).append(lastStr).append("\r\n");
                } else {
                    // Other lines are appended as read, with no line break added, so each one
                    // joins the next output line.
                    sw320.append(temp);
                    sw360.append(temp);
                    sw480.append(temp);
                    sw600.append(temp);
                    sw720.append(temp);
                }
            }
            bufferedReader.close();
            System.out.println("<!--  sw320 -->");
            System.out.println(sw320);
            System.out.println("<!--  sw360 -->");
            System.out.println(sw360);
            System.out.println("<!--  sw480 -->");
            System.out.println(sw480);
            System.out.println("<!--  sw600 -->");
            System.out.println(sw600);
            System.out.println("<!--  sw720 -->");
            System.out.println(sw720);

            String sw320File = MODULE_NAME + "/src/main/res/values-sw320dp-land/" + DIMENS_NAME;
            String sw360File = MODULE_NAME + "/src/main/res/values-sw360dp-land/" + DIMENS_NAME;
            String sw480File = MODULE_NAME + "/src/main/res/values-sw480dp-land/" + DIMENS_NAME;
            String sw600File = MODULE_NAME + "/src/main/res/values-sw600dp-land/" + DIMENS_NAME;
            String sw720File = MODULE_NAME + "/src/main/res/values-sw720dp-land/" + DIMENS_NAME;

            // Each write is independent: if one target directory is missing, writeFile prints the
            // error and the remaining files are still written.
            writeFile(sw320File, sw320.toString());
            writeFile(sw360File, sw360.toString());
            writeFile(sw480File, sw480.toString());
            writeFile(sw600File, sw600.toString());
            writeFile(sw720File, sw720.toString());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Replaces the file's contents with data plus one trailing line separator from println. An
     * open failure is printed and swallowed, and PrintWriter reports no write errors itself.
     */
    public static void writeFile(String file, String data) {
        PrintWriter pw = null;
        try {
            pw = new PrintWriter(new BufferedWriter(new FileWriter(file)));
            pw.println(data);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (pw != null)
            pw.close();
    }
}
