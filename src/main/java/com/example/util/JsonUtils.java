package com.example.util;

import android.app.Activity;
import android.content.Context;

import com.daldera.dramoctian.HttpRequest;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

/**
 * Network helpers shared by the screens: the connection check and the text of a GET request.
 */
public class JsonUtils {

    private Context context;

    public JsonUtils(Context context) {
        this.context = context;
    }

    public static boolean isNetworkAvailable(Activity activity) {
        return HttpRequest.checkInternetConnection(activity);
    }

    /**
     * Returns the body of a GET on url as UTF-8 text, or null when the request fails or the
     * answer is not 2xx. Text the callers put into the url as it is (Arabic letters, spaces) is
     * sent percent-encoded, as Android's own HTTP stack does; escapes already there are kept.
     */
    public static String getJSONString(String url) {
        HttpURLConnection connection = null;
        try {
            String ascii;
            try {
                ascii = new URI(url).toASCIIString();
            } catch (URISyntaxException e) {
                URL raw = new URL(url);
                ascii = new URI(raw.getProtocol(), raw.getUserInfo(), raw.getHost(), raw.getPort(),
                        raw.getPath(), raw.getQuery(), raw.getRef()).toASCIIString();
            }
            connection = (HttpURLConnection) new URL(ascii).openConnection();
            connection.setRequestMethod("GET");
            int code = connection.getResponseCode();
            if (code < 200 || code > 299) {
                return null;
            }
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(connection.getInputStream(), "UTF-8"));
            StringBuilder builder = new StringBuilder();
            char[] buffer = new char[4096];
            int read;
            while ((read = reader.read(buffer)) != -1) {
                builder.append(buffer, 0, read);
            }
            reader.close();
            return builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
