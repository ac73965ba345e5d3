/*
 * Shows the app's main screen: it places a banner ad, checks connectivity, and reads the launching
 * intent's "title", "link" and "hos" extras, possibly showing a dialog that offers to open the
 * link. When connected, it installs HomeFragment in the main container and starts ManageTask.
 * ManageTask fetches a JSON reply from a URL built on hosink and turns its "name" field into one
 * of several dialogs, or sets the static txt flag. The public static fields Back and
 * current_fragment are read by onKeyDown to decide whether the back key returns to HomeFragment,
 * closes an overlay or finishes. The options menu offers sharing, rating, contact and two further
 * screens.
 */
package com.daldera.dramoctian;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.example.util.AlertDialogManager;
import com.example.util.Constant;
import com.example.util.JsonUtils;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.nightonke.boommenu.BoomMenuButton;

import io.alterac.blurkit.BlurLayout;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The static fields below hold the values of whichever instance set them last, so code outside
 * this activity can read or change them between instances.
 */
public class Main0Activity extends AppCompatActivity
{
    /**
     * Gets the asset typeface in onCreate; onKeyDown makes it visible again when the back key
     * returns to HomeFragment.
     */
    static TextView textViewToChange;
    /**
     * Holds "yes" or "no". onCreate sets "no", and onKeyDown only compares it with "yes" before
     * resetting it to "no".
     */
    static String Back;
    /**
     * Comes from the intent's "title" extra. Any value other than "view" becomes the message of
     * the link dialog in onCreate.
     */
    public static String title;
    String link, stringupd;
    /**
     * Queried twice in onCreate, once to choose the offline path and again before starting the
     * fragment and the request.
     */
    ConnectionDetector cd;
    SettingsFragment setFr;
    /**
     * Compared with "home" in onKeyDown; if it is null, the comparison throws and the catch there
     * sends the key to super.onKeyDown.
     */
    public static String current_fragment;
    /**
     * First piece of hosink, read from setFr.getHT() in onCreate.
     */
    String htUr;
    /**
     * Base address built in onCreate as htUr + firstUR + "." + secondUR; ManageTask's request URL
     * is this value followed by a path.
     */
    public static String hosink;
    public static String SECTION;
    static Toolbar toolbar;
    /**
     * Set to true only by ManageTask when the reply's name is "txt"; this class never clears it.
     */
    public static boolean txt;
    public static String SECTIONTEXT;
    private Context mContext;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Created and loaded in every onCreate and destroyed in onDestroy.
     */
    AdView fAdView;
    /**
     * Stays null unless the first banner reports an error, which is why onDestroy checks it before
     * destroying it.
     */
    com.google.android.gms.ads.AdView gAdview;
    /**
     * Ads carries the link dialog's message; firstUR and secondUR are the middle and last pieces
     * of hosink.
     */
    String Ads,Back_menu,finalerror,failres,countryName,h1= "co",firstUR,secondUR;
    ProgressBar pbar0;
    /**
     * Shows the no-connection dialog; the link dialog in onCreate declares a local of the same
     * name that hides this field inside that block.
     */
    AlertDialogManager alert = new AlertDialogManager();
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main0_activity);
        final ImageView imgnonet = findViewById(R.id.img_no_net);
        final LinearLayout layout = findViewById(R.id.admob_layout);
        // Built once and captured by the error callback below, so the fallback banner reuses this
        // request.
        final AdRequest adRequest = new AdRequest.Builder().build();
        fAdView = new AdView(this, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        // The first banner is added to the layout before it loads, so it takes the first slot and
        // any fallback banner is added after it.
        layout.addView(fAdView);
        // Fall back to an AdMob banner when the Facebook banner fails
        AdListener adListener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // The fallback view is created only inside onError, takes its unit id from
                // Constant.DIDB, and is kept in gAdview so onDestroy can release it.
                gAdview = new com.google.android.gms.ads.AdView(Main0Activity.this);
                gAdview.setAdUnitId(Constant.DIDB);
                gAdview.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
                layout.addView(gAdview);
                gAdview.loadAd(adRequest);
            }
            @Override
            public void onAdLoaded(Ad ad) {

            }
            @Override
            public void onAdClicked(Ad ad) {

            }
            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };

        // The listener is attached through the load config, so only this load's failure triggers
        // the fallback above.
        fAdView.loadAd(
                fAdView.buildLoadAdConfig()
                        .withAdListener(adListener)
                        .build());


        // Tapping the no-network image opens SplashActivity without finishing this activity, so
        // this screen stays on the back stack.
        imgnonet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getApplicationContext(), SplashActivity.class);
                startActivity(i);
            }
        });
        // Keeps the display awake while this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // This SettingsFragment is created only to call getHT and getUR; it is not added to the
        // fragment manager here.
        setFr = new SettingsFragment();
        // The completion callback is empty, so nothing here waits for initialization before the
        // fallback banner may load.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // Starting with "no" means the first back press on a fresh screen follows the home-screen
        // branch of onKeyDown, not the return-to-home branch.
        Back = "no";
        Back_menu = "close";
        cd = new ConnectionDetector(getApplicationContext());
        // When offline, only the image and the dialog appear; the else branch below also holds the
        // toolbar, title font and progress bar setup, so none of that runs on this path.
        if (!cd.isConnectingToInternet())//net connect select
        {
            imgnonet.setVisibility(View.VISIBLE);

            alert.showAlertDialog(Main0Activity.this,"خطأ بالاتصال","تأكد من اتصالك بالانترنيت .. هناك مشكلة بالاتصال",false);

        }
        else
        {
            imgnonet.setVisibility(View.GONE);

            // The three extras are read without checks, so callers must supply "title" and "link";
            // "hos" may be missing and is handled below.
            Bundle extras = getIntent().getExtras();
            title = (String) extras.get("title");
            link = (String) extras.get("link");
            firstUR = (String) extras.get("hos");
            Log.e("title", title);
            Log.e("link", link);
            // htUr and secondUR come from setFr, and firstUR from the intent; together they form
            // hosink a few lines down.
            htUr = setFr.getHT();
            secondUR = setFr.getUR();
            // A missing, empty or literal "null" host piece is replaced by fireBaseConf, which
            // assigns firstUR from the remote config value active at that moment.
            if(firstUR==null || firstUR.equals("") || firstUR.isEmpty() || firstUR.equals("null")){

                fireBaseConf();
            }
            // Plain concatenation: with htUr "a", firstUR "b" and secondUR "c", hosink is "ab.c",
            // and the request below goes to
            // "ab.cupd/newupd/manage.php?appname=dramoctian&version=3".
            hosink =htUr+firstUR+"."+ secondUR;
            // When title is "view", Ads keeps its default null, so the link dialog has no message
            // text.
            if (!title.equals("view"))
            {
                Ads = title;
            }
            // ti and li are the dialog title and button label; these defaults remain for links
            // that match none of the checks below.
            String ti = "جديدنا";
            String li = "الرابط";
            if (link.contains("http"))
            {
                if (link.contains("youtube"))
                 {
                    if(link.contains("watch")){
                        ti = "شاهد الفيديو";
                        li ="المشاهدة";

                    }
                    else if(link.contains("channel")){
                        ti = "قناة يوتيوب";
                        li ="رابط القناة";
                    }

                }

                else if ( link.contains("facebook")) {
                    // Within facebook links, "groups" wins over "posts" or "permalink", and any
                    // other facebook link gets the page labels.
                    if(link.contains("groups")){
                        ti = "مجموعة فيسبوك";
                        li ="رابط المجموعة";

                    }
                    else if(link.contains("posts") || link.contains("permalink")){
                        ti = "منشور فيسبوك";
                        li ="رابط المنشور";


                    }
                    else {
                        ti = "صفحة فيسبوك";
                        li ="رابط الصفحة";

                    }

                }
                else  if(link.contains("play.google")){
                    li = "رابط التحميل";
                }

                // The dialog cannot be cancelled by tapping outside or back, so the user must
                // choose between opening the link with ACTION_VIEW and dismissing it.
                AlertDialog.Builder builder = new AlertDialog.Builder(Main0Activity.this,R.style.AppTheme_Dark_Dialog);
                builder.setTitle(ti);
                builder.setMessage(Ads)
                        .setCancelable(false)
                        .setPositiveButton(li, new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int id)
                            {
                                Intent i = new Intent(Intent.ACTION_VIEW , Uri.parse(link));
                                startActivity(i);
                            }
                        })
                        .setNegativeButton("ليس الآن", new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int id)
                            {
                                dialog.cancel();

                            }
                        });
                AlertDialog alert = builder.create();
                alert.setIcon(R.drawable.ic_launcher);
                alert.show();
            }

            // Checked again, so HomeFragment and ManageTask only start while
            // isConnectingToInternet still returns true.
            if (cd.isConnectingToInternet()) {

                // On recreation, the fragment manager restores the previous fragment itself, so
                // replacing it here only happens on first creation.
                if (savedInstanceState == null) {
                    changeFragment(new HomeFragment());
                }
                // Any exception thrown while starting the task is caught and ignored, leaving the
                // screen without update dialogs.
                try {
                    new ManageTask().execute(hosink+"upd/newupd/manage.php?appname=dramoctian&version=3");
                }
                catch (Exception e)
                {

                }


                // Obtain the FirebaseAnalytics instance.
                mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

            }
        // Everything from here to the end of the block runs only on the connected path, since it
        // sits inside the else.
        pbar0 = findViewById(R.id.progressBar0);
        mContext =Main0Activity.this;
            // Loads the typeface from the asset "promoter.ttf" for the overlay title.
            Typeface font3 = Typeface.createFromAsset(getAssets(), "promoter.ttf");
            textViewToChange = findViewById(R.id.title_over);
            textViewToChange.setTypeface(font3);
            // Stored in a static field so onKeyDown can hide the toolbar when it returns to
            // HomeFragment.
            toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            ActionBar bar = getSupportActionBar();
            if (bar != null)
            {
                // Enables the up arrow; onOptionsItemSelected does not list its id, so it reaches
                // the default case and super.
                bar.setDisplayHomeAsUpEnabled(true);
            }
        }
    }

    @Override
    protected void onDestroy()
    {
        // The banners are released with the activity.
        fAdView.destroy();
        if (gAdview != null) {
            gAdview.destroy();
        }
        super.onDestroy();
    }

    //	fragment
    public void changeFragment(Fragment f) {
        getSupportFragmentManager().
                beginTransaction().
                replace(R.id.main_fragment,f,"fragment").
                setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE).
                commit();
    }


    //	MENU

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflates R.menu.main; which items appear is decided by that resource.
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId())
        {
            case R.id.menu_overflow:

                break;
            case R.id.menu_shareapp:
                // Sends the share_text string as plain text through a chooser.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_text));
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "مشاركة التطبيق باستخدام"));
                return  true;
            case R.id.menu_rateapp:
                // Tries the market: scheme first; if no app handles it, ActivityNotFoundException
                // triggers the web store address for the same package.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent gotoMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                //get the market activities
                    startActivity(gotoMarket);
                } catch(ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));

                }

                return  true;
            case R.id.menu_about:
                // This dialog can be cancelled, unlike the link and update dialogs. Its buttons
                // open an email composer or the developer's page.
                AlertDialog.Builder builder = new AlertDialog.Builder(Main0Activity.this,R.style.AppTheme_Dark_Dialog);
                builder.setTitle("تواصل مع المطور");            builder.setMessage("يمكنكم التواصل مع مطور التطبيق من خلال البريد الالكتروني أو صفحته على الفيس")
                        .setCancelable(true)
                        .setPositiveButton("البريد الالكتروني", new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int id)
                            {
                                // ACTION_SENDTO with a mailto URI limits the chooser to email
                                // apps, and the subject is built from app_name.
                                Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                                        "mailto","support@mail.example", null));
                                emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, " حول " + getString(R.string.app_name));
                                startActivity(Intent.createChooser(emailIntent, "ارسال بريد الكتروني"));

                            }
                        })
                        .setNegativeButton("صفحة الفيس", new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int id)
                            {

                                // The fb: URI needs the Facebook app; without it, the web address
                                // is opened only if resolveActivity finds a handler, so nothing
                                // happens when neither is available.
                                try {

                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://profile/1000000000000001"));
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                                    startActivity(intent);

                                } catch(ActivityNotFoundException e) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/example.developer"));
                                    if(intent.resolveActivity(getPackageManager()) != null){
                                        startActivity(intent);
                                    }
                                }

                            }
                        });
                AlertDialog alert1 = builder.create();
                alert1.setIcon(R.drawable.ic_launcher);
                alert1.show();
                return  true;

             case R.id.menu_ask:
                 // AskFragment is started with an explicit intent, so it must be declared as an
                 // activity for this to succeed; the same holds for ProblemFragment below.
                 Intent note = new Intent(this ,AskFragment.class);
                 startActivity(note);
                 return true;

             case R.id.menu_prob:
                 Intent prob = new Intent(this ,ProblemFragment.class);
                 startActivity(prob);

                 break;



            default:

                return super.onOptionsItemSelected(item);
        }


        return true;
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent e)
    {
        // Delete key presses return false before super, so this activity neither handles nor
        // passes them on.
        if(keyCode == KeyEvent.KEYCODE_DEL)
            return false;
        // Back key branches in order: return to HomeFragment when Back is "yes", otherwise close
        // an open overlay on the home screen, otherwise finish. The two branches that return false
        // skip super.onKeyDown for that press.
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
            try {
                // Returning home also shows the overlay title, hides the toolbar and resets Back
                // so the next press is handled by the home branch.
                if(Back.equals("yes"))
                {

                    changeFragment(new HomeFragment());
                    textViewToChange.setVisibility(View.VISIBLE);
                    toolbar.setVisibility(View.INVISIBLE);
                    Back = "no";
                    return false;
                }
                if(current_fragment.equals("home"))
                {

                    // These views are looked up on each press, so they must exist in the current
                    // layout; a missing one throws and the catch below sends the key to super.
                    final LinearLayout layout_update = findViewById(R.id.updlayout);
                    final  BoomMenuButton bmb1 = findViewById(R.id.bmb1);
                    final  BoomMenuButton bmb2 = findViewById(R.id.bmb2);
                    final BlurLayout mBlurLayout = findViewById(R.id.blurLayout);
                    // The update layout is closed before the blur overlay is checked, so one press
                    // closes one overlay at a time.
                    if (layout_update.getVisibility()==View.VISIBLE){
                        layout_update.setVisibility(View.INVISIBLE);
                        return false;

                    }
                    else  if (mBlurLayout.getVisibility()==View.VISIBLE){
                            // Calls reboom on both boom menu buttons; the press is used up without
                            // finishing.
                            bmb1.reboom();
                            bmb2.reboom();
                        return false;

                    }
                    else {
                        // After finish, control falls through to super.onKeyDown with the same
                        // event.
                        this.finish();
                    }


                }
            }
            catch (Exception e1)
            {

            }
        }
        // Reached for all other keys, for back presses that match no branch, and after any
        // exception swallowed above.
        return super.onKeyDown(keyCode, e);
    }



    /**
     * AsyncTask runs doInBackground off the main thread with the URL passed to execute, then
     * onPostExecute on the main thread with the returned string.
     */
    private class ManageTask extends AsyncTask<String, String,String> {
        String result1 = "fail1";


        @Override
        protected String doInBackground(String... args1) {
            // Only the first argument is used; JsonUtils.getJSONString returns the response body
            // that onPostExecute parses.
            return	JsonUtils.getJSONString(args1[0]);
        }

        @Override
        protected void onPostExecute(final String result)
        {
            super.onPostExecute(result);
            // A reply that arrives after this activity has finished or been destroyed (a rotation
            // starts the request again) shows nothing.
            if (isFinishing() || isDestroyed()) {
                return;
            }

            // A reply that is null, empty, the text "null", or lacks the substring "name" is set
            // aside with failres cleared and shows nothing; for example "{}" stops here.
            if (result==null || result.isEmpty() || result.equals("null") || result.equals("") || !result.contains("name")){
                failres = "";
            }
            else {

                try {
                    // getString throws JSONException when a key is missing, so "name", "link" and
                    // "linkout" must all be present even for "txt". For example, {"name":"txt"}
                    // fails at "link" and txt is never set.
                    JSONObject jObj = new JSONObject(result);
                    String name = jObj.getString("name");
                    String link = jObj.getString("link");
                    String linkout = jObj.getString("linkout");

                    // Each recognised name shows its dialog only when link contains "http"; any
                    // name not listed below is ignored.
                    if (name.equals("upd")){
                        // Both URIs are parsed before the dialog so its click handlers can capture
                        // them as finals.
                        final Uri LinkUri = Uri.parse(link);
                        final Uri LinkOut = Uri.parse(linkout);
                        if (link.contains("http")){

                        // The update dialog cannot be cancelled and offers three choices: the
                        // store link, the external link, or dismissal.
                        AlertDialog.Builder builder = new AlertDialog.Builder(Main0Activity.this,R.style.AppTheme_Dark_Dialog);
                        builder.setTitle("تحديث التطبيق");
                            builder.setMessage("يرجى تحديث التطبيق لكي يصلكم كل جديد وتحل مشاكلم وتستمتعوا بالميزات الجديدة حدثه من متجر جوجل اذا كان متوفر التطبيق في بلدك أو من الرابط الخارجي اذا لم يتوفر في بلدك")
                                .setCancelable(false)
                                .setPositiveButton("من متجر جوجل", new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int id)
                                {
                                    Intent i = new Intent(Intent.ACTION_VIEW, LinkUri);
                                    startActivity(i);
                                }
                            })
                                    .setNegativeButton("من رابط خارجي", new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int id)
                                {

                                    try
                                    {

                                        // The toast is shown before the external link opens;
                                        // failures to start the view are caught and ignored.
                                        Intent k = new Intent(Intent.ACTION_VIEW , LinkOut);
                                        Toast.makeText(Main0Activity.this, "احذف هذه النسخة قبل تثبيت النسخة الجديدة", Toast.LENGTH_LONG).show();
                                        startActivity(k);
                                    }
                                    catch (Exception e)
                                    {

                                    }
                                }
                            })
                            .setNeutralButton("ليس الآن", new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int id)
                                {

                                    dialog.cancel();


                                }
                            });
                        AlertDialog alert = builder.create();
                        alert.setIcon(R.drawable.ic_launcher);
                        alert.show();
                    }}else if (name.equals("new")){
                        if (link.contains("http")){
                            final Uri LinkUri = Uri.parse(link);
                            final Uri LinkOut = Uri.parse(linkout);

                        AlertDialog.Builder builder = new AlertDialog.Builder(Main0Activity.this,R.style.AppTheme_Dark_Dialog);
                        builder.setTitle("تحميل تطبيقنا الجديد");
                        builder.setMessage("يجب تحميل التطبيق الجديد من الماركيت لكي يصلك كل الاضافات الجديدة وليعمل بشكل جيد بدون أي مشاكل لأنه سيتم ايقاف العمل على هذا التطبيق بعد فترة من الزمن حمله من متجر جوجل في حال توفر التطبيق في بلدك أو من خلال الرابط الخارجي في حال عدم توفره في بلدك")
                                .setCancelable(false)
                                .setPositiveButton("من متجر جوجل", new DialogInterface.OnClickListener()
                                {
                                    public void onClick(DialogInterface dialog, int id)
                                    {
                                        Intent i = new Intent(Intent.ACTION_VIEW, LinkUri);
                                        startActivity(i);
                                    }
                                })
                                .setNegativeButton("رابط خارجي", new DialogInterface.OnClickListener()
                                {
                                    public void onClick(DialogInterface dialog, int id)
                                    {

                                        try
                                        {
                                            Intent k = new Intent(Intent.ACTION_VIEW , LinkOut);
                                            startActivity(k);

                                        }
                                        catch (Exception e) {
                                        }

                                    }
                                })
                                .setNeutralButton("ليس الآن", new DialogInterface.OnClickListener()
                                {
                                    public void onClick(DialogInterface dialog, int id)
                                    {


                                        dialog.cancel();




                                    }
                                });
                        AlertDialog alert = builder.create();
                        alert.setIcon(R.drawable.ic_launcher);
                        alert.show();
                    }}else if (name.equals("rate")){

                        // Only link is used for rating; linkout is read above but ignored in this
                        // branch.
                        final Uri LinkUri = Uri.parse(link);
                        if (link.contains("http")){

                        AlertDialog.Builder builder = new AlertDialog.Builder(Main0Activity.this,R.style.AppTheme_Dark_Dialog);
                        builder.setTitle("تقييم التطبيق");
                        builder.setMessage("تقييمك لتطبيقنا بخمس نجوم يعطينا دافع كبير لتقديم جهد أكبر")
                                .setCancelable(false)
                                .setPositiveButton("تقييم التطبيق", new DialogInterface.OnClickListener()
                                {
                                    public void onClick(DialogInterface dialog, int id)
                                    {
                                        Intent i = new Intent(Intent.ACTION_VIEW, LinkUri);
                                        startActivity(i);
                                    }
                                })
                                .setNegativeButton("ليس الآن", new DialogInterface.OnClickListener()
                                {
                                    public void onClick(DialogInterface dialog, int id)
                                    {

                                        dialog.cancel();




                                    }
                                });
                        AlertDialog alert = builder.create();
                        alert.setIcon(R.drawable.ic_launcher);
                        alert.show();
                    }}else if (name.equals("face")){
                        if (link.contains("http")){
                        AlertDialog.Builder builder = new AlertDialog.Builder(Main0Activity.this,R.style.AppTheme_Dark_Dialog);
                        builder.setTitle("انضم لصفحتنا");
                        builder.setMessage("لمزيد من التواصل والمتابعة نتشرف باعجابكم بصفحتنا على الفيس بوك")
                                .setCancelable(false)
                                .setPositiveButton("صفحة الفيس", new DialogInterface.OnClickListener()
                                {
                                    public void onClick(DialogInterface dialog, int id)
                                    {
                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/2000000000000001"));
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                                        startActivity(intent);
                                    }
                                })
                                .setNegativeButton("ليس الآن", new DialogInterface.OnClickListener()
                                {
                                    public void onClick(DialogInterface dialog, int id)
                                    {

                                        dialog.cancel();




                                    }
                                });
                        AlertDialog alert = builder.create();
                        alert.setIcon(R.drawable.ic_launcher);
                        alert.show();
                    }}else if (name.equals("txt")){

                    txt = true;

                    }

                } catch (JSONException e1) {
                    // A malformed reply or missing key ends here with a printed stack trace and no
                    // dialog.
                    e1.printStackTrace();
                }

            }

        }
    }
    /**
     * Sets XML defaults and a one-hour minimum fetch interval, then starts a fetch whose values
     * are activated only when the async task succeeds.
     */
    private String fireBaseConf(){
        final FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600)
                .build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
        // The fetch result is applied later by activate, while the read below runs right away.
        mFirebaseRemoteConfig.fetch(3600)
                .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        if (task.isSuccessful()) {
                            // After config data is successfully fetched, it must be activated before newly fetched
                            // values are returned.
                            mFirebaseRemoteConfig.activate();
                        }

                    }
                });
        // getString returns the currently active value for "FIRST_UR", or the default when none is
        // active, so a value fetched by this call only shows up in a later call.
        firstUR = mFirebaseRemoteConfig.getString("FIRST_UR");

        // Returns hosink as it stands; this method does not rebuild it from the new firstUR.
        return hosink;
    }

}
