/*
 * Test screen that downloads the body at FinalLink on a background thread and shows a slice of it
 * in a TextView. onCreate starts JsonTask; doInBackground reads the whole response, and
 * onPostExecute cuts out the text between a start marker and an end marker and displays it.
 */
package com.daldera.dramoctian;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class text extends AppCompatActivity {
    TextView testLink;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        testLink = findViewById(R.id.testText);
        String FinalLink = "";
        new JsonTask().execute(FinalLink);
    }

    private class JsonTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            HttpURLConnection connection = null;
            BufferedReader reader = null;

            try {
                // A malformed address or any I/O error is caught and leads to the null returned at
                // the end.
                URL url = new URL(params[0]);
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();

                InputStream stream = connection.getInputStream();

                reader = new BufferedReader(new InputStreamReader(stream));

                StringBuffer buffer = new StringBuffer();
                String line = "";

                // readLine drops line breaks, so the lines are joined with no separator between
                // them.
                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                }
                return buffer.toString();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The finally block also runs after the successful return, so the connection and
                // reader are closed in every case.
                if (connection != null) {
                    connection.disconnect();
                }
                try {
                    if (reader != null) {
                        reader.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A failed fetch gives null, and then nothing is shown.
            if (result == null) {
                return;
            }
            int startIndex = result.indexOf("");
            // The slice starts one character after the index found for the start marker and runs
            // up to the first index of the end marker in the remainder.
            String afterStart = result.substring(startIndex + 1);
            int endIndex = afterStart.indexOf("");
            String decodedKeyValue = afterStart.substring(0, endIndex);
            testLink.setText(decodedKeyValue);
        }
    }
}
