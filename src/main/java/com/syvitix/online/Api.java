/*
 * Declares a Retrofit call that fetches a banner as JSON, which Gson maps by key onto Banner's
 * link, image and enabled fields.
 */
package com.syvitix.online;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface Api {

    /**
     * The whole address comes from the url argument rather than from the base URL.
     */
    @GET
    Call<Banner> getBanner(@Url String url);

    class Banner {

        @SerializedName("url")
        @Expose
        String url;

        @SerializedName("image")
        @Expose
        String image;

        @SerializedName("enabled")
        @Expose
        boolean enabled;

    }

}
