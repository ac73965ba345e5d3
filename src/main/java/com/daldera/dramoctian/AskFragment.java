/*
 * Runs a request form. The user picks a section, then a drama or cinema subcategory on the card
 * for that section, types a request, and sends it by email through an app chooser. Three spinner
 * listeners keep shared fields current: error flags holding "yes" or "no", the matching error
 * messages, and the chosen section. The send button reads those fields to pick one error to show
 * or to build the email. The screen also loads an AdMob banner and adds a Facebook banner when
 * that load fails.
 */
package com.daldera.dramoctian;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.example.util.Constant;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public class AskFragment extends AppCompatActivity {

    /**
     * stringaskmain holds the chosen subcategory name. The series and movie listeners write it,
     * and the send click recomputes it; string_ask is only read once, in onCreate.
     */
    String stringaskmain,ask_text,string_ask;
    String rate_text;
    String stringsection;
    String stringrate;
    String string_rate_name;
    CollapsingToolbarLayout collapsingToolbar;
    Toolbar toolbar;
    Button send_ask;
    TextView titletext;
    Spinner spinner_section, spinner_main,spinner_movie;
    EditText input_ask;
    CardView card_series, card_movie;
    /**
     * Inline error labels, one per check. The send click hides all four and then shows at most
     * one.
     */
    TextView required_sec, required_ser , required_ask , required_mov;
    ImageView sendemail_button;
    /**
     * Flags use the strings "yes" and "no". Each listener sets its flag to "yes" while its spinner
     * sits on its first item, and the send click compares them with equals.
     */
    String error_section = "no";
    String req_section;
    String error_series= "no";
    String req_series;
    String error_movie= "no";
    String req_movie;
    String error_rate = "no";
    String req_rate;
    /**
     * Set in onCreateOptionsMenu to the inflated menu.
     */
    private Menu menu;
    AdView fAdView;
    com.google.android.gms.ads.AdView gAdview;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_ask);




        toolbar = findViewById(R.id.toolbar);

        // The banner container. It is final because the ad listener below appends the Facebook
        // fallback to it, after the AdMob view.
        final LinearLayout layout = findViewById(R.id.admob_layout);
        gAdview = new com.google.android.gms.ads.AdView(this);
        gAdview.setAdUnitId(Constant.DIDB);
        gAdview.setAdSize(AdSize.BANNER);
        layout.addView(gAdview);

        AdRequest adRequest = new AdRequest.Builder()
                .build();
        gAdview.loadAd(adRequest);
        gAdview.setAdListener(new AdListener() {
            // Each call creates a new Facebook banner view, appends it after the AdMob view in the
            // same layout and starts its load.
            @Override
            public void onAdFailedToLoad(int errorCode) {

                // Fall back to a Facebook banner when the AdMob banner fails
                fAdView = new AdView(AskFragment.this, "YOUR_FACEBOOK_PLACEMENT_ID", com.facebook.ads.AdSize.BANNER_HEIGHT_50);

                layout.addView(fAdView);
                fAdView.loadAd();

            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdOpened() {
            }
        });


        collapsingToolbar = findViewById(R.id.collapsing_toolbar_layout);
        // One typeface from the app assets is applied to both the expanded and the collapsed
        // title, so the font stays the same while the toolbar collapses.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "Hacen.ttf");
        collapsingToolbar.setExpandedTitleTypeface(typeface);
        collapsingToolbar.setCollapsedTitleTypeface(typeface);
        collapsingToolbar.setCollapsedTitleGravity(Gravity.LEFT);

        collapsingToolbar.setExpandedTitleTextAppearance(R.style.ExpandedAppBar_ask);
        collapsingToolbar.setCollapsedTitleTextAppearance(R.style.CollapsedAppBar_ask);
        toolbar.setTitle("اخبرنا بطلبك");

        setSupportActionBar(toolbar);
        // Shows the up arrow. Its click arrives in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // These lookups must come before the listeners are built below. Each listener's field
        // initializer reads its spinner's selection when the listener is constructed.
        spinner_section = findViewById(R.id.spinner_section);
        spinner_main = findViewById(R.id.spinner_main);
        spinner_movie = findViewById(R.id.spinner_movie);
        card_series = findViewById(R.id.card_series);
        card_movie = findViewById(R.id.card_movie);
        send_ask = findViewById(R.id.send_ask);
        input_ask = findViewById(R.id.input_ask);
        required_sec = findViewById(R.id.required_sec);
        required_ser = findViewById(R.id.required_ser);
        required_ask = findViewById(R.id.required_ask);
        required_mov = findViewById(R.id.required_mov);


        // Spinner selection listeners
        spinner_section.setOnItemSelectedListener(new CustomOnItemSelectedListener_section());
        spinner_main.setOnItemSelectedListener(new CustomOnItemSelectedListener_series());
        spinner_movie.setOnItemSelectedListener(new CustomOnItemSelectedListener_movie());

        // Captures the text as it stands when the screen is created, before the user can type. The
        // send click reads the field again.
        string_ask = input_ask.getText().toString();


        send_ask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ask_text = input_ask.getText().toString().trim();
                // All four labels are hidden first, so a message from an earlier attempt does not
                // stay visible after the user corrects that input.
                required_sec.setVisibility(View.GONE);
                required_ser.setVisibility(View.GONE);
                required_mov.setVisibility(View.GONE);
                required_ask.setVisibility(View.GONE);



                // Checks run in a fixed order, and the else-if chain stops at the first failure.
                // Example: with the section on its first item, only the section message shows,
                // even if the text is empty. The subcategory check applies only to the section
                // whose card is visible; any other section text goes straight to the text check.
                if (error_section.equals("yes")) {
                    required_sec.setVisibility(View.VISIBLE);
                    required_sec.setText(req_section);
                }



                else if  (stringsection.equals("دراما") && error_series.equals("yes")) {
                    required_ser.setVisibility(View.VISIBLE);
                    required_ser.setText(req_series);
                }
                else if  (stringsection.equals("سينما أو برامج") && error_movie.equals("yes")) {
                    required_mov.setVisibility(View.VISIBLE);
                    required_mov.setText(req_movie);
                }


                else  {

                    // The text was trimmed above, so input of only spaces counts as empty and
                    // shows the missing-request message.
                    if (ask_text.isEmpty() || ask_text.length() == 0 || ask_text.equals("")) {
                        required_ask.setVisibility(View.VISIBLE);
                        required_ask.setText("لم تقم بكتابة طلبك");
                    } else {

                        String[] TO = {"contact@mail.example"};
                        // Builds an ACTION_SEND intent with a plain-text body. The recipient goes
                        // in EXTRA_EMAIL as a String array.
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setData(Uri.parse("mailto:"));
                        intent.setType("text/plain");
                        intent.putExtra(Intent.EXTRA_EMAIL, TO);
                        // stringaskmain is the choice of the spinner that belongs to the chosen
                        // section.
                        stringaskmain = String.valueOf((stringsection.equals("دراما") ? spinner_main : spinner_movie).getSelectedItem());
                        // Subject and body both embed the subcategory name. The body also wraps
                        // the typed request between double asterisks.
                        intent.putExtra(Intent.EXTRA_SUBJECT, "طلب " + stringaskmain);
                        intent.putExtra(Intent.EXTRA_TEXT, "ارجو منكم تنفيذ طلبي من قسم ال" + stringaskmain + " والطلب هو:  ** " + ask_text + " ** " );

                        // The chooser lets the user pick which installed app sends the message.
                        startActivity(Intent.createChooser(intent, "ارسال بريد الكتروني"));



                    }
                }
            }

        });


    }




    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_back, menu);
        // Keeps the inflated menu in a field. Returning the superclass result lets the menu
        // display.
        this.menu = menu;
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The home id is the up arrow enabled in onCreate. It behaves like the back button rather
        // than opening a parent screen.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    /**
     * Both callbacks are empty, so an instance ignores every selection.
     */
    public class CustomOnItemSelectedListener_rate implements AdapterView.OnItemSelectedListener {

        public void onItemSelected(AdapterView<?> parent, View view, int position,
                                   long id) {

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }

    }


    /**
     * Tracks the section spinner. The first-item case hides both subcategory cards and flags an
     * error. A real choice clears the flag, records the section text and shows the card for that
     * section.
     */
    public class CustomOnItemSelectedListener_section implements AdapterView.OnItemSelectedListener {
        /**
         * Initialized when the listener is constructed in onCreate, so it holds the text of the
         * item selected at that moment. Any later item with the same text also counts as the first
         * item.
         */
        String firstItem1 = String.valueOf(spinner_section.getSelectedItem());

        public void onItemSelected(AdapterView<?> parent, View view, int position,
                                   long id) {

            // Compares item text, not position.
            if (firstItem1.equals(String.valueOf(spinner_section.getSelectedItem()))) {
                card_series.setVisibility(View.GONE);
                card_movie.setVisibility(View.GONE);
                error_section = "yes";
                req_section = "يجب اختيار القسم";
            } else {
                error_section = "no";
                // stringsection changes only on a real choice. Going back to the first item keeps
                // the old value, but the error flag stops the send click before that value is
                // used.
                stringsection = parent.getItemAtPosition(position).toString();
                // A section matching neither text leaves both cards as they were.
                if (stringsection.equals("دراما")) {
                    card_series.setVisibility(View.VISIBLE);
                    card_movie.setVisibility(View.GONE);
                }
                else if  (stringsection.equals("سينما أو برامج")) {
                    card_movie.setVisibility(View.VISIBLE);
                    card_series.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }

    }
    /**
     * Applies the same first-item test as the section listener to the drama subcategory spinner. A
     * real choice clears the flag and records the item text in stringaskmain.
     */
    public class CustomOnItemSelectedListener_series implements AdapterView.OnItemSelectedListener {
        String firstItem2 = String.valueOf(spinner_main.getSelectedItem());

        public void onItemSelected(AdapterView<?> parent, View view, int position,
                                   long id) {
            if (firstItem2.equals(String.valueOf(spinner_main.getSelectedItem()))) {
                error_series= "yes";
                req_series = "يجب اختيار قسم دراما محدد";
            } else {
                error_series = "no";
                stringaskmain = parent.getItemAtPosition(position).toString() ;

            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }

    }

    /**
     * Mirrors the series listener for the cinema spinner, with its own flag and message. Both
     * listeners write stringaskmain, so it holds the last subcategory picked until the send click
     * recomputes it.
     */
    public class CustomOnItemSelectedListener_movie implements AdapterView.OnItemSelectedListener {
        String firstItem3 = String.valueOf(spinner_movie.getSelectedItem());

        public void onItemSelected(AdapterView<?> parent, View view, int position,
                                   long id) {
            if (firstItem3.equals(String.valueOf(spinner_movie.getSelectedItem()))) {
                error_movie= "yes";
                req_movie = "يجب اختيار قسم سينما محدد";
            } else {
                error_movie = "no";
                stringaskmain = parent.getItemAtPosition(position).toString() ;

            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }

    }

}
