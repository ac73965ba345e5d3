package com.example.imageloader;

import android.app.Activity;

/**
 * Image loader kept by the adapters; the images themselves are loaded with Picasso.
 */
public class ImageLoader {

    private Activity activity;

    public ImageLoader(Activity activity) {
        this.activity = activity;
    }
}
