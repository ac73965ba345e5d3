/*
 * Shows one episode's details and its list of video servers, then sends a chosen link to a player,
 * a download screen or an outside app. onCreate reads the episode id and base URL from the
 * launching Intent and starts MyTask1. MyTask1 fetches JSON from the base URL's api2.php, fills
 * the parallel VideoUrl and arrayOfServers lists, sets urlNum, the title, the description and the
 * video id, and binds the list adapter. The two floating buttons read that shared state. With
 * exactly one server they call playCommend or downCommend on it directly; otherwise they toggle
 * between the description and the server list and install the list's tap handler. Both routing
 * methods choose a target by testing substrings of the link in a fixed order.
 */
package com.daldera.dramoctian;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.ViewPager;

import com.example.adapter.ServersAdapter;
import com.example.favorite.DatabaseHandler;
import com.example.imageloader.ImageLoader;
import com.example.item.ItemServers;
import com.example.play_ut.YoutubePlay;
import com.example.util.Constant;
import com.example.util.JsonUtils;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields are filled by onCreate and MyTask1.onPostExecute and read later by click handlers, so a
 * tap before the fetch finishes sees empty lists and urlNum 0.
 */
public class Q_VideoPlay extends AppCompatActivity {
    FloatingActionButton fab_down,fab;
    /**
     * position is the episode id from the Intent, 0 when the extra is absent, and is sent as the
     * id query parameter of the fetch.
     */
    int position, hideDown;
    /**
     * Holds each server link that contains "http", in the same order as arrayOfServers, so index 0
     * of both is the same link.
     */
    ArrayList<String> VideoUrl;
    String Videocat;
    String Videoeps;
    /**
     * Comes from the JSON "video_id"; playCommend tests it for "00" before looking at the link,
     * and it stays null if parsing stops before it is read.
     */
    String VideoPlayId;
    private MyTask1 myTask1;
    private int columnWidth;
    public ProgressDialog progressDialog;
    ListView listView;
    List<ItemServers> arrayOfServers;
    ServersAdapter objAdapter;
    /**
     * First set to the last server built by onPostExecute, then replaced by whichever list row is
     * tapped.
     */
    private ItemServers itemServers;
    public ImageLoader imageLoader;
    int TOTAL_IMAGE;
    /**
     * serverMethod and decode come straight from the Intent and are only forwarded as extras;
     * constantLink is the base that the fetch URL is built on.
     */
    String serverMethod,decode,constantLink;
    private Menu menu;
    com.example.util.AlertDialogManager alert = new com.example.util.AlertDialogManager();
    Toolbar toolbar;
    Button vidziprob;
    String videoName,videoCatName,videocatid,videodesc;
    com.google.android.gms.ads.AdView gAdview ;
    AdView fAdView ;

    /**
     * Server count parsed from the response text. The value 1 makes both buttons act on the single
     * link; any other value, including 0 before the fetch or after a failed one, makes them toggle
     * the server list.
     */
    int urlNum = 0;
    /**
     * Forwarded unchanged as extras by both routing methods.
     */
    String quality,vidname,vidhls;

    AlertDialog alertDialog;
    BottomSheetDialog bottomSheetDialog;

    ViewPager viewpager;
    ImageView vp_imageview;

