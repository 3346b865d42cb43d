/*
 * Plain holder for one more-apps entry, filled and read through paired getters and setters that
 * store any value, null included, without checks.
 */
package com.telrania.uprojector;

/**
 * One more-apps entry: its name, icon URL and store link.
 */
public class AppSettings {
    /**
     * These fields are package-private, so code in this package can read and write them directly
     * without the accessors.
     */
    String appName;
    String appiconImage;
    String appId;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppiconImage() {
        return appiconImage;
    }

    public void setAppiconImage(String appiconImage) {
        this.appiconImage = appiconImage;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
