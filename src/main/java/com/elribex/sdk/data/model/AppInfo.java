/*
 * Holds application settings received as a mutable bean, along with an error code and message,
 * where each setter writes one field and each getter reads one field back without checking or
 * converting it.
 */
package com.elribex.sdk.data.model;

public class AppInfo {

    private String language;
    private String supportMail;
    private String website;
    private int storeStatus;
    /**
     * Stays null until setCzmethods is called; getFuQianList hands out this same array reference,
     * so changes made through either the caller's array or the returned one are visible to both.
     */
    private int[] czmethods;
    private int assativeOpen;
    private int enableMultiGuestAccount;
    private String facebookAppId;
    /**
     * Starts at 0 explicitly; every other int field here also starts at 0 by Java default, so a
     * fresh object reports 0 from every int getter.
     */
    private int tpOpen = 0;

    /**
     * The error code and message share the object with the settings, so one instance can carry
     * either a result or an error without a separate type.
     */
    private int errorCode;
    private String errorMessage;

    public int getAssativeOpen() {
        return assativeOpen;
    }

    public int getEnableMultiGuestAccount() {
        return enableMultiGuestAccount;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getFacebookAppId() {
        return facebookAppId;
    }

    public int[] getFuQianList() {
        return czmethods;
    }

    public String getLanguage() {
        return language;
    }

    public int getStoreStatus() {
        return storeStatus;
    }

    public String getSupportMail() {
        return supportMail;
    }

    public int getTpOpen() {
        return tpOpen;
    }

    public String getWebsite() {
        return website;
    }

    public void setAssativeOpen(int assativeOpen) {
        this.assativeOpen = assativeOpen;
    }

    public void setCzmethods(int[] czmethods) {
        this.czmethods = czmethods;
    }

    public void setEnableMultiGuestAccount(int enableMultiGuestAccount) {
        this.enableMultiGuestAccount = enableMultiGuestAccount;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setFacebookAppId(String facebookAppId) {
        this.facebookAppId = facebookAppId;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setStoreStatus(int storeStatus) {
        this.storeStatus = storeStatus;
    }

    public void setSupportMail(String supportMail) {
        this.supportMail = supportMail;
    }

    public void setTpOpen(int tpOpen) {
        this.tpOpen = tpOpen;
    }

    public void setWebsite(String website) {
        this.website = website;
    }
}
