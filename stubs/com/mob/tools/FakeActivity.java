// Stand-in for the sharing SDK's FakeActivity: a screen that is no activity of its own,
// shown inside the plain host activity FakeActivityHost.
package com.mob.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

public class FakeActivity {

    static FakeActivity showing;

    protected Activity activity;
    private HashMap<String, Object> result;

    public void onCreate() {
    }

    public void show(Context context, Intent i) {
        showing = this;
        Intent host = new Intent(context, FakeActivityHost.class);
        if (i != null) {
            host.putExtras(i);
        }
        context.startActivity(host);
    }

    public Context getContext() {
        return activity;
    }

    public void startActivity(Intent i) {
        activity.startActivity(i);
    }

    public void startActivityForResult(Intent i, int requestCode) {
        activity.startActivityForResult(i, requestCode);
    }

    public void finish() {
        activity.finish();
    }

    public void setResult(HashMap<String, Object> res) {
        result = res;
    }
}
