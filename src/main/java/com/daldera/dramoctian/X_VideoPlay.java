/*
 * Shows one video's detail screen: it fetches the video's JSON record from the server by id, lists
 * the playable links as servers, and sends a chosen link to a player, a downloader or an outside
 * app. onCreate reads the intent extras, sets up the banner ad and starts MyTask1. MyTask1 fills
 * VideoUrl and arrayOfServers and sets urlNum, VideoPlayId, videoName and videodesc, then fills
 * the title, description and image views. The two floating buttons rely on those fields being set.
 * Before the task finishes, urlNum is 0, so a tap only toggles an empty server list.
 */
package com.daldera.dramoctian;

import android.app.ProgressDialog;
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
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.ViewPager;

import com.example.adapter.ServersAdapter;
import com.example.favorite.DatabaseHandler;
import com.example.imageloader.ImageLoader;
import com.example.item.ItemServers;
import com.example.play_ut.YoutubePlay;
import com.example.util.Constant;
import com.example.util.ConstantMov;
import com.example.util.JsonUtils;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class X_VideoPlay extends AppCompatActivity {
    private MyTask1 myTask1;
    public ProgressDialog progressDialog;
    FloatingActionButton fab_down;
    String vidname, vidhls;
    String vid, quality;
    ListView listView;
    AlertDialog alertDialog;
    /**
     * Holds the same accepted links as arrayOfServers, in the same order, so VideoUrl.get(0) is
     * the link of the first listed server.
     */
    ArrayList<String> VideoUrl;
    List<ItemServers> arrayOfServers;
    ServersAdapter objAdapter;
    private ItemServers itemServers;
    BottomSheetDialog bottomSheetDialog;
    public ImageLoader imageLoader;
    FloatingActionButton fab;
    Button sendButton;
    Button vidziprob;
    ImageView vp_imageview;
    TextView text_title, text_catname, text_duration;
    ViewPager viewpager;
    int position;
    Toolbar toolbar;

    /**
     * The highest "video_url_N" number in the response, not the count of links that passed the
     * "http" check. It stays 0 until MyTask1 parses a response.
     */
    int urlNum = 0;
    public DatabaseHandler db;
    private Menu menu;
    String videoname, videocatname, video_thumbnail, video_id, ConstantMovLink, videodesc, VideoPlayId, videocatid, videourl_1, videourl_2, videourl_3, videourl_4, videourl_5;
    String videoduration;

    String allArrayVideo[], allArrayVideoId[], allArrayVideoName[], allArrayVideoCatId[], allArrayVideoDesc[];
    String allArrayVideoCatName[], allArrayVideourl_1[], allArrayVideourl_2[], allArrayVideourl_3[], allArrayVideourl_4[], allArrayVideourl_5[];
    AdView fAdView;
    com.google.android.gms.ads.AdView gAdview;
    /**
     * Videoeps and Videocat hold the video title and category title. They are assigned only after
     * the response arrives and are passed to the player, downloader and report email.
     */
    String Videoeps, Videocat, videoCatName, videoName;
    int hideDown;
    CardView sendCard;
    String decode, serverMethod;
    String vid_img_url;

    int TOTAL_IMAGE;

    com.example.util.AlertDialogManager alert = new com.example.util.AlertDialogManager();

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.videoplay_mov);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(ConstantMov.CATEGORY_TITLE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Static flags in Constant are process-wide, so setting them here changes their value for
        // any other screen that reads them.
        Constant.TRYAGAIN = true;

        VideoUrl = new ArrayList<>();
        arrayOfServers = new ArrayList<>();
        fab_down = findViewById(R.id.fabDown);
        sendButton = findViewById(R.id.send_prob);
        sendCard = findViewById(R.id.send_card);
        // Category 2 hides the download button and the report card. MyTask1 repeats this after
        // loading.
        if (ConstantMov.CATEGORY_ID == 2) {
            fab_down.setVisibility(View.GONE);
            sendCard.setVisibility(View.GONE);
        }

        final LinearLayout mAdview = findViewById(R.id.admob_layout);
        final AdRequest adRequest = new AdRequest.Builder().build();
        // A banner from the com.facebook.ads library is loaded first. Only its onError callback
        // adds an AdMob banner, so at most one ad network fills the layout per failure.
        fAdView = new AdView(this, "YOUR_FACEBOOK_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        mAdview.addView(fAdView);
        AdListener adListener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // The fallback AdMob banner reuses the AdRequest built above and takes its unit id
                // from Constant.DIDB.
                gAdview = new com.google.android.gms.ads.AdView(X_VideoPlay.this);
                gAdview.setAdUnitId(Constant.DIDB);
                gAdview.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
                mAdview.addView(gAdview);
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
        fAdView.loadAd(fAdView.buildLoadAdConfig()
                .withAdListener(adListener)
                .build());

        listView = findViewById(R.id.list_servers);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        db = new DatabaseHandler(X_VideoPlay.this);
        setTitle("");
        Intent i = getIntent();

        // POSITION is used as the video id in the API query, with 0 as the default when the extra
        // is absent.
        position = i.getIntExtra("POSITION", 0);
        serverMethod = i.getStringExtra("serverMethod");
        decode = i.getStringExtra("decode");
        video_thumbnail = i.getStringExtra("video_thumbnail");
        vid_img_url = i.getStringExtra("vid_img_url");
        ConstantMovLink = i.getStringExtra("CONSTANT_LINK");
        Constant.CHOICE = 1;
        videocatid = "cid";


        myTask1 = new MyTask1();
        myTask1.execute(ConstantMovLink + "movie/api2.php?id=" + position);


        FloatingActionButton fab = findViewById(R.id.fab);
        fab_down = findViewById(R.id.fabDown);

        final LinearLayout layerServers = findViewById(R.id.url_layout);
        final NestedScrollView nestedScroll = findViewById(R.id.nestedScroll);

        try {
            nestedScroll.setVisibility(View.VISIBLE);
        } catch (Exception e) {

        }


        // With exactly one link, the play button plays it directly. Otherwise it swaps the details
        // scroll with the server list and sets the list to play the tapped server.
        fab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (urlNum == 1) {
                    // If the single numbered link failed the "http" check, VideoUrl is empty and
                    // "" is passed. playCommend then shows its alert, unless VideoPlayId sends it
                    // to YoutubePlay first.
                    playCommend(VideoUrl.isEmpty() ? "" : VideoUrl.get(0), VideoPlayId, Videoeps, Videocat);
                } else {
                    if (nestedScroll.getVisibility() == View.VISIBLE) {
                        nestedScroll.setVisibility(View.GONE);
                        layerServers.setVisibility(View.VISIBLE);

                    } else {
                        nestedScroll.setVisibility(View.VISIBLE);
                        layerServers.setVisibility(View.GONE);

                    }
                    // The list has one click listener at a time. Whichever button was tapped last
                    // decides whether a tapped server is played or downloaded.
                    listView.setOnItemClickListener((parent, view1, position, id) -> {

                        itemServers = arrayOfServers.get(position);
                        String serverLink = itemServers.getLinkServer();
                        playCommend(serverLink, VideoPlayId, Videoeps, Videocat);
                    });
                }
            }
        });

        // This mirrors the play button, but sends the chosen link to downCommend, which takes no
        // video id.
        fab_down.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (urlNum == 1) {
                    downCommend(VideoUrl.isEmpty() ? "" : VideoUrl.get(0), Videoeps, Videocat);
                } else {
                    if (nestedScroll.getVisibility() == View.VISIBLE) {
                        nestedScroll.setVisibility(View.GONE);
                        layerServers.setVisibility(View.VISIBLE);

                    } else {
                        nestedScroll.setVisibility(View.VISIBLE);
                        layerServers.setVisibility(View.GONE);

                    }
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            itemServers = arrayOfServers.get(position);
                            String serverLink = itemServers.getLinkServer();
                            downCommend(serverLink, Videoeps, Videocat);
                        }
                    });
                }
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.video_menu, menu);
        // The menu is kept in a field, but only the inflated items are used here.
        this.menu = menu;
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.menu_share:
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // The two share texts differ only in the word that names the kind of content. Both
                // end with the app's store page link built from the package name.
                if (ConstantMov.CATEGORY_ID == 2) {
                    sendIntent.putExtra(Intent.EXTRA_TEXT,
                            " يمكنك مشاهدة بث مباشر  " + videoName + " شاهدها الآن من خلال تحميل تطبيق " + getString(R.string.app_name) + " من متجر جوجل واستمتع بمشاهدة أجمل المسلسلات العربية والتركية والهندية والآسيوية والكورية والأجنبية والبرامج التلفزيونية وبث مباشر للقنوات" +
                                    "https://play.google.com/store/apps/details?id=" + getPackageName());
                } else {
                    sendIntent.putExtra(Intent.EXTRA_TEXT,
                            " يمكنك مشاهدة فيلم  " + videoName + " شاهدها الآن من خلال تحميل تطبيق " + getString(R.string.app_name) + " من متجر جوجل واستمتع بمشاهدة أجمل المسلسلات العربية والتركية والهندية والآسيوية والكورية والأجنبية والبرامج التلفزيونية وبث مباشر للقنوات" +
                                    "https://play.google.com/store/apps/details?id=" + getPackageName());
                }
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Picks a download route by substrings of the link, tested in order, so the first matching
     * branch wins.
     */
    public void downCommend(String VideoLink, String epsName, String CatName) {
        if (!VideoLink.contains("http")) {
            alert.showAlertDialog(X_VideoPlay.this, "هناك مشكلة", "هذا الرابط لا يعمل أو لا يتوفر نهائياً روابط لهذه الحلقة يرجى ابلاغنا بذلك لنحل المشكلة", false);
        } else if (VideoLink.contains(".mp4") && !VideoLink.contains("wintv.live")) {
            Intent in = new Intent(X_VideoPlay.this, Download_normal.class);
            in.putExtra("id", VideoLink);
            in.putExtra("eps", epsName);
            in.putExtra("cat", CatName);
            startActivity(in);
        } else if (VideoLink.contains(".flv")) {
            Intent in = new Intent(X_VideoPlay.this, Download_normal.class);
            in.putExtra("id", VideoLink);
            in.putExtra("eps", epsName);
            in.putExtra("cat", CatName);
            startActivity(in);
        } else if (VideoLink.contains("?myads")) {
            Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(VideoLink));
            startActivity(in);
        } else {
            // Every other http link goes to Download_direct with the full set of extras. NEW_TASK
            // and CLEAR_TOP clear any activities above an existing instance of it in its task.
            Constant.CHOICE = 1;
            Intent in = new Intent(X_VideoPlay.this, Download_direct.class);
            in.putExtra("id", VideoLink);
            in.putExtra("eps", epsName);
            in.putExtra("cat", CatName);
            in.putExtra("quality", quality);
            in.putExtra("vidname", vidname);
            in.putExtra("vidhls", vidhls);
            in.putExtra("serverMethod", serverMethod);
            in.putExtra("decode", decode);
            in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(in);
        }
    }

    public void playCommend(String VideoLink, String videoId, String epsName, String catname) {
        // videoId here receives VideoPlayId. An id without "00" is handed to YoutubePlay as
        // the id, and the link is ignored. This check must stay first, because it overrides every
        // link-based route below. An id that was never read (null) leaves routing to the link.
        if (videoId != null && !videoId.contains("00")) {
            Intent in = new Intent(X_VideoPlay.this, YoutubePlay.class);
            in.putExtra("id", videoId);
            startActivity(in);
        } else if (!VideoLink.contains("http")) {
            alert.showAlertDialog(X_VideoPlay.this, "هناك مشكلة بتشغيل هذه الحلقة", "هذا الرابط لا يعمل أو لا يتوفر نهائياً روابط لهذه الحلقة يرجى ابلاغنا بذلك لنحل المشكلة", false);
        } else if (VideoLink.contains(".mp4") && !VideoLink.contains("wintv.live")) {
            Intent in = new Intent(X_VideoPlay.this, PlayerActivity_mp4.class);
            in.putExtra("id", VideoLink);
            startActivity(in);
        } else if (VideoLink.contains(".m3u8")) {
            Intent in = new Intent(X_VideoPlay.this, PlayerActivity_mp4.class);
            in.putExtra("id", VideoLink);
            startActivity(in);
        } else if (VideoLink.contains(".flv")) {
            Intent in = new Intent(X_VideoPlay.this, VideoViewBuffer.class);
            in.putExtra("id", VideoLink);
            startActivity(in);
        } else if (VideoLink.contains("?myads")) {
            Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(VideoLink));
            startActivity(in);
        } else {
            Constant.CHOICE = 1;
            Intent in = new Intent(X_VideoPlay.this, PlayerActivity.class);
            in.putExtra("id", VideoLink);
            in.putExtra("eps", epsName);
            in.putExtra("cat", catname);
            in.putExtra("quality", quality);
            in.putExtra("vidname", vidname);
            in.putExtra("vidhls", vidhls);
            in.putExtra("serverMethod", serverMethod);
            in.putExtra("decode", decode);
            in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(in);
        }
    }

    /**
     * Builds a new ServersAdapter over arrayOfServers on each call. Any exception from setAdapter
     * is swallowed, so the list may simply stay empty.
     */
    public void setAdapterToListview() {
        objAdapter = new ServersAdapter(X_VideoPlay.this, R.layout.servers_lsv_item, arrayOfServers);
        try {
            listView.setAdapter(objAdapter);
        } catch (Exception e) {

        }

    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Runs one request per screen. The dialog is shown before the background fetch and dismissed
     * first in onPostExecute, whatever the result.
     */
    private class MyTask1 extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A touch outside does not dismiss the dialog, which keeps the screen blocked until
            // the response arrives.
            progressDialog = new ProgressDialog(X_VideoPlay.this, R.style.AppTheme_Dark_Dialog);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage(getResources().getString(R.string.please_wait));
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            // Only the first URL argument is fetched. The raw text is returned and parsed on the
            // UI thread.
            return JsonUtils.getJSONString(strings[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            progressDialog.dismiss();
            // A null or empty body is treated as a connection problem. Only a toast is shown, and
            // the views keep their layout defaults.
            if (null == result || result.length() == 0) {
                showToast("هناك مشكلة بجودة اتصالك بالانترنيت يرجى التأكد من جودة اتصالك");

            } else {

                try {
                    urlNum = 0;
                    // the number after the last "video_url_" key is the number of links
                    if (result.contains("video_url_")) {
                        int numberIndex = result.lastIndexOf("video_url_");
                        String numberStr = result.substring(numberIndex + 10);
                        String actualNumber = numberStr.substring(0, numberStr.indexOf("\""));
                        urlNum = Integer.parseInt(actualNumber);
                    }
                    JSONObject resObject = new JSONObject(result);

                    videoName = resObject.getString("video_title");
                    if (urlNum != 0) {
                        // Keys are read as video_url_1 to video_url_N. A missing key throws
                        // JSONException, which jumps to the catch, so the description and id after
                        // this loop are not read and keep their earlier values.
                        for (int i = 0; i < urlNum; i++) {
                            String arrItem = "video_url_" + (i + 1);

                            // check if actual server
                            if (resObject.getString(arrItem).contains("http")) {

                                VideoUrl.add(resObject.getString(arrItem));
                                // add to the server list
                                ItemServers itemServer = new ItemServers();
                                itemServer.setLinkServer(resObject.getString(arrItem));
                                itemServer.setTextServer("سرفر " + (i + 1));

                                arrayOfServers.add(itemServer);

                                // itemServers ends up as the last accepted server. A tap on the
                                // list replaces it with the tapped server.
                                itemServers = itemServer;
                            }
                        }
                    } else {
                        // This alert appears when no "video_url_" key exists at all. Keys that
                        // exist but hold no http link produce an empty list with no alert.
                        alert.showAlertDialog(X_VideoPlay.this, "هناك مشكلة", "لا يوجد روابط تعمل لهذا الفيديو يرجى اخبارنا بذلك", false);
                    }

                    videodesc = resObject.getString("video_description");
                    VideoPlayId = resObject.getString("video_id");


                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The views below are filled even after a JSONException, using whatever fields
                // were read before it.
                setAdapterToListview();
                Videoeps = videoName;
                Videocat = ConstantMov.CATEGORY_TITLE;
                TextView textTitle = findViewById(R.id.titletext);
                TextView textCategory = findViewById(R.id.text_category);
                textTitle.setText(videoName);
                // videoCatName falls back to an empty category label when it is null.
                if (videoCatName != null) {
                    textCategory.setText(videoCatName);
                } else {
                    textCategory.setText("");
                }
                fab_down = findViewById(R.id.fabDown);
                sendButton = findViewById(R.id.send_prob);

                if (ConstantMov.CATEGORY_ID == 2) {
                    fab_down.setVisibility(View.GONE);
                    sendCard.setVisibility(View.GONE);
                }

                TextView vid_desc = findViewById(R.id.text_desc);
                // A description of "0", or none read, means none was provided, so a default viewing
                // hint is shown instead.
                if (videodesc == null || videodesc.equals("0")) {
                    vid_desc.setText("نتمنى لكم مشاهدة ممتعة .. في حال لم يعمل الفيديو فور تشغيله يرجى الانتظار قليلاً .. وان حدث اي تقطعات يمكنك ايقاف تشغيل الفيديو مؤقتاً بينما يتم تحميل جزء كافي من الفيديو ثم استئناف التشغيل .. يمكنك تجربة أكثر من سرفر في حال توفرها");
                } else {
                    vid_desc.setText(videodesc);
                }

                // The vid_img_url extra is used unless it is null, empty or the literal text
                // "null". In that case the image comes from the base link plus "movie/images/"
                // plus the thumbnail name. Both loads share the same placeholder and error
                // drawable.
                ImageView vidimg = findViewById(R.id.epsimg);
                String vid_img = ConstantMovLink + "movie/images/" + video_thumbnail;
                String vid_img2 = vid_img_url;
                vidimg.setVisibility(View.VISIBLE);
                if (vid_img2 == null || vid_img2.isEmpty() || vid_img2.equals("null") || vid_img2.equals("")) {
                    Picasso.with(X_VideoPlay.this).load(vid_img).placeholder(R.drawable.image_vid).error(R.drawable.image_vid).into(vidimg);
                } else {
                    Picasso.with(X_VideoPlay.this).load(vid_img2).placeholder(R.drawable.image_vid).error(R.drawable.image_vid).into(vidimg);
                }
                // The report button opens an email chooser whose subject and body name the video
                // title and category.
                sendButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The title and category are copied again at click time, so the email uses
                        // the values loaded by this response.
                        Videoeps = videoName;
                        Videocat = ConstantMov.CATEGORY_TITLE;
                        String to = "support@mail.example";
                        String[] TO = {to};
                        Intent emailIntent = new Intent(Intent.ACTION_SEND);
                        emailIntent.setData(Uri.parse("mailto:"));
                        emailIntent.setType("text/plain");
                        emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
                        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "مشكلة في تشغيل " + Videoeps + " من قسم " + Videocat);
                        emailIntent.putExtra(Intent.EXTRA_TEXT, "هناك مشكلة في تشغيل فيديو " + Videoeps + " من قسم " + Videocat + " يرجى حلها بأقرب وقت وشكراً");
                        startActivity(Intent.createChooser(emailIntent, "ارسال بريد الكتروني"));
                    }
                });
            }
        }
    }

}
