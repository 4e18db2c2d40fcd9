/*
 * Mutable bean that holds a list of hosts, a current index and a regx string. The index starts at
 * 0 and regx starts empty; the two-argument constructor leaves regx empty, and toString prints
 * only the host list and the index.
 */
package com.cyvonex.appengine.module_controller.bean;

import java.util.ArrayList;

public class HostRetry {
    public ArrayList<String> host;
    public int index = 0;
    public String regx = "";

    public HostRetry() {
    }

    public ArrayList<String> getHost() {
        return host;
    }

    public int getIndex() {
        return index;
    }

    public String getRegx() {
        return regx;
    }

    public void setHost(ArrayList<String> host) {
        this.host = host;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setRegx(String regx) {
        this.regx = regx;
    }

    public HostRetry(ArrayList<String> host, int index) {
        this.host = host;
        this.index = index;
    }

    @Override
    public String toString() {
        return "HostRetry{" +
                "host=" + host +
                ", index=" + index +
                '}';
    }
}
