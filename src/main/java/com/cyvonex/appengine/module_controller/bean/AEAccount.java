package com.cyvonex.appengine.module_controller.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The account the classroom pages run as: product, student, environment and the cookies they get.
 */
public class AEAccount {
    public static String productTag = "";
    public static String StudentId = "";
    public static String evn = "";
    public static List<String> cookie = new ArrayList<>();
}
