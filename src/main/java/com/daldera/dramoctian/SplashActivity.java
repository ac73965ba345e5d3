package com.daldera.dramoctian;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A tapped notification hands its data over as extras. Main0Activity reads "title",
        // "link" and "hos" without null checks, so each one is passed on as "" when absent.
        Bundle extras = getIntent().getExtras();
        Intent intent = new Intent(SplashActivity.this, Main0Activity.class);
        intent.putExtra("title", extraOrEmpty(extras, "title"));
        intent.putExtra("link", extraOrEmpty(extras, "link"));
        intent.putExtra("hos", extraOrEmpty(extras, "hos"));
        startActivity(intent);
        finish();
    }

    private static String extraOrEmpty(Bundle extras, String key) {
        if (extras == null || extras.getString(key) == null) {
            return "";
        }
        return extras.getString(key);
    }
}
