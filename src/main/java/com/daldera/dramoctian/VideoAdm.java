package com.daldera.dramoctian;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Explains how to download with the ADM app. The text is in video_adm.
 */
public class VideoAdm extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_adm);
    }
}
