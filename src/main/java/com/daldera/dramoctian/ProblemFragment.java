/*
 * Screen where the user writes a problem report and sends it by email. A click on the send button
 * checks the text. An empty report shows a warning under the field. Otherwise a mailto intent,
 * whose subject carries the app name and whose body carries the report text, opens through a
 * chooser. The toolbar's up arrow closes the screen.
 */
package com.daldera.dramoctian;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class ProblemFragment extends AppCompatActivity {

    String prob_text;
    Toolbar toolbar;
    Button send_prob;
    EditText input_prob;
    TextView required_prob;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_problem);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("ابلاغ عن مشكلة");
        setSupportActionBar(toolbar);
        // getSupportActionBar() is read only after setSupportActionBar has installed the toolbar
        // as the action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        send_prob = findViewById(R.id.send_prob);
        input_prob = findViewById(R.id.input_ask);
        required_prob = findViewById(R.id.required_ask);

        send_prob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so a report of only spaces counts as empty.
                prob_text = input_prob.getText().toString().trim();
                // The warning is hidden first on each click, so a report that has since been
                // filled in no longer shows the earlier message.
                required_prob.setVisibility(View.GONE);

                if (prob_text.isEmpty()) {
                    required_prob.setVisibility(View.VISIBLE);
                    required_prob.setText("لم تقم بكتابة المشكلة");
                } else {
                    // Only the address goes in the mailto URI, and the subject and body go in as
                    // extras. For example, a report "x" becomes a body with "x" wrapped in "** "
                    // and " **".
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                            "mailto", "support@mail.example", null));
                    intent.putExtra(Intent.EXTRA_SUBJECT, "مشكلة في " + getString(R.string.app_name));
                    intent.putExtra(Intent.EXTRA_TEXT, "المشكلة التي واجهتني هي:  ** " + prob_text + " ** ");

                    // The chooser lets the user pick the mail app.
                    startActivity(Intent.createChooser(intent, "ارسال بريد الكتروني"));
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The up arrow enabled in onCreate behaves like Back.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }
}
