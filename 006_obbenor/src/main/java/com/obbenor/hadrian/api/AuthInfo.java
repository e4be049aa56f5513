package com.obbenor.hadrian.api;

/**
 * The user id and password of a logon, sent as the request data of a SystemRequest.
 */
public class AuthInfo {
    private String userid;
    private String password;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Shows the user id, never the password.
     */
    public String toString() {
        return "AuthInfo: userid - " + userid;
    }
}
