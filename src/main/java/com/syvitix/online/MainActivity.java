/*
 * A WebView screen with four link buttons. onCreate opens either the url extra from BannerActivity
 * or web_view_url, unless saved state exists, in which case the WebView history is restored
 * instead. Each button loads its configured link in the same WebView. A delayed task on the shared
 * handler slides the buttons off screen. onDestroy cancels that task, and Back walks the WebView
 * history before leaving the activity.
 */
package com.syvitix.online;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

public class MainActivity extends AppCompatActivity {

    private WebView webView;
    private View button1;
    private View button2;
    private View button3;
    private View button4;

    /**
     * Owns only the delayed slide-out task, so onDestroy can clear everything on it.
     */
    private final Handler handler = new Handler();

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        webView = (WebView) findViewById(R.id.webView);
        button1 = findViewById(R.id.button_1);
        button2 = findViewById(R.id.button_2);
        button3 = findViewById(R.id.button_3);
        button4 = findViewById(R.id.button_4);

        webView.getSettings().setJavaScriptEnabled(true);
        // Links are loaded inside this WebView instead of being handed to a browser app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return false;
            }
        });

        String url = null;
        // getExtras returns null when the activity is started without extras; the catch then
        // leaves url null, and the default page is used.
        try {
            url = getIntent().getExtras().getString("url");
        } catch (Exception ignored) {}

        // On recreation, such as after rotation, the restored history replaces a fresh load so the
        // current page is kept.
        if (savedInstanceState == null) {
            if (url == null) {
                loadUrl(getString(R.string.web_view_url));
            } else {
                loadUrl(url);
            }
        } else {
            webView.restoreState(savedInstanceState);
        }

        // Set up links events
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadUrl(getString(R.string.button_1_link));
            }
        });
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadUrl(getString(R.string.button_2_link));
            }
        });
        button3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadUrl(getString(R.string.button_3_link));
            }
        });
        button4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadUrl(getString(R.string.button_4_link));
            }
        });

        // The resource holds seconds, so a value of 5 schedules the slide-out after 5000 ms.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                slideOutButtons();
            }
        }, getResources().getInteger(R.integer.slide_out_buttons_delay) * 1000);

    }

    private void loadUrl(String url) {
        webView.loadUrl(url);
    }

    /**
     * The first two buttons leave to the left and the last two to the right.
     */
    void slideOutButtons() {
        YoYo.with(Techniques.SlideOutLeft).playOn(button1);
        YoYo.with(Techniques.SlideOutLeft).playOn(button2);
        YoYo.with(Techniques.SlideOutRight).playOn(button3);
        YoYo.with(Techniques.SlideOutRight).playOn(button4);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        webView.saveState(outState);
    }

    @Override
    protected void onDestroy() {
        // Drops the pending slide-out so it cannot animate views of a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back steps through visited pages first, and only closes the activity once there is no
        // history left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
