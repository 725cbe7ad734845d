package com.syvitix.online;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Does the host's part: starts the launcher activity, then each activity that the app starts. */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        while (intent != null) {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            for (int i = 0; i < 30; i++) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper();
            }
            ImageView image = (ImageView) activity.findViewById(R.id.image);
            WebView webView = (WebView) activity.findViewById(R.id.webView);
            System.out.println(type.getSimpleName()
                    + (image == null ? "" : ", banner image " + (image.getDrawable() == null ? "not shown" : "shown"))
                    + (webView == null ? "" : ", web view loaded " + shadowOf(webView).getLastLoadedUrl()));
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }
}
