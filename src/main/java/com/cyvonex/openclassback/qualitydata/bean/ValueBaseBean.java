/*
 * Shared String fields of a quality record, each with a setter that only stores its argument. A
 * field that is never set stays null. All seven fields are Strings, including tm.
 */
package com.cyvonex.openclassback.qualitydata.bean;

/**
 * The fields every quality record carries (filled by BeanFiller).
 */
public class ValueBaseBean {
    /**
     * The fields are public, so callers can write them directly without going through the setters.
     */
    public String product;
    public String user_id;
    public String app_name;
    public String trace_id;
    public String classroom;
    public String device;
    public String tm;

    public void setProduct(String product) {
        this.product = product;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public void setTrace_id(String trace_id) {
        this.trace_id = trace_id;
    }

    public void setClassroom(String classroom) {
        this.classroom = classroom;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setTm(String tm) {
        this.tm = tm;
    }
}
