/*
 * Callback given a platform name and result map on sign-in.
 */
package com.lorlemex.huochai;

import java.util.HashMap;

public interface OnLoginListener {
    boolean onSignin(String platform, HashMap<String, Object> res);
}
