// Stand-in for the sharing SDK's host activity: the plain activity in which the last shown FakeActivity runs.
package com.mob.tools;

import android.app.Activity;
import android.os.Bundle;

public class FakeActivityHost extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FakeActivity fake = FakeActivity.showing;
        fake.activity = this;
        fake.onCreate();
    }
}
