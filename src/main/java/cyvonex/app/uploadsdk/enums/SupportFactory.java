/*
 * Enum of two upload backends, each carrying a lowercase string identifier returned by getFactory.
 */
package cyvonex.app.uploadsdk.enums;

public enum SupportFactory {


    OSS("oss"),
    KODO("kodo");


    public String factory;

    SupportFactory(String factory) {
        this.factory = factory;
    }

    public String getFactory() {
        return this.factory;
    }

}
