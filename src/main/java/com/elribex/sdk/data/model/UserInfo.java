/*
 * Holds one account's session and profile data along with the server's error code and message. The
 * integer status is compared with the ACCOUNT_ constants by getBindStatus, which reduces it to one
 * of two values. getShowName then uses that value to choose between the login name and the email
 * as the displayed name. The remaining members are plain field accessors.
 */
package com.elribex.sdk.data.model;

public class UserInfo {

    /**
     * 已创建游客账号
     */
    public final static int ACCOUNT_ALREADY_CREATE_GUEST = 0;

    /**
     * 已绑定账号
     */
    public final static int ACCOUNT_ALREADY_BIND = 1;

    /**
     * 已验证邮箱账号
     */
    public final static int ACCOUNT_HAS_VERIFY_EMAIL = 2;

    /**
     * 已连接账号
     */
    public final static int ACCOUNT_ALREADY_CONNECT = 3;

    private String userId;
    private String token;
    private String sign;
    private String email;
    private String loginName;
    private int formalBind;
    private String tokenExpire;
    private String resetPwdToken;
    /**
     * Raw status value read by getBindStatus; only the value ACCOUNT_HAS_VERIFY_EMAIL (2) changes
     * what that method returns.
     */
    private int status;
    private int tpOpen = 0;

    private int errorCode;
    private String errorMessage;

    /**
     * Returns ACCOUNT_ALREADY_CONNECT only when status is 2; every other value, including 1 and 3,
     * returns ACCOUNT_ALREADY_CREATE_GUEST, so a status of 3 yields 0.
     */
    public int getBindStatus() {
        if (status == ACCOUNT_HAS_VERIFY_EMAIL) return ACCOUNT_ALREADY_CONNECT;
        return ACCOUNT_ALREADY_CREATE_GUEST;
    }

    public String getEmail() {
        return email;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public int getFormalBind() {
        return formalBind;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getResetPwdToken() {
        return resetPwdToken;
    }

    /**
     * Because getBindStatus yields only 0 or 3, only the first and last cases are reached: a
     * status of 2 returns email, and any other status returns loginName. The result is null if the
     * chosen field was never set.
     */
    public String getShowName() {
        String showName = "";
        switch (getBindStatus()) {
            case ACCOUNT_ALREADY_CREATE_GUEST:
                showName = loginName;
                break;
            case ACCOUNT_ALREADY_BIND:
                break;
            case ACCOUNT_HAS_VERIFY_EMAIL:
                break;
            case ACCOUNT_ALREADY_CONNECT:
                showName = email;
                break;
        }
        return showName;
    }

    public String getSign() {
        return sign;
    }

    public int getStatus() {
        return status;
    }

    public String getToken() {
        return token;
    }

    public String getTokenExpire() {
        return tokenExpire;
    }

    public int getTpOpen() {
        return tpOpen;
    }

    public String getUserId() {
        return userId;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setFormalBind(int formalBind) {
        this.formalBind = formalBind;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setResetPwdToken(String resetPwdToken) {
        this.resetPwdToken = resetPwdToken;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTokenExpire(String tokenExpire) {
        this.tokenExpire = tokenExpire;
    }

    public void setTpOpen(int tpOpen) {
        this.tpOpen = tpOpen;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
