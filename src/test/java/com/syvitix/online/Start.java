/*
 * Walks the app's activities in launch order, starting from the package's launch intent. It builds
 * each activity with the intent that started it, lets it run for about three seconds, prints what
 * it shows, and then follows the next activity it started.
 */
package com.syvitix.online;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The host's part: launches the app, then each activity that it starts. */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        // Null when the package has no launcher activity, in which case the loop never runs.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.syvitix.online");
        while (intent != null) {
            Activity activity = Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
            // 30 rounds of 100 ms give background loading time to finish, while idling the looper
            // lets it deliver its posted results.
            for (int i = 0; i < 30; i++) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper();
            }
            // Either view is null when the current layout lacks that id, so the printed line
            // reports only what that screen has.
            ImageView image = activity.findViewById(R.id.image);
            WebView webView = activity.findViewById(R.id.webView);
            System.out.println(activity.getLocalClassName()
                    + (image == null ? "" : ", banner image shown: " + (image.getDrawable() != null))
                    + (webView == null ? "" : ", web view loaded " + webView.getUrl()));
            // Null once an activity starts nothing further, which ends the walk.
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }
}