    public DatabaseHandler db;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.videoplay);


        // Setting toolbar
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(Constant.CATEGORY_TITLE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        //Setting Facebook ads
        Constant.TRYAGAIN = true;

        final LinearLayout layout =findViewById(R.id.admob_layout);
        // Built once and final so the error callback below can reuse it for the fallback banner.
        final AdRequest adRequest = new AdRequest.Builder().build();

        fAdView = new AdView(this, "FACEBOOK_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        // The Facebook banner is added to the layout before it loads, so it takes the slot first.
        layout.addView(fAdView);

        // Falls back to an AdMob banner when the Facebook banner fails
        AdListener listener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {

                // Runs only when the Facebook banner fails to load; the AdMob banner, with the
                // unit id in Constant.DIDB, is appended to the same layout after the failed banner
                // rather than replacing it.
                gAdview = new com.google.android.gms.ads.AdView(Q_VideoPlay.this);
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

        // The listener goes in the load config so that onError can fire for this request.
        fAdView.loadAd(fAdView.buildLoadAdConfig().withAdListener(listener).build());

        VideoUrl = new ArrayList<String>();

        arrayOfServers = new ArrayList<ItemServers>();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        db = new DatabaseHandler(this);

        setTitle("");

        Intent in = getIntent();

        // A missing extra gives 0, which is still sent as id=0.
        position = in.getIntExtra("POSITION", 0);
        serverMethod = in.getStringExtra("serverMethod");
        decode= in.getStringExtra("decode");
        constantLink = in.getStringExtra("constantLink");
        videocatid = "cid";



        listView = findViewById(R.id.list_servers);

        myTask1 = new MyTask1();
        // Fetches asynchronously; with base B and position 12 the request is B/api2.php?id=12.
        // Everything after this line runs before the result arrives.
        new MyTask1().execute(constantLink+"/api2.php?id="+position);

        fab = findViewById(R.id.fab);
        fab_down = findViewById(R.id.fabDown);

        final LinearLayout layerServers = findViewById(R.id.url_layout);
        final NestedScrollView nestedScroll = findViewById(R.id.nestedScroll);

        // Shows the description at start; the buttons below flip between it and the server list.
        // Any exception here is ignored.
        try {
            nestedScroll.setVisibility(View.VISIBLE);
        } catch (Exception e) {
        }

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // With one server the link is used directly. VideoUrl can still be empty when that
                // single link lacked "http", so "" is passed, and playCommend shows its error
                // dialog unless VideoPlayId routes to YouTube.
                if (urlNum == 1) {

                    playCommend(VideoUrl.isEmpty() ? "" : VideoUrl.get(0), VideoPlayId,Videoeps,Videocat);

                } else {

                    if (nestedScroll.getVisibility() == View.VISIBLE) {
                        nestedScroll.setVisibility(View.GONE);
                        layerServers.setVisibility(View.VISIBLE);
                    }
                    else {
                        nestedScroll.setVisibility(View.VISIBLE);
                        layerServers.setVisibility(View.GONE);
                    }

                    // The listener is installed on every tap and replaced by the download
                    // button's, so a list tap plays or downloads depending on which button was
                    // tapped last; before either button is tapped, rows do nothing.
                    listView.setOnItemClickListener((adapterView, view1, i, l) -> {

                        // i is the row index, which matches arrayOfServers because the adapter is
                        // built over that list.
                        itemServers = arrayOfServers.get(i);

                        String serverLink = itemServers.getLinkServer();
                        playCommend(serverLink,VideoPlayId,Videoeps,Videocat);

                    });

                }

            }
        });

        fab_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {

                // Same single-server shortcut as the play button, but downCommend takes no video
                // id, so an empty link always gets the error dialog.
                if (urlNum == 1) {

                    downCommend(VideoUrl.isEmpty() ? "" : VideoUrl.get(0), Videoeps,Videocat);

                } else {

                    if (nestedScroll.getVisibility() == View.VISIBLE) {
                        nestedScroll.setVisibility(View.GONE);
                        layerServers.setVisibility(View.VISIBLE);
                    }
                    else {
                        nestedScroll.setVisibility(View.VISIBLE);
                        layerServers.setVisibility(View.GONE);
                    }

                    // Replaces the play listener set by the other button.
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                            itemServers = arrayOfServers.get(position);

                            String serverLink = itemServers.getLinkServer();
                            downCommend(serverLink, Videoeps,Videocat);

                        }
                    });

                }

            }
        });

    }

