/*
 * Holds the site root, the login endpoint built on it, and the user-agent prefix.
 */
package com.lorlemex.huochai;

public class Constant {
    public static final String WEBSITE = "https://www.appsite.example";
    public static final String LOGINURL = WEBSITE+"/sns/applogin/";
    public static final String USER_AGENT="Huochai Android APP Version ";
}
