/*
 * Carries one promoted app's data from its setters to readers of icon, appId and packageAp; name
 * can be written but has no getter.
 */
package com.telrania.uprojector;

/**
 * One promoted app: icon URL, store link (appId) and bare package name (packageAp).
 */
public class PlayStorePOJO {
    private String name;
    private String icon;
    private String appId;
    private String packageAp;

    /**
     * Every setter stores the given string as it is, null included, with no validation.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getPackageAp() {
        return packageAp;
    }

    public void setPackageAp(String packageAp) {
        this.packageAp = packageAp;
    }
}
