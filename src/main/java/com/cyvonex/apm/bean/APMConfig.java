/*
 * Holds the three tags, product, user and service, as plain mutable fields with getters and
 * setters. Nothing is checked or defaulted, so any tag that is not set stays null.
 */
package com.cyvonex.apm.bean;

/**
 * What the APM reports are tagged with: product, user and service.
 */
public class APMConfig {
    private String productId;
    private String userId;
    private String serviceId;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }
}
