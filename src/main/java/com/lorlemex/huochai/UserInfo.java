/*
 * Plain mutable holder of one social sign-in user's profile and token data, with a getter and
 * setter per field and no checks. Until a setter runs, the strings and gender are null and expires
 * is 0.
 */
package com.lorlemex.huochai;

public class UserInfo {

    /**
     * Only two values exist, so a user with no known gender can only be held as null.
     */
    public enum Gender {BOY, GIRL}

    private String userName;
    private String userIcon;
    private String userNote;
    private String snsType;
    private String token;
    private String unionId;
    private long expires;
    private Gender userGender;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public String getUserNote() {
        return userNote;
    }

    public void setUserNote(String userNote) {
        this.userNote = userNote;
    }

    public String getSnsType() {
        return snsType;
    }

    public void setSnsType(String snsType) {
        this.snsType = snsType;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public long getExpires() {
        return expires;
    }

    public void setExpires(long expires) {
        this.expires = expires;
    }

    public Gender getUserGender() {
        return userGender;
    }

    public void setUserGender(Gender userGender) {
        this.userGender = userGender;
    }
}
