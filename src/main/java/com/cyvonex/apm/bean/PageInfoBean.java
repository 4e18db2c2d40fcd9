/*
 * A plain holder for the current page's session id, URL and name, each starting as an empty string
 * rather than null. @Keep keeps the class and its members through code shrinking.
 */
package com.cyvonex.apm.bean;

import androidx.annotation.Keep;

/**
 * 保存页面信息
 */
@Keep
public class PageInfoBean {

    /**
     * The fields are public, so they can be written directly as well as through the setters.
     */
    public String pageSessionId = "";
    public String CurrentPageUrl = "";
    public String CurrentPageName = "";

    public String getCurrentPageName() {
        return CurrentPageName;
    }

    public void setCurrentPageName(String currentPageName) {
        CurrentPageName = currentPageName;
    }

    public String getCurrentPageUrl() {
        return CurrentPageUrl;
    }

    public void setCurrentPageUrl(String currentPageUrl) {
        CurrentPageUrl = currentPageUrl;
    }

    public String getPageSessionId() {
        return pageSessionId;
    }

    public void setPageSessionId(String pageSessionId) {
        this.pageSessionId = pageSessionId;
    }
}
