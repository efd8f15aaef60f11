// Stand-in for the sign-in SDK's store of a platform's account: what the signed-in user's platform gave.
package cn.sharesdk.framework;

import java.util.HashMap;

public class PlatformDb {

    private final HashMap<String, String> values = new HashMap<String, String>();

    public void put(String key, String value) {
        values.put(key, value);
    }

    public String getUserId() {
        return values.get("userID");
    }

    public String getUserName() {
        return values.get("nickname");
    }

    public String getUserIcon() {
        return values.get("icon");
    }

    public String getUserGender() {
        return values.get("gender");
    }

    public String getToken() {
        return values.get("token");
    }

    public long getExpiresTime() {
        String expires = values.get("expiresTime");
        return expires == null ? 0 : Long.parseLong(expires);
    }
}
