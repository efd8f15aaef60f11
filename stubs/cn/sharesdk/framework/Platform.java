// Stand-in for a social platform of the sign-in SDK. It signs nobody in by itself:
// only a test's own call to setUser gives it the user that showUser returns.
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {

    public static final int ACTION_USER_INFOR = 8;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;
    private HashMap<String, Object> user;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener l) {
        listener = l;
    }

    public void SSOSetting(boolean disabled) {
    }

    /** The user this platform signs in: its user-info map; its account goes into getDb(). */
    public void setUser(HashMap<String, Object> user) {
        this.user = user;
    }

    public void showUser(String account) {
        if (user == null) {
            listener.onError(this, ACTION_USER_INFOR, new IllegalStateException("nobody signed in to " + name));
        } else {
            listener.onComplete(this, ACTION_USER_INFOR, user);
        }
    }
}
