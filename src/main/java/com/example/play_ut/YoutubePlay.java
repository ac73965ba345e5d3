package com.example.play_ut;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.daldera.dramoctian.R;

/**
 * Plays the YouTube video whose id is the "id" extra in its embed page.
 */
public class YoutubePlay extends AppCompatActivity {

    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.youtube_play);

        String id = getIntent().getStringExtra("id");

        webView = findViewById(R.id.web1);
        webView.getSettings().setJavaScriptEnabled(true);
        // HTML5 video in a WebView needs a chrome client.
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl("https://www.youtube.com/embed/" + id);
    }

    @Override
    protected void onDestroy() {
        // Stops the embedded player with the screen.
        webView.destroy();
        super.onDestroy();
    }
}
