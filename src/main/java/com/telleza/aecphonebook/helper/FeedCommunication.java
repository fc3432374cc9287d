package com.telleza.aecphonebook.helper;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Fetches the regulator's RSS feed; parser turns the answer into announcements. The address is
 * the regulator's unless the system property "aecphonebook.server" names another server.
 */
public class FeedCommunication {
    final OkHttpClient client = new OkHttpClient();
    public final FeedParser parser = new FeedParser();

    public Call call() {
        Request request = new Request.Builder()
                .url(System.getProperty("aecphonebook.server", "https://www.regulator.example") + "/rss")
                .build();
        return client.newCall(request);
    }
}
