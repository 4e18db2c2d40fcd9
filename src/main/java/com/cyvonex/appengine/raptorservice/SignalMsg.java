/*
 * Plain mutable holder for a signal message, with a nested MsgBean carrying a message type and a
 * source message id. It exposes public fields alongside getters and setters, plus an all-fields
 * constructor and a no-argument one.
 */
package com.cyvonex.appengine.raptorservice;

public class SignalMsg {
    public MsgBean msg;
    public String msgid;
    /**
     * Primitive, so it reads 0 when never set, unlike the String fields, which read null.
     */
    public int newver;
    public String product;
    public String reqtimestamp;
    public String result;

    /**
     * Returns the held reference, so changes made to the returned MsgBean show up in this message.
     */
    public MsgBean getMsg() {
        return msg;
    }

    public String getMsgid() {
        return msgid;
    }

    public int getNewver() {
        return newver;
    }

    public String getProduct() {
        return product;
    }

    public String getReqtimestamp() {
        return reqtimestamp;
    }

    public String getResult() {
        return result;
    }

    public void setMsg(MsgBean msg) {
        this.msg = msg;
    }

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }

    public void setNewver(int newver) {
        this.newver = newver;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public void setReqtimestamp(String reqtimestamp) {
        this.reqtimestamp = reqtimestamp;
    }

    public void setResult(String result) {
        this.result = result;
    }

    /**
     * Stores each argument as given, with no null or range checks.
     */
    public SignalMsg(MsgBean msg, String msgid, int newver, String product, String reqtimestamp, String result) {
        this.msg = msg;
        this.msgid = msgid;
        this.newver = newver;
        this.product = product;
        this.reqtimestamp = reqtimestamp;
        this.result = result;
    }

    /**
     * Leaves every reference field null and newver at 0 until setters or direct field writes fill
     * them.
     */
    public SignalMsg() {

    }

    /**
     * Static, so it can be created and filled without an enclosing SignalMsg instance.
     */
    public static class MsgBean {
        public String msgtype;
        public String srcmsgid;

        public String getMsgtype() {
            return msgtype;
        }

        public String getSrcmsgid() {
            return srcmsgid;
        }

        public void setMsgtype(String msgtype) {
            this.msgtype = msgtype;
        }

        public void setSrcmsgid(String srcmsgid) {
            this.srcmsgid = srcmsgid;
        }
    }
}
