// Stand-in for the sharing and sign-in SDK's entry: set up with a context, it hands out one Platform per name.
// No sign-in service stands behind it.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;

public class ShareSDK {

    private static Context context;
    private static final HashMap<String, Platform> platforms = new HashMap<String, Platform>();

    public static void initSDK(Context c) {
        context = c;
    }

    /** The platform of that name, or null while the SDK is not set up. */
    public static Platform getPlatform(String name) {
        if (context == null) {
            return null;
        }
        if (!platforms.containsKey(name)) {
            platforms.put(name, new Platform(name));
        }
        return platforms.get(name);
    }
}
