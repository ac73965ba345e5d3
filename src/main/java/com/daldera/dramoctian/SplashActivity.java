package com.daldera.dramoctian;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.android.python27.config.GlobalConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        unpackPython();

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

    /**
     * The interpreter and its downloader script ship as raw zips; the players run them from the
     * files dir, so they are unpacked there on the first start.
     */
    private void unpackPython() {
        File python = new File(getFilesDir(), "python/bin/python");
        if (python.exists()) {
            return;
        }
        byte[] buffer = new byte[8192];
        for (String name : new String[] {GlobalConstants.PYTHON_ZIP_NAME, GlobalConstants.PYTHON_PROJECT_ZIP_NAME}) {
            int id = getResources().getIdentifier(name, "raw", getPackageName());
            try (ZipInputStream zip = new ZipInputStream(getResources().openRawResource(id))) {
                for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                    File to = new File(getFilesDir(), entry.getName());
                    if (entry.isDirectory()) {
                        to.mkdirs();
                        continue;
                    }
                    to.getParentFile().mkdirs();
                    try (OutputStream out = new FileOutputStream(to)) {
                        for (int n = zip.read(buffer); n > 0; n = zip.read(buffer)) {
                            out.write(buffer, 0, n);
                        }
                    }
                }
            } catch (IOException e) {
                Log.e(GlobalConstants.LOG_TAG, "cannot unpack " + name, e);
            }
        }
        python.setExecutable(true);
    }

    private static String extraOrEmpty(Bundle extras, String key) {
        if (extras == null || extras.getString(key) == null) {
            return "";
        }
        return extras.getString(key);
    }
}
