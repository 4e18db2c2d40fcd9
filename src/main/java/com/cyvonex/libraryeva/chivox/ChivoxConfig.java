/*
 * Mutable holder for the Chivox engine settings: a resource folder path, a recording output path
 * and a key pair. The fields are public, so calling the setters is the same as assigning them
 * directly, and no value is checked.
 */
package com.cyvonex.libraryeva.chivox;

public class ChivoxConfig {

    /**
     * chivox 资源文件夹路径
     */
    public String provisionFilePath;

    /**
     * chivox录音文件路径，用于存放chivox的录音文件
     */
    public String recordFilePath;

    public String appKey;

    public String secretKey;

    public String getAppKey() {
        return appKey;
    }

    public String getProvisionFilePath() {
        return provisionFilePath;
    }

    public String getRecordFilePath() {
        return recordFilePath;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setProvisionFilePath(String provisionFilePath) {
        this.provisionFilePath = provisionFilePath;
    }

    public void setRecordFilePath(String recordFilePath) {
        this.recordFilePath = recordFilePath;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

}
