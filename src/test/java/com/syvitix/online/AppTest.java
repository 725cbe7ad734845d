/*
 * Robolectric tests of the banner screen and the web screen. banner() stands up a local HTTP
 * server on port 8080 for each BannerActivity run and polls until the activity either shows its
 * image or moves on. opened() then checks that the banner handed off to MainActivity and returns
 * the url it passed. The MainActivity tests drive the WebView through Robolectric's shadow history
 * and the main looper's clock rather than through real page loads or real waiting.
 */
package com.syvitix.online;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    // api_url answers body, or can't be reached when body is null
    private BannerActivity banner(String body) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 8080), 0);
        server.createContext("/", exchange -> {
            // Any path ending in .png gets the stub image, so a banner whose image field points at
            // this server can load it; every other path gets body.
            byte[] bytes = exchange.getRequestURI().getPath().endsWith(".png")
                    ? Files.readAllBytes(Paths.get("stubs/banner.png")) : body.getBytes();
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        // Stopping right after start leaves nothing listening, which gives the unreachable case;
        // no request is served, so body.getBytes() never runs for null.
        if (body == null) server.stop(0);
        BannerActivity activity = Robolectric.buildActivity(BannerActivity.class).setup().get();
        ImageView image = (ImageView) activity.findViewById(R.id.image);
        // Up to 100 rounds of 50 ms, about 5 seconds in all. Each round idles the main looper so
        // callbacks posted by background work can run, and the loop ends early once the activity
        // finishes or the image is set.
        for (int i = 0; i < 100 && !activity.isFinishing() && image.getDrawable() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // Frees port 8080 so the next call's HttpServer.create can bind it again, since
        // noBannerGoesStraightOn calls banner three times in one test.
        server.stop(0);
        return activity;
    }

    private static WebView webView(MainActivity activity) {
        return (WebView) activity.findViewById(R.id.webView);
    }

    private static String opened(BannerActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Null when the banner passed no url extra.
        return next.getStringExtra("url");
    }

    @Test
    public void bannerIsShownUntilTapped() throws Exception {
        // The image URL ends in .png on the stub server, so it resolves to stubs/banner.png.
        BannerActivity activity = banner("{\"url\":\"http://x/offer\",\"image\":\"http://localhost:8080/b.png\",\"enabled\":true}");
        ImageView image = (ImageView) activity.findViewById(R.id.image);
        assertNotNull(image.getDrawable());
        // Nothing is started until the tap.
        assertFalse(activity.isFinishing());
        image.performClick();
        assertEquals("http://x/offer", opened(activity));
    }

    @Test
    public void noBannerGoesStraightOn() throws Exception {
        // Covers a disabled banner, a JSON null reply and an unreachable server; each must go
        // straight to MainActivity with no url.
        for (String body : new String[] {"{\"enabled\":false}", "null", null}) {
            assertNull(opened(banner(body)));
        }
    }

    @Test
    public void webViewOpensHandedUrlElseSiteAndKeepsItsPage() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(activity.getString(R.string.web_view_url), webView(activity).getUrl());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("url", "http://x/offer")).setup();
        assertEquals("http://x/offer", webView(controller.get()).getUrl());
        shadowOf(webView(controller.get())).pushEntryToHistory("http://x/page");
        // recreate() destroys and rebuilds the activity, so the new WebView must show the page
        // pushed into history, not the url it was handed.
        assertEquals("http://x/page", webView(controller.recreate().get()).getUrl());
    }

    @Test
    public void buttonsLoadTheirLinksThenSlideOut() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] buttons = {R.id.button_1, R.id.button_2, R.id.button_3, R.id.button_4};
        int[] links = {R.string.button_1_link, R.string.button_2_link, R.string.button_3_link, R.string.button_4_link};
        for (int i = 0; i < 4; i++) {
            activity.findViewById(buttons[i]).performClick();
            assertEquals(activity.getString(links[i]), webView(activity).getUrl());
        }
        // Stops one second before slide_out_buttons_delay, read here as seconds, to check that the
        // buttons have not moved yet.
        ShadowLooper.idleMainLooper(activity.getResources().getInteger(R.integer.slide_out_buttons_delay) - 1, SECONDS);
        assertEquals(0, activity.findViewById(R.id.button_1).getTranslationX(), 0);
        ShadowLooper.idleMainLooper(3, SECONDS);
        for (int i = 0; i < 4; i++) {
            // Flipping the sign for the first two buttons lets one check cover both directions:
            // buttons 1 and 2 must move left, 3 and 4 right. For example, -120 for button 1
            // becomes 120, which is greater than 0.
            assertTrue(activity.findViewById(buttons[i]).getTranslationX() * (i < 2 ? -1 : 1) > 0);
        }
    }

    @Test
    public void backGoesBackThenLeaves() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView webView = webView(activity);
        shadowOf(webView).pushEntryToHistory("http://x/1");
        shadowOf(webView).pushEntryToHistory("http://x/2");
        // The first press steps the WebView back from x/2 to x/1 and keeps the activity open.
        activity.onBackPressed();
        assertEquals("http://x/1", webView.getUrl());
        assertFalse(activity.isFinishing());
        // With no earlier history entry left, this press finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