@Override
public boolean onCreateOptionsMenu(Menu menu) {
    this.getMenuInflater().inflate(R.menu.video_menu, menu);
    this.menu = menu;
    return super.onCreateOptionsMenu(this.menu);
}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Take appropriate action for each action item click
        switch (item.getItemId()) {

            // The toolbar's up arrow behaves like Back.
            case android.R.id.home:
                onBackPressed();
                return true;

            case R.id.menu_share:

                // Sends plain text naming Constant.CATEGORY_TITLE and the app name, ending with a
                // store link built from getPackageName(), to any app that handles ACTION_SEND.
                Intent itemintent = new Intent();
                itemintent.setAction(Intent.ACTION_SEND);
                String strShare = "يمكنك مشاهدة حلقات المسلسل "
                        +Constant.CATEGORY_TITLE+
                        " شاهدها الآن من خلال تحميل تطبيق "
                        +this.getString(R.string.app_name)+
                        " من متجر جوجل واستمتع بمشاهدة أجمل المسلسلات العربية والتركية والهندية والآسيوية والكورية والأجنبية والبرامج التلفزيونية "
                        +"https://play.google.com/store/apps/details?id="+getPackageName();
                itemintent.putExtra(Intent.EXTRA_TEXT, strShare);
                itemintent.setType("text/plain");
                startActivity(itemintent);

                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }


    public void downCommend(String vidio_url, String Video_eps, String Video_cat) {

        // contains is case-sensitive, so a link is rejected unless "http" appears in lower case
        // somewhere in it.
        if (!vidio_url.contains("http")) {

            alert.showAlertDialog(Q_VideoPlay.this,
                    "هناك مشكلة",
                    "هذا الرابط لا يعمل أو لا يتوفر نهائياً روابط لهذه الحلقة يرجى ابلاغنا بذلك لنحل المشكلة",
                    false);
        }

        // Play mp4

        else if (vidio_url.contains(".mp4") && !vidio_url.contains("wintv.live") ){

            Intent in = new Intent(Q_VideoPlay.this, Download_normal.class);
            in.putExtra("id", vidio_url);
            in.putExtra("eps",  Video_eps);
            in.putExtra("cat", Video_cat);
            startActivity(in);
        }
        else if (vidio_url.contains(".flv")) {


            Intent in = new Intent(Q_VideoPlay.this, Download_normal.class);
            in.putExtra("id", vidio_url);
            in.putExtra("eps",  Video_eps);
            in.putExtra("cat", Video_cat);
            startActivity(in);
        }
        else if (vidio_url.contains("?myads")){

            // Hands the link to any app that can view the URI, such as a browser, instead of an
            // in-app screen.
            Intent in = new Intent(Intent.ACTION_VIEW);
            in.setData(Uri.parse(vidio_url));
            startActivity(in);

        }
        // Multi Parts
        else if (vidio_url.contains("#")) {

            alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setTitle("اختار الجزء");
            String text = "هذا الفيديو مقسم الى جزئين قم بتحميل الجزء الذي تريد مشاهدته";

            alertDialog.setMessage(text);
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "الجزء 1",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            int index = vidio_url.indexOf("#");
                            String split1 = vidio_url.substring(0,index);
                            // Constant.CHOICE is shared static state, set to 1 before every
                            // Download_direct or PlayerActivity launch in this class.
                            Constant.CHOICE = 1;
                            Intent in = new Intent(Q_VideoPlay.this, Download_direct.class);
                            in.putExtra("id", split1);
                            in.putExtra("eps", Video_eps);
                            in.putExtra("cat", Video_cat);
                            in.putExtra("quality", quality);
                            in.putExtra("vidname", vidname);
                            in.putExtra("vidhls", vidhls);

                            in.putExtra("serverMethod", serverMethod);
                            in.putExtra("decode", decode);
                            startActivity(in);
                        }
                    });
            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "الجزء 2",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            int index = vidio_url.indexOf("#");
                            // Part 2 is everything after the first "#", so "a#b#c" gives "b#c".
                            String split2 = vidio_url.substring(index+1);
                            Constant.CHOICE = 1;
                            Intent in = new Intent(Q_VideoPlay.this, Download_direct.class);
                            in.putExtra("id", split2);
                            in.putExtra("eps", Video_eps);
                            in.putExtra("cat", Video_cat);
                            in.putExtra("quality", quality);
                            in.putExtra("vidname", vidname);
                            in.putExtra("vidhls", vidhls);
                            in.putExtra("serverMethod", serverMethod);
                            in.putExtra("decode", decode);
                            startActivity(in);
                        }
                    });

            alertDialog.show();


        } else {

            // Unlike the part buttons above, this launch adds NEW_TASK and CLEAR_TOP. CLEAR_TOP
            // finishes activities above an existing Download_direct in the task instead of
            // stacking another copy.
            Constant.CHOICE = 1;
            Intent in = new Intent(Q_VideoPlay.this, Download_direct.class);
            in.putExtra("id", vidio_url);
            in.putExtra("eps", Video_eps);
            in.putExtra("cat", Video_cat);
            in.putExtra("quality", quality);
            in.putExtra("vidname", vidname);
            in.putExtra("vidhls", vidhls);

            in.putExtra("serverMethod", serverMethod);
            in.putExtra("decode", decode);
            in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(in);


        }
    }

    /**
     * Uses the same substring order as downCommend, but the targets are players: mp4 goes to
     * PlayerActivity_mp4, flv to VideoViewBuffer, and the parts and the fallback to PlayerActivity
     * with all extras and the NEW_TASK and CLEAR_TOP flags.
     */
    public void playCommend(String vidio_url,String videoId, String Video_eps, String Video_cat){

        // Routing starts with the id. An id without "00" goes to YoutubePlay with the id itself; an
        // id that was never read (null) leaves routing to the URL.
        // Otherwise the URL decides, and branch order matters. A URL containing both ".mp4" and
        // "#" takes the mp4 branch, not the part split.
        if (videoId != null && !videoId.contains("00")) {

            Intent in = new Intent(this,
                    YoutubePlay.class);
            // Only the id is passed; the link, episode and category are not.
            in.putExtra("id", videoId);
            startActivity(in);
        } else {

            // Play Direct Video

            if (!vidio_url.contains("http")) {

                alert.showAlertDialog(Q_VideoPlay.this,
                        "هناك مشكلة بتشغيل هذه الحلقة",
                        "هذا الرابط لا يعمل أو لا يتوفر نهائياً روابط لهذه الحلقة يرجى ابلاغنا بذلك لنحل المشكلة",
                        false);
            }

            // Play mp4 videos

            else if (vidio_url.contains(".mp4") && !vidio_url.contains("wintv.live")) {
                // Only the link is passed, with none of the episode or server extras.
                Intent in = new Intent(this,
                        PlayerActivity_mp4.class);
                in.putExtra("id", vidio_url);
                startActivity(in);
            }
            else if (vidio_url.contains(".flv")) {

                Intent in = new Intent(this,
                        VideoViewBuffer.class);
                in.putExtra("id", vidio_url);
                startActivity(in);
            }
            // Play ADS Videos
            else if (vidio_url.contains("?myads")){

                Intent in = new Intent(Intent.ACTION_VIEW);
                in.setData(Uri.parse(vidio_url));
                startActivity(in);

            }
            // Multi Parts
            else if (vidio_url.contains("#")) {

                alertDialog = new AlertDialog.Builder(this).create();
                alertDialog.setTitle("اختار الجزء");
                String text = "هذا الفيديو مقسم الى جزئين قم يتشغيل الجزء الذي تريد مشاهدته";

                alertDialog.setMessage(text);
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "الجزء 1",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // Splits at the first "#" as in downCommend; here both part
                                // launches also add NEW_TASK and CLEAR_TOP, which downCommend's
                                // part launches do not.
                                int index = vidio_url.indexOf("#");
                                String split1 = vidio_url.substring(0,index);
                                Constant.CHOICE = 1;
                                Intent in = new Intent(Q_VideoPlay.this, PlayerActivity.class);
                                in.putExtra("id", split1);
                                in.putExtra("eps", Video_eps);
                                in.putExtra("cat", Video_cat);
                                in.putExtra("quality", quality);
                                in.putExtra("vidname", vidname);
                                in.putExtra("vidhls", vidhls);
                                in.putExtra("serverMethod", serverMethod);
                                in.putExtra("decode", decode);
                                in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(in);
                            }
                        });
                alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "الجزء 2",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                int index = vidio_url.indexOf("#");
                                String split2 = vidio_url.substring(index+1);
                                Constant.CHOICE = 1;
                                Intent in = new Intent(Q_VideoPlay.this, PlayerActivity.class);
                                in.putExtra("id", split2);
                                in.putExtra("eps", Video_eps);
                                in.putExtra("cat", Video_cat);
                                in.putExtra("quality", quality);
                                in.putExtra("vidname", vidname);
                                in.putExtra("vidhls", vidhls);
                                in.putExtra("serverMethod", serverMethod);
                                in.putExtra("decode", decode);
                                in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(in);
                            }
                        });

                alertDialog.show();
            }

            // Play Normal VideoView
            else {

                Constant.CHOICE = 1;
                Intent in = new Intent(this,
                        PlayerActivity.class);
                in.putExtra("id", vidio_url);
                in.putExtra("eps", Video_eps);
                in.putExtra("cat", Video_cat);
                in.putExtra("quality", quality);
                in.putExtra("vidname", vidname);
                in.putExtra("vidhls", vidhls);
                in.putExtra("serverMethod", serverMethod);
                in.putExtra("decode", decode);
                in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(in);

            }
        }
    }


    // Loads the video details and its server links

    private class MyTask1 extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Stored in the activity field so onPostExecute can dismiss it; touches outside do not
            // cancel it, but Back still can.
            progressDialog = new ProgressDialog(Q_VideoPlay.this, R.style.AppTheme_Dark_Dialog);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage(getResources().getString(R.string.please_wait));
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
                // Runs off the main thread and uses only the first URL; a null or empty result is
                // handled in onPostExecute.
                return JsonUtils.getJSONString(params[0]);

        }

        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);

            progressDialog.dismiss();

            // A null or empty body is treated as a connection problem and only shows a toast; the
            // buttons then see urlNum 0 and empty lists.
            if (result != null && result.length()!=0) {

                try {

                        // Reset before parsing, while the lists are not cleared, so the code
                        // relies on one fetch per activity.
                        urlNum = 0;

                        // The number of servers is taken from the last "video_url_N" key
                        if (result.contains("video_url_")) {

                            int numberIndex = result.lastIndexOf("video_url_");
                            String numberStr = result.substring(numberIndex + 10);
                            int quoteIndex = numberStr.indexOf("\"");
                            String actualNumber = numberStr.substring(0, quoteIndex);

                            urlNum = Integer.parseInt(actualNumber);
                        }

                    JSONObject mainJson = new JSONObject(result);

                    videoName = mainJson.getString("video_title");

                    if(urlNum!=0) {
                        // Keys are read as video_url_1 up to video_url_urlNum. A missing key
                        // throws JSONException, which ends the loop and skips the description and
                        // video id below.
                        for (int i = 0; i < urlNum; i++) {

                            int j = i + 1;
                            String video_url = "video_url_" + j;

                            // Only links containing "http" become servers, so the list can be
                            // shorter than urlNum and rows keep their key number as label, for
                            // example servers 1 and 3.
                            if (mainJson.getString(video_url).contains("http")) {
                                VideoUrl.add(mainJson.getString(video_url));

                                ItemServers objItems = new ItemServers();
                                objItems.setLinkServer(mainJson.getString(video_url));
                                objItems.setTextServer("سرفر " + j);
                                arrayOfServers.add(objItems);

                                itemServers = objItems;
                            }
                        }
                    }
                    else {
                        // A response with no video_url_ key shows this dialog but still goes on to
                        // read the description and id below.
                        alert.showAlertDialog(Q_VideoPlay.this,
                                "هناك مشكلة",
                                "لا يوجد روابط تعمل لهذا الفيديو يرجى اخبارنا بذلك",
                                false);
                    }

                    videodesc = mainJson.getString("video_description");
                    VideoPlayId = mainJson.getString("video_id");

                } catch (JSONException e) {

                    e.printStackTrace();
                }

                // Runs even after a parse error, so the list shows whatever servers were added
                // before it.
                setAdapterToListview();

                try {

                    // The episode and category names that both buttons pass along are set here,
                    // after the fetch; taps before this pass null.
                    Videoeps = videoName;
                    Videocat = Constant.CATEGORY_TITLE;
                    TextView textTitle = findViewById(R.id.titletext);
                    TextView textCategory = findViewById(R.id.text_category);

                    textTitle.setText(videoName);


                    // The category line is filled only when a name is set; otherwise it is
                    // cleared.
                    if (videoCatName != null) {
                        textCategory.setText(videoCatName);
                    } else {
                        textCategory.setText("");
                    }
                } catch (Exception e) {
                }


                // Set Description

                TextView textDesc = findViewById(R.id.text_desc);
                Button sendProb = findViewById(R.id.send_prob);

                // A description of exactly "0", or none read, is replaced by a fixed viewing-tips message.
                if(videodesc == null || videodesc.equals("0")){

                    textDesc.setText("نتمنى لكم مشاهدة ممتعة .. في حال لم يعمل الفيديو فور تشغيله يرجى الانتظار قليلاً .. وان حدث اي تقطعات يمكنك ايقاف تشغيل الفيديو مؤقتاً بينما يتم تحميل جزء كافي من الفيديو ثم استئناف التشغيل .. يمكنك تجربة أكثر من سرفر في حال توفرها");

                }
                else {
                    textDesc.setText(videodesc);
                }

                // Report a problem button


                sendProb.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                        // Reads the names again at click time for the mail subject and body.
                        Videoeps = videoName;
                        Videocat = Constant.CATEGORY_TITLE;
                        String[] addresses = {"support@mail.example"};
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setData(Uri.parse("mailto:"));
                        intent.setType("text/plain");
                        intent.putExtra(Intent.EXTRA_EMAIL, addresses);
                        intent.putExtra(Intent.EXTRA_SUBJECT, "مشكلة في تشغيل " + Videoeps + " من مسلسل " + Videocat);
                        intent.putExtra(Intent.EXTRA_TEXT, "هناك مشكلة في تشغيل فيديو " + Videoeps + " من مسلسل " + Videocat +
                                " يرجى حلها بأقرب وقت وشكراً");

                        // A chooser lets the user pick the mail app; the recipient list travels in
                        // EXTRA_EMAIL.
                        startActivity(Intent.createChooser(intent, "ارسال بريد الكتروني"));


                    }

                });
            }
            else {

                // Shown when the fetch returned nothing, which the code treats as a poor
                // connection.
                showToast("هناك مشكلة بجودة اتصالك بالانترنيت يرجى التأكد من جودة اتصالك");
            }
        }
    }

    /**
     * Builds a new adapter over the shared arrayOfServers list on each call, using the
     * servers_lsv_item row layout; an exception from setAdapter is ignored.
     */
    public void setAdapterToListview() {

        // Set adapter to ListView
        objAdapter = new ServersAdapter(Q_VideoPlay.this, R.layout.servers_lsv_item,
                arrayOfServers);
        try {
            listView.setAdapter(objAdapter);
        } catch (Exception e) {
        }
    }

    // Show Toast
    public void showToast(String text) {
        // Long duration, since the messages passed in are full sentences.
        Toast.makeText(Q_VideoPlay.this, text, Toast.LENGTH_LONG).show();
    }
}
