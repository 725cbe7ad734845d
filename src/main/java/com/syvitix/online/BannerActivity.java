/*
 * Shows an optional banner before the main screen. On creation it fetches the banner description.
 * If there is no body, the banner is disabled, or the request fails, nextActivity runs at once.
 * Otherwise the banner image is loaded, and tapping it hands the banner's link to nextActivity.
 * nextActivity either opens a browser or starts MainActivity, then closes this screen.
 */
package com.syvitix.online;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class BannerActivity extends AppCompatActivity {

    private ImageView image;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.baner);

        image = (ImageView) findViewById(R.id.image);

        // Retrofit requires a base URL, but an absolute address passed through @Url replaces it,
        // so this base is never contacted.
        new Retrofit
                .Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("http://stub/")
                .build()
                .create(Api.class).getBanner(getString(R.string.api_url))
                .enqueue(new Callback<Api.Banner>() {
                    @Override
                    public void onResponse(Call<Api.Banner> call, Response<Api.Banner> response) {
                        final Api.Banner banner = response.body();
                        // A missing body, such as from an error status, is treated the same as a
                        // disabled banner.
                        if (banner == null || !banner.enabled) {
                            nextActivity(null);
                            return;
                        }
                        // The response can arrive after the activity is gone, and Glide would fail
                        // on a destroyed activity; isDestroyed exists only from API 17.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed()) return;
                        Glide.with(BannerActivity.this).load(banner.image).into(image);
                        image.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                nextActivity(banner.url);
                            }
                        });
                    }

                    @Override
                    public void onFailure(Call<Api.Banner> call, Throwable t) {
                        nextActivity(null);
                    }
                });

    }

    /**
     * A null url means "no banner link". The browser path substitutes web_view_url. MainActivity
     * receives the null and falls back to the same address itself. finish keeps the banner off the
     * back stack.
     */
    private void nextActivity(String url) {
        Intent intent;
        if (getResources().getBoolean(R.bool.open_in_browser)) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url == null ? getString(R.string.web_view_url) : url));
        } else {
            intent = new Intent(this, MainActivity.class);
            intent.putExtra("url", url);
        }
        startActivity(intent);
        finish();
    }

}
