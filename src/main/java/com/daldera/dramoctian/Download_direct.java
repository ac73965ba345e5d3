/*
 * Resolves a video page URL passed in the intent into a direct media link, then lets the user
 * download it with the platform DownloadManager or pass it to an external download app. onCreate
 * reads the extras and derives a short server key from the host name. It finds that key's JSON
 * settings inside the serverMethod extra, rewrites the URL by those settings and picks a resolver
 * from the settings' type: a chain of page fetches and cuts (MyTask_AllServer), a bundled python
 * youtube-dl run (MyTask_quality), or a hidden WebView that watches the resources it loads. A
 * resolver either stores the link in uri1 and calls click_download, or calls error_faild. Fields
 * carry state between passes and callbacks, notably MethodString, which the fetch chain rewrites
 * between passes, and the static retry flags in Constant.
 */
package com.daldera.dramoctian;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.DocumentsContract;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.HttpAuthHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.python27.CommandProcess;
import com.example.util.Constant;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.github.lzyzsd.circleprogress.ArcProgress;
import com.google.android.gms.ads.AdRequest;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Download_direct extends AppCompatActivity {
	String app_version;

	String Embed_on;
	/**
	 * level_1 marks the first pass of the type 5 fetch chain. It is cleared after that pass, so
	 * the next pass reads headers instead of cutting a URL.
	 */
	boolean level_1=true,level_2=false;
	/**
	 * id starts as the page URL from the intent. onCreate rewrites it (scheme, embed fragment,
	 * replacement rule) before any resolver runs, and DownloadData sends it as the Referer when
	 * RefMethode is 1.
	 */
	private String id,quality,cat,eps;
	/**
	 * userAgent starts as a desktop browser string. MyTask_AllServer replaces it with the agent
	 * returned by Request.headerConnection, so the DownloadManager request sends the same
	 * User-Agent as the page fetch. idCut is the last path segment of the page URL and replaces
	 * the ÷cut÷ placeholder.
	 */
	String userAgent,idCut;
	/**
	 * resultJson fills these fields from the server's JSON settings. onCreate first sets them to
	 * empty strings, so a key that resultJson never reaches reads as "" rather than null.
	 */
	String Vidbo_METHOD,CookiesName,CookiesValue,propertyName,propertyValue,MethodString,DownloadOn;
	String https,serverName,serverId,serverMethod,countryName,jsValue,Link2,Link3,serverAddress,FullNameServer;
	com.example.util.AlertDialogManager alert = new com.example.util.AlertDialogManager();
	
	/**
	 * These lists serve only the type 6 multi-level path. LinksReq holds each level's text,
	 * Requests holds each level's request template, and result_link collects every value cut from
	 * fetched pages so that LinkN placeholders can refer to it by index.
	 */
	ArrayList<String> LinksReq = new ArrayList<String>();
	ArrayList<String> Links = new ArrayList<String>();
	ArrayList<String> Requests = new ArrayList<String>();
	ArrayList<String> result_link = new ArrayList<String>();
	ProgressDialog pDialog;
	private MyTask_quality t_quality;
	private MyTask_AllServer task_allServer;
	/**
	 * dd holds the last diagnostic text, either an exception message, a failure label or raw
	 * youtube-dl output. error_faild sends it to analytics and puts it in the report mail.
	 */
	String path_video,dd,ssl,dd1,result0,fileName,fileName2;
	WebView webView;
	/**
	 * noweb stays true until a #CHOICE# branch hands resolution to the WebView. After that, the
	 * page-cut methods are skipped for that pass.
	 */
	boolean noweb=true;	   
	Uri downloadurl;	
	TextView tvMessage;
	/**
	 * alertDialog_faild is non-null once error_faild has built its dialog. The WebView timeouts
	 * check it so they do not raise a second failure, and a late WebView match dismisses it.
	 */
	AlertDialog alertDialog_faild;	
	String URL;
	String AllCookies=""; 
	/**
	 * webState is true while the hidden WebView is resolving. It is set false when that WebView is
	 * destroyed, either on a match or on a timeout.
	 */
	boolean webState=false;
	boolean clearHistory=false;

	/**
	 * errorfaild_on lets error_faild act only on its first call in each activity instance. Later
	 * failures in the same instance are ignored.
	 */
	boolean errorfaild_on=true;	
	String replacement,sub3,result2,meth3;
	String RefMethode;	
	TextView titletext;	
	TextView note_show;
	TextView note_api;
	Button download_adm;
	Button info_adm;
	Button show_online;
	TextView notetext;
	Button open_download;
	Button btn_download;	
	Button install_adm;	
	Button cancel_download;	
	CardView cardView;
	CardView cardView_down;
	DownloadManager dManager;
	int numbInt3,levelCount;
	long did;
	Cursor cursor;
	/**
	 * Both values are written by the polling thread in setupProgress and read on the UI thread
	 * inside runOnUiThread.
	 */
	int bytes_downloaded = 0;
	int dl_progress = 0;
	String cancel_Toast;
	String keyback,vidbo_property1,vidbo_property2;
	/**
	 * Flags for the MyTask_AllServer chain. link2On and link3On make the next pass use the part
	 * after #Link2# or #Link3#. headerOn makes the next fetch send HeaderName and HeaderValue.
	 * dialogOn true means the current pass produced the final link and the final check must run.
	 */
	Boolean link2On=false,link3On=false,link_On=false,headerOn=false,dialogOn=true;
	String[] PropertyN,PropertyV,CookieN,CookieV ;
	String HeaderName,HeaderValue,resulturl;
	int Imax,Imax1,Imax2,Imin,Imin1,Imin2;
	String Allurl1="",Allurl2="",Allurl3="",Allurl4="";
	String decode;
	/**
	 * FirstLevel lets the type 6 templates be parsed only once, on the first pass.
	 */
	boolean FirstLevel=true;
	/**
	 * LevelCurrent counts the levels done so far, and LevelNum is the number of #SLevel sections.
	 * The chain ends when the two are equal.
	 */
	int LevelCurrent=0,LevelNum;
	private String vidhls,vidname;
	public ArcProgress arc_progress;
	Toolbar toolbar;
	String Smax,Smax1,Smax2,Smin,Smin1,Smin2,VideoUrl;
	Uri uri;
	Uri uri1;
	private FirebaseAnalytics mFirebaseAnalytics;
	AdView fAdView;
	com.google.android.gms.ads.AdView gAdview;
	InterstitialAd interstitialAd;
	com.google.android.gms.ads.InterstitialAd mInterstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.download_activity);
		// Keeps the screen on while links are resolved and the progress arc updates.
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Admob Facebook
		LinearLayout adContainer = findViewById(R.id.admob_layout);
		// The same AdRequest is reused by both AdMob fallbacks below.
		final AdRequest adRequest = new AdRequest.Builder().build();
		// The Facebook banner loads first. Only if it reports an error is an AdMob banner with
		// unit Constant.DIDB added to the same container.
		fAdView = new AdView(this, "YOUR_FACEBOOK_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
		adContainer.addView(fAdView);
		AdListener adListener = new AdListener() {
			@Override
			public void onLoggingImpression(Ad ad) {
				// Ad impression logged callback
			}
			@Override
			public void onError(Ad ad, AdError adError) {
				gAdview = new com.google.android.gms.ads.AdView(Download_direct.this);
				gAdview.setAdUnitId(Constant.DIDB);
				gAdview.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
				adContainer.addView(gAdview);
				gAdview.loadAd(adRequest);
			}
			@Override
			public void onAdLoaded(Ad ad) {
				// Ad loaded callback
			}
			@Override
			public void onAdClicked(Ad ad) {
				// Ad clicked callback
			}
		};
		fAdView.loadAd(fAdView.buildLoadAdConfig().withAdListener(adListener).build());

		// The Facebook interstitial is shown as soon as it loads. If it fails, an AdMob
		// interstitial is loaded, which only showInterstitial displays.
		interstitialAd = new InterstitialAd(this, "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID");
		InterstitialAdListener interstitialAdListener = new InterstitialAdListener () {
			@Override
			public void onInterstitialDisplayed(Ad ad) {
				// Interstitial ad displayed callback
			}
			@Override
			public void onInterstitialDismissed(Ad ad) {
				// Interstitial dismissed callback
			}

			@Override
			public void onError(Ad ad, AdError adError) {
				mInterstitialAd =  new com.google.android.gms.ads.InterstitialAd(Download_direct.this);
				mInterstitialAd.setAdUnitId(Constant.DIDN);
				mInterstitialAd.loadAd(adRequest);
			}
			@Override
			public void onAdLoaded(Ad ad) {
				interstitialAd.show();

			}
			@Override
			public void onAdClicked(Ad ad) {
				// Ad clicked callback
			}

			@Override
			public void onLoggingImpression(Ad ad) {
				// Ad impression logged callback
			}
		};
		interstitialAd.loadAd(
				interstitialAd.buildLoadAdConfig()
						.withAdListener(interstitialAdListener)
						.withCacheFlags(CacheFlag.ALL)
						.build());

		// With keyback "no", the back key acts normally. Starting a download sets it to "yes", so
		// back asks before cancelling, and the completion broadcast resets it.
		keyback="no";
		userAgent="Mozilla/5.0 (Windows NT 5.1; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/60.0.3112.90 Safari/537.36";
		// The activity needs these extras. id and serverMethod are dereferenced below without null
		// checks, so a caller must always supply them.
		Bundle b = getIntent().getExtras();
		id = (String) b.get("id");
		eps = (String) b.get("eps");
		cat = (String) b.get("cat");
		quality = (String) b.get("quality");
		vidname = (String) b.get("vidname");
		vidhls = (String) b.get("vidhls");
		serverMethod = (String) b.get("serverMethod");
		decode = (String) b.get("decode");
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		// VideoUrl keeps the URL as received. id is rewritten later, so analytics, reports, the
		// ÷id÷ placeholder and the type 5 refetch use this copy.
		VideoUrl=id;
		Vidbo_METHOD = "";
		propertyName = "";
		propertyValue = "";
		CookiesName = "";
		CookiesValue = "";
		MethodString="";	
		https="";
		DownloadOn="";
		app_version="2.0";
		
		dManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
		btn_download = findViewById(R.id.btn_download);
		download_adm = findViewById(R.id.btn_download_adm);
		info_adm = findViewById(R.id.info_adm);	
		notetext = findViewById(R.id.notetext);	
		note_api = findViewById(R.id.note_api);	
		install_adm = findViewById(R.id.install_adm);
		cancel_download = findViewById(R.id.cancel_download);
		open_download = findViewById(R.id.open_download);
		show_online = findViewById(R.id.show_online);
		titletext = findViewById(R.id.titletext);
		note_show = findViewById(R.id.note_show);
		arc_progress = findViewById(R.id.arc_progress);

		// Toolbar
		toolbar = findViewById(R.id.toolbar);
		toolbar.setTitle(cat);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		final ActionBar ab = getSupportActionBar();
		if (ab != null) {
			ab.setDisplayHomeAsUpEnabled(true);
		}
		titletext.setText("تحميل  : "+eps);
		cardView = findViewById(R.id.set_download);
		cardView_down = findViewById(R.id.card_download);

		// Opens the store listing of the external download app used by download_adm.
		install_adm.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				Intent browse = new Intent(Intent.ACTION_VIEW , Uri.parse("https://play.google.com/store/apps/details?id=com.dv.adm"));
				startActivity(browse);
			}
		});	
		show_online.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});		
		info_adm.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(Download_direct.this, VideoAdm.class);
				startActivity(intent);
			}
		});	
		// Cancelling removes the enqueued download, deletes the partial file and sets
		// cancel_Toast. A later completion broadcast for this id is then shown as a cancellation,
		// not as a finished download.
		cancel_download.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				dManager.remove(DownloadId);
				String folder,filePath;
        		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
					folder = Environment.getExternalStorageDirectory().getPath() + "/Dramoction/";
					filePath =folder + fileName;
				}else{
					folder = "relative_path/";
					filePath =folder + fileName;
				}
				// fileName was set by btn_download when the download started. The path is built
				// from it the same way for both branches.
				File delfile = new File(filePath);
				delfile.delete();
				cancel_Toast = "الغاء التحميل";
				titletext.setVisibility(View.VISIBLE);
				arc_progress.setVisibility(View.GONE);
				cardView.setVisibility(View.GONE);
				cardView_down.setVisibility(View.VISIBLE);			
			}
		});		
		// Below Android Q the downloaded file opens through DownloadManager's content URI with a
		// read grant. From Q on, a note is shown and the system folder picker opens at Downloads.
		// Any exception, such as no video viewer being installed, is swallowed.
		open_download.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v){
				try{
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setDataAndType(dManager.getUriForDownloadedFile(DownloadId), "video/*");
						intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						startActivity(intent);
					}else{
						note_api.setVisibility(View.VISIBLE);
						Intent intent1 = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
						intent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						intent1.putExtra(DocumentsContract.EXTRA_INITIAL_URI, DocumentsContract.buildDocumentUri("com.android.externalstorage.documents", "primary:" + Environment.DIRECTORY_DOWNLOADS));
						startActivity(Intent.createChooser(intent1, "Open Download folder"));
					}
				}catch(Exception e){
				}
			}
		});
		
		serverId = id.substring(id.indexOf("://") + 3);
		serverId = id.substring(0, id.indexOf("/"));
		
		Vidbo_METHOD = "";
		propertyName = "";
		propertyValue = "";
		CookiesName = "";
		CookiesValue = "";
		MethodString="";
		DownloadOn="";
		https="";
		Embed_on="";
		replacement="";
		
		serverAddress = id;
		if(serverAddress.contains("www."))serverAddress=serverAddress.replace("www.","");	
		if(serverAddress.contains("embed."))serverAddress=serverAddress.replace("embed.","");	
			
		serverAddress=serverAddress.substring(serverAddress.indexOf("//") + 2);
		if(serverAddress.contains(".htm"))serverAddress=serverAddress.substring(0,serverAddress.indexOf(".htm"));		
		if(serverAddress.contains("/"))serverAddress=serverAddress.substring(0,serverAddress.indexOf("/"));
		// The host must contain a dot at this point, or lastIndexOf returns -1 and substring
		// throws.
		serverAddress=serverAddress.substring(0,serverAddress.lastIndexOf("."));
		if(serverAddress.contains("."))serverAddress=serverAddress.substring(serverAddress.indexOf(".")+1);
		// The key is quoted so that it matches only a whole JSON string in serverMethod. For
		// example, "example" does not match inside "example2".
		FullNameServer="\""+serverAddress+"\"";
		
		// indexOf of a string within itself is 0, so this drops the first two characters, and
		// example becomes ample. serverName is used only in report mail subjects.
		serverName = serverAddress.substring(serverAddress.indexOf(serverAddress) + 2);	
		
		String UrlCut=id.substring(id.indexOf("//") + 2);		
		if(UrlCut.contains("/"))UrlCut=UrlCut.substring(UrlCut.indexOf("/") + 1);
		if(UrlCut.contains("/")){
			idCut=UrlCut.substring(UrlCut.lastIndexOf("/")+1);
			if(idCut.contains(".htm"))idCut=idCut.substring(0,idCut.lastIndexOf(".htm"));
		}else if(UrlCut.contains("embed-")){
			idCut=UrlCut.substring(UrlCut.lastIndexOf("embed-")+6);
			if(idCut.contains(".htm"))idCut=idCut.substring(0,idCut.lastIndexOf(".htm"));
		}			
		
		// For one host, a page path segment is rewritten to the play path before resolving.
		if(id.contains("shahidlive")){
			if(id.contains("vidpage")){
				id=id.replace("vidpage_","Play/");
			}
		}
		// Only servers whose quoted key appears in serverMethod are resolved. Otherwise no
		// resolver starts and the screen stays as laid out.
		if(serverMethod.contains(FullNameServer)){			
			resultJson(serverMethod,FullNameServer);
			// A https setting of "1" forces https. Any other value forces http.
			if(https.equals("1")){
				if(id.contains("http://"))id=id.replace("http","https");
			}else{
				if(id.contains("https://"))id=id.replace("https","http");
			}
			
			// Embed_on names a fragment removed from the URL. The value "1" keeps the URL
			// unchanged.
			if(!Embed_on.equals("1")){
				if(id.contains(Embed_on))id=id.replace(Embed_on,"");
			}
			
			// For URLs containing this token, the query string is dropped.
			if(id.contains("vidlo")){
				if(id.contains("?"))id=id.substring(0,id.indexOf("?"));
			}
			// The replacement format is #str1#from#str2#to#. For example, #str1#/e/#str2#/d/#
			// turns /e/ into /d/. When "to" is already in the URL, nothing changes, which avoids a
			// double rewrite. An empty "to" deletes "from". Both markers and the trailing # must
			// be present.
			if(replacement.contains("#str1#")){
				String temp1=replacement.substring(replacement.indexOf("#str1#") + 6);
				String value1=temp1.substring(0,temp1.indexOf("#"));
				temp1=replacement.substring(replacement.indexOf("#str2#") + 6);
				String value2=temp1.substring(0,temp1.indexOf("#"));
				if (!value2.equals("")){
					if (!id.contains(value2)) {
						if(id.contains(value1)) {
							id = id.replace(value1, value2);
						}
					}
				}else{
					if(id.contains(value1)) {
						id = id.replace(value1, value2);
					}
				}
			}
			// A Download value of "0" is checked first and blocks every resolver. The type checks
			// use contains and run in this order, so a type such as "12" selects the fetch chain.
			if(DownloadOn.equals("0")){
				cardView_down.setVisibility(View.GONE);
				note_show.setText("حاليا ميزة التحميل من هذا السرفر متوقفة من قبل السرفر - حاول التحميل من السرفرات الأخرى في حال توفرها أو مشاهدة الفيديو مباشرة ضمن التطبيق");	
			}else if(Vidbo_METHOD.contains("1")){			
				// Type 1: fetch the page and cut links from it, possibly over several passes.
				task_allServer = new MyTask_AllServer();
				task_allServer.activity = Download_direct.this;
				task_allServer.execute(id);
			}else if(Vidbo_METHOD.contains("2")){	
				// Type 2: run youtube-dl from the app's files directory, where the python runtime
				// and script are expected.
				quality = "0";		
				t_quality = new MyTask_quality();
                t_quality.activity = Download_direct.this;
				t_quality.execute(getFilesDir().getAbsolutePath(), id);			
			}else if(Vidbo_METHOD.contains("5")){				
				// Type 5: load the page in a hidden WebView and catch the media request as it
				// loads.
				MyTask_WebServer(id);
			}else if(Vidbo_METHOD.contains("0")){
				note_show.setText("حاليا ميزة التحميل من هذا السرفر متوقفة من قبل السرفر - حاول التحميل من السرفرات الأخرى في حال توفرها أو مشاهدة الفيديو مباشرة ضمن التطبيق");	
			}	
		}
		// The receiver is registered after the resolver starts and is unregistered in onDestroy.
		IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		registerReceiver(downloadReceiver, filter);		
	}
	@Override
	protected void onDestroy() {
		unregisterReceiver(downloadReceiver);
		super.onDestroy();
	}
	/******************************* start Download Received *********************************/
	private long DownloadId;
	/**
	 * Handles DownloadManager completion broadcasts. It shows either the cancel toast or the
	 * finished state for the download started here.
	 */
	private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The broadcast can name other downloads. A missing extra gives -1, which matches no
			// enqueued id, so only DownloadId is handled.
			long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);

			if (downloadId == DownloadId) {
				// cancel_Toast holds the cancel label after the cancel button, and "not" after
				// either download button.
				if (cancel_Toast == "الغاء التحميل") {
					keyback = "no";
					Toast toast1 = Toast.makeText(Download_direct.this, "تم الغاء تحميل الحلقة", Toast.LENGTH_LONG);
					toast1.setGravity(Gravity.TOP, 25, 400);
					toast1.getView().setBackgroundResource(R.color.color_alfa_65);
					toast1.show();
				} else {
					// On completion, the cancel button swaps for the open button, the progress arc
					// is replaced by a finished title, and the back key no longer asks for
					// confirmation.
					keyback="no";		
					cancel_download.setVisibility(View.GONE);
					open_download.setVisibility(View.VISIBLE);
					titletext.setVisibility(View.VISIBLE);
					arc_progress.setVisibility(View.GONE);
					titletext.setText("اكتمل تحميل "+eps);
					titletext.setTextSize(18);				
					cardView_down.setVisibility(View.GONE);					
					Toast toast1 = Toast.makeText(Download_direct.this, "اكتمل تحميل الحلقة", Toast.LENGTH_LONG);
					toast1.setGravity(Gravity.TOP, 25, 400);
					toast1.getView().setBackgroundResource(R.color.color_alfa_65);
					toast1.show();
					// From Q on, the file is in public Downloads, so the note about finding it
					// there is shown.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
						note_api.setVisibility(View.VISIBLE);
					}

				}
			}
		}
    };
	/******************************* start WEB Methode *********************************/
	public void MyTask_WebServer(String url2){
    	//**********Creat PrograssBar
		pDialog = new ProgressDialog(Download_direct.this, R.style.AppTheme_Dark_Dialog);
		pDialog.setMessage("يرجى الانتظار بينما يتم تحضير التحميل");
		pDialog.setCancelable(false);
		// The dialog is not cancelable, so this button is the only way out while resolving, and it
		// closes the activity.
		pDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "الغاء التحميل",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which){
				pDialog.dismiss();
				finish();
			}
		} );
		pDialog.show();
		webView = findViewById(R.id.web1);
		String ref="";

		// A %referer% entry in MethodString gives the Referer for the first page load. The literal
		// value "id" means the page URL itself is the referer.
		if (MethodString.contains("%referer%")) {
			ref=Request.webReferer(MethodString);
			if(ref.equals("id"))ref=url2;
			Map<String, String> extraHeaders = new HashMap<String, String>();
			extraHeaders.put("Referer", ref);
			webView.loadUrl(url2,extraHeaders);
		}else{
			webView.loadUrl(url2);
		}
		// The WebView is configured as a desktop browser with JavaScript and DOM storage.
		// MyWebViewClient then decides when a loaded resource is the media link.
		webState=true;
		String databasePath = webView.getContext().getApplicationContext().getDir("database",Context.MODE_PRIVATE).getPath();
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		webView.getSettings().setDatabaseEnabled(true);
		webView.getSettings().setDatabasePath(databasePath);
		webView.getSettings().setSupportMultipleWindows(false);
		webView.getSettings().setLoadsImagesAutomatically(true);
		webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 5);
		webView.getSettings().setAppCachePath(databasePath);
		webView.getSettings().setAppCacheEnabled(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		webView.getSettings().setUserAgentString("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/80.0.3987.149 Safari/537.36");
		clearHistory=true;
		webView.setWebViewClient(new MyWebViewClient());		
	}	
	/**
	 * handler3 holds the latest WebView failure timeout, which a match cancels. handler4 and
	 * handler5 run delayed clicks injected after the page finishes.
	 */
	Handler handler3;
	Handler handler4;
	Handler handler5;
	/**
	 * Watches the hidden WebView. The first resource that Request.webMethode accepts becomes the
	 * download link. The block list from MethodString suppresses matching navigations and
	 * requests, and timeouts keyed on .ico loads report failure when no match comes.
	 */
	public class MyWebViewClient extends WebViewClient {
		/**
		 * loadplay becomes true once a match is found, so any timeout still pending does nothing.
		 */
		boolean loadplay=false;
		private Map<String, Boolean> loadedUrls = new HashMap<>();
		@SuppressWarnings("deprecation")
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// With %block%, a navigation to any URL containing a fragment from Request.webBlock is
			// cancelled by returning true.
			if (MethodString.contains("%block%") ) {
				ArrayList<String> blockme = Request.webBlock(MethodString);

				for (int i = 0; i < blockme.size(); i++) {
					if (url.contains(blockme.get(i))) {
						return true;
					}
				}
			} 

			else {
				return super.shouldOverrideUrlLoading(view, url);
			}
			return super.shouldOverrideUrlLoading(view, url);
		}
		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
			// The request-based overload keeps the default handling. Blocked URLs still get an
			// empty body through shouldInterceptRequest.
			return super.shouldOverrideUrlLoading(view, request);
		}

		@Override
        public void onLoadResource(WebView view, String url)  {	
			// On a match, the dialog and view are hidden and the optional @F0@ transform is
			// applied through Request.newMethode1 with decode. The URL is then stored in uri1, the
			// timeout cancelled, the WebView destroyed, the download buttons armed and any earlier
			// failure dialog dismissed.
			if(Request.webMethode(url,MethodString)){
				loadplay=true;
				pDialog.hide();
				webView.setVisibility(View.GONE);
				if (MethodString.contains("@F0@")) {
                    String temp1 = MethodString.substring(MethodString.indexOf("@F0@"));
                    url = Request.newMethode1(url, decode, temp1);
				}	
				if (url.contains("index-v1-a1.m3u8")){
					if(url.contains("hls/")){
						url=url.replace("hls/","");
						url=url.replace("index-v1-a1.m3u8","v.mp4");
					}
				}
				uri1 = Uri.parse(url);
				if(handler3!=null)handler3.removeCallbacksAndMessages(null);
				webView.destroy();
				webState=false;
				click_download();
				if(alertDialog_faild!=null)alertDialog_faild.dismiss();
			}
			// An .ico load starts a failure timeout. While the view is hidden, the timeout is 25 s
			// when a retry is still armed and 10 s otherwise. If it fires with no match and no
			// failure dialog, the WebView is destroyed and error_faild runs.
			if(url.contains(".ico")&&webView.getVisibility()==View.GONE){
				if(Constant.TRYAGAIN){
					handler3 = new Handler();
					handler3.postDelayed(new Runnable() {public void run(){									
						if(!loadplay&&alertDialog_faild==null){
							webView.destroy();
							webState=false;
							dd=" فشل في الويب ";
							error_faild();
						}
					}}, 25000);
				}else{
					handler3 = new Handler();
					handler3.postDelayed(new Runnable() {public void run(){									
						if(!loadplay&&alertDialog_faild==null){
							webView.destroy();
							webState=false;
							dd=" فشل في الويب ";
							error_faild();
						}
					}}, 10000);
				}
			}else if(url.contains(".ico")&&webView.getVisibility()==View.VISIBLE){
				// While the view is visible, the retry flag is cleared and the timeout is 100 s,
				// so a failure here shows the report dialog instead of restarting.
				Constant.TRYAGAIN=false;
				handler3 = new Handler();
				handler3.postDelayed(new Runnable() {public void run(){									
					if(!loadplay&&alertDialog_faild==null){
						webView.destroy();
						webState=false;
						dd=" فشل في الويب ";
						error_faild();
					}
				}}, 100000);
			}
            super.onLoadResource(view, url);
        }
		
		@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	    @Override
	    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
			// Blocked requests get an empty text body instead of the real response, so the page
			// loads without them.
			ByteArrayInputStream EMPTTY = new ByteArrayInputStream("".getBytes());
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				if (MethodString.contains("%block%")) {
					ArrayList<String> blockme = Request.webBlock(MethodString);
					for (int i = 0; i < blockme.size(); i++) {
						if (request.getUrl().toString().contains(blockme.get(i))) {
							return new WebResourceResponse("text/plain","utf-8",EMPTTY);
						}
					}
				} 
			} 
			else {
				return super.shouldInterceptRequest(view, request);
			}
			return super.shouldInterceptRequest(view, request);		     
	    }
	    @Override
	    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
	        // Each of these hooks forwards to mDelegate when one is set. Otherwise it keeps the
	        // default WebViewClient behaviour.
	        if (mDelegate != null) {
	           mDelegate.onReceivedHttpAuthRequest(view, handler, host, realm);
	        } else {
	            super.onReceivedHttpAuthRequest(view, handler, host, realm);
	        }
	    }
	    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
	    @Override
	    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
	        if (mDelegate != null) {
	           return mDelegate.shouldOverrideKeyEvent(view, event);
	        } else {
	            return super.shouldOverrideKeyEvent(view, event);
	        }
	    }
	    @Override
	    public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
	        if (mDelegate != null) {
	           mDelegate.onUnhandledKeyEvent(view, event);
	        } else {
	            super.onUnhandledKeyEvent(view, event);
	        }
	    }	    
	    @Override
	    public void onScaleChanged(WebView view, float oldScale, float newScale) {
	        if (mDelegate != null) {
	           mDelegate.onScaleChanged(view, oldScale, newScale);
	        } else {
	            super.onScaleChanged(view, oldScale, newScale);
	        }
	    }
	    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
	    @Override
	    public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
	        if (mDelegate != null) {
	           mDelegate.onReceivedLoginRequest(view, realm, account, args);
	        } else {
	            super.onReceivedLoginRequest(view, realm, account, args);
	        }
	    }
	    private WebViewClient mDelegate;
		@Override
    	public void onPageFinished(final WebView view, String url) {
	    	// Request.webJs returns the id of an element to click at index 0 and a class name at
	    	// index 1. An empty entry skips that click.
	    	String []jsB=Request.webJs(MethodString);	
	    	// A click event is dispatched on the element with this id once the page finishes.
	    	if(!jsB[0].equals("")){//id
	    		jsValue=jsB[0];
	    		view.loadUrl("javascript:(function(){l=document.getElementById('"+ jsValue + "');e=document.createEvent('HTMLEvents');e.initEvent('click',true,true);l.dispatchEvent(e);})()");
	    	}
	    	// The first element of the class is clicked now. It is clicked again at 7 s, both by
	    	// events and by click(), and again at 15 s, so an element inserted later still gets a
	    	// click. The delayed runnables read jsValue when they run.
	    	if(!jsB[1].equals("")){//class
	    		jsValue=jsB[1];
	    		view.loadUrl("javascript:(function(){l=document.getElementsByClassName('" + jsValue + "')[0];e=document.createEvent('HTMLEvents');e.initEvent('click',true,true);l.dispatchEvent(e);})()");
	    		handler4 = new Handler();
				handler4.postDelayed(new Runnable() {public void run() {								
					view.loadUrl("javascript:(function(){l=document.getElementsByClassName('" + jsValue + "')[0];e=document.createEvent('HTMLEvents');e.initEvent('click',true,true);l.dispatchEvent(e);})()");
					view.loadUrl("javascript:(function(){l=document.getElementsByClassName('" + jsValue + "')[0];e=document.createEvent('HTMLEvents');e.initEvent('click',true,true);l.dispatchEvent(e);})()");
					view.loadUrl("javascript:document.getElementsByClassName('"+ jsValue +"')[0].click()");
				}}, 7000) ;
				handler5 = new Handler();
				handler5.postDelayed(new Runnable() {public void run() {								
					view.loadUrl("javascript:(function(){l=document.getElementsByClassName('" + jsValue + "')[0];e=document.createEvent('HTMLEvents');e.initEvent('click',true,true);l.dispatchEvent(e);})()");
				}}, 15000) ;
	    	}
	    }
	}	
	/******************************* start Permissions *********************************/
	private static final int PERMISSION_REQUEST_CODE = 1;
	@TargetApi(Build.VERSION_CODES.M)
	private boolean checkPermission() {
		// Only write access is checked. requestPermission asks for read access too.
		int result = ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE);
		if (result == PackageManager.PERMISSION_GRANTED) {
			return true;
		} else {
			return false;
		}
	}
	@TargetApi(Build.VERSION_CODES.M)
	private void requestPermission() {
		// Both branches make the same request. When the user has refused before, a toast
		// explaining the need is shown first.
		if (ActivityCompat.shouldShowRequestPermissionRationale(this, WRITE_EXTERNAL_STORAGE)) {
			Toast.makeText(this, "صلاحية التحميل متوقفة لديك .. يرجى تفعيلها لتستطيع تحميل الملفات", Toast.LENGTH_LONG).show();
			ActivityCompat.requestPermissions(this, new String[]{WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
		} else {
			ActivityCompat.requestPermissions(this, new String[]{WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
		}
	}
	@Override
	public void onRequestPermissionsResult(int requestCode,String permissions[], int[] grantResults) {
		switch (requestCode) {
			case PERMISSION_REQUEST_CODE:
				// A grant only logs. The user must press the download button again to start.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
						Log.e("value", "Permission Granted, Now you can use local drive .");
				} else {
					Toast.makeText(this, "صلاحية التحميل متوقفة لديك .. لن تستطيع تحميل الملفات", Toast.LENGTH_LONG).show();
				}
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}
	/******************************* start Download Request *********************************/
	private long DownloadData(Uri uri, View v) {
		// Below Q the files go to a Dramoction folder at the storage root, created here on first
		// use.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
			File folder = new File(Environment.getExternalStorageDirectory().getPath() + "/Dramoction");
			if (!folder.exists()) {
				folder.mkdirs();
			}
		}

		DownloadManager.Request request = new DownloadManager.Request(uri);
		// The page-fetch User-Agent is sent, since some servers tie the media link to the client
		// that fetched the page.
		request.addRequestHeader("User-Agent", userAgent);

		// RefMethode comes from the JSON Referer key and must parse as an integer. A value of 1
		// sends the rewritten page URL as the Referer.
		if(Integer.parseInt(RefMethode)==1){
			request.addRequestHeader("Referer", id);
		}
		// The system notification is visible during the download and stays after it completes.
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		request.setDescription("Download " + fileName + " from " + uri);
		request.setTitle("Dramoction");
		// Below Q the destination is a file URI in the Dramoction folder. From Q on, it is the
		// public Downloads directory under the same fileName.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
			request.setDestinationUri(Uri.parse("file://" + Environment.getExternalStorageDirectory().getAbsolutePath() + "/Dramoction/" + fileName));
		} else {
			request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
		}

		// The id is kept in did for the polling thread, and is also returned so the caller can
		// store it in DownloadId.
		return did = dManager.enqueue(request);
	}
	/******************************* start Download setupProgress ********************************/
	public void setupProgress() {
		// A background thread queries the download repeatedly. It stops when the status is
		// successful or failed, or when the row is gone after a cancel, and posts the percentage
		// to the arc after each query.
		new Thread(new Runnable(){	
			public void run() {
				boolean downloading = true;
				while (downloading){
					DownloadManager.Query q = new DownloadManager.Query();
					q.setFilterById(did);
					// All five status bits are set, so the filter matches the download in any
					// state and only the id narrows it.
					q.setFilterByStatus(DownloadManager.STATUS_FAILED|DownloadManager.STATUS_PAUSED|DownloadManager.STATUS_PENDING|DownloadManager.STATUS_RUNNING|DownloadManager.STATUS_SUCCESSFUL);

					cursor = dManager.query(q);					
					// An empty cursor means the download row no longer exists.
					if(cursor.moveToFirst()){
						int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
						bytes_downloaded = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));	
						int total = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
						if (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL) {
							downloading = false;
						}
						// a failed download makes no further progress
						if (status == DownloadManager.STATUS_FAILED) {
							downloading = false;
						}
						// Progress multiplies as a long first. For example, 30,000,000 bytes times
						// 100 exceeds the int range. Below 1 percent it shows 1 to mark that the
						// download started: 300,000 of 50,000,000 bytes gives 0, shown as 1, and
						// 25,000,000 gives 50.
						if (total > 0) {
							dl_progress = (int) ((bytes_downloaded * 100l)/total);
							if (dl_progress < 1) {
								dl_progress = 1;
							}else{
								dl_progress = (int) ((bytes_downloaded * 100l) / total);
							}
			            }else{
			            	// An unknown total, reported as zero or below, shows 0.
			            	dl_progress = 0;
			            }
					}else{
						// the download was removed
						downloading = false;
					}

					// The arc is a view, so its update must run on the UI thread.
					runOnUiThread(new Runnable() {
						public void run() {
							arc_progress.setProgress(dl_progress);
			            }
			        });
					// Each query opens a new cursor, so it is closed before the next one.
					cursor.close();			
				}
			}
		}).start();
	}

	/******************************* start Back key *********************************/
	private Menu menu;
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate menu to add items to action bar if it is present.
		getMenuInflater().inflate(R.menu.main_back, menu);
		this.menu = menu;
		return super.onCreateOptionsMenu(menu);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		//Respond to the action bar's Up/Home button
		switch (id) {
			// The toolbar's Up arrow behaves like the back key.
			case android.R.id.home:
				onBackPressed();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}
	// Shows the interstitial once it has loaded.
	private void showInterstitial() {
		// mInterstitialAd exists only after the Facebook interstitial has failed, and is shown
		// only once it has loaded.
		if (mInterstitialAd.isLoaded()) {mInterstitialAd.show();}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// During a download the back key opens a confirm dialog. super.onKeyDown is not called, so
		// the activity stays until the user chooses.
		if(keyCode == KeyEvent.KEYCODE_BACK && keyback.equals("yes")){
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this,R.style.AppTheme_Dark_Dialog);
			alertDialogBuilder.setTitle("الغاء التحميل");
			alertDialogBuilder.setMessage("هل تريد العودة للخلف والغاء تحميل الحلقة ؟").setCancelable(false)
					.setPositiveButton("الغاء التحميل",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int id) {
							// Confirming removes the download, deletes the file from the
							// Dramoction folder and closes the activity.
							dManager.remove(DownloadId);							
							String folder,filePath;
                            folder = Environment.getExternalStorageDirectory().getPath() + "/Dramoction/";
							filePath =folder + fileName;
							File delfile = new File(filePath);
							delfile.delete();
							finish();
						}
					}).setNegativeButton("استمرار التحميل",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});		
			AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.setIcon(R.drawable.ic_launcher);
			alertDialog.show();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	/******************************* start JSON Methode *********************************/
	JSONObject jsonObject;
	public void resultJson(String serverMethode,String fullServerName) {
		// serverMethod is a larger text holding one JSON object per server. Reading starts 20
		// characters before the quoted key, and the object runs from the next "{" to the first "}"
		// after it.
		String result=serverMethode.substring(Math.max(0, serverMethode.indexOf(fullServerName) - 20));
		// For example, in [{"server":"example","type":"2"}] the key is found at index 10, reading
		// starts at 0, and the object from index 1 is parsed. The key must lie within 20
		// characters of its own "{", and objects must not contain nested braces.
		result=result.substring(result.indexOf("{") );
		result=result.substring(0,result.indexOf("}") + 1);
       try {
    	   // Every key is read with getString in this order. A missing key throws, and the fields
    	   // after it keep their earlier values: empty strings from onCreate, while RefMethode
    	   // stays null.
    	   JSONObject object = new JSONObject(result);
    	   Vidbo_METHOD = object.getString("type");
    	   propertyName = object.getString("property1");      
    	   propertyValue = object.getString("property2");  
    	   CookiesName = object.getString("cookies1");  
    	   CookiesValue = object.getString("cookies2");  
    	   MethodString=object.getString("MethodString");	
    	   https=object.getString("https");	 
    	   DownloadOn=object.getString("Download");
    	   Embed_on=object.getString("embed");	 
    	   RefMethode=object.getString("Referer");
    	   replacement=object.getString("replacement");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	/******************************* start download *********************************/
	public void click_download(){		
		// Starts nothing by itself. It binds both download buttons to the current uri1, and each
		// call replaces the earlier listeners.
		download_adm.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				try {
					// Marks any later completion broadcast as a normal finish.
					cancel_Toast = "not";
					try {
						// getPackageInfo throws NameNotFoundException when the external download
						// app is absent. A toast asking the user to install it is shown instead.
						getPackageManager().getPackageInfo("com.dv.adm", 0);
						Intent i = new Intent(android.content.Intent.ACTION_VIEW, uri1);
						i.setPackage("com.dv.adm");
						i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						Intent in = Intent.createChooser(i, "التحميل عن طريق");
						startActivity(in);
					} catch (PackageManager.NameNotFoundException e) {
						Toast toast1 = Toast.makeText(Download_direct.this, "هذا التطبيق غير محمل لديك .. يرجى تثبيته على جهازك لكي تتمكن التحميل عن طريقه", Toast.LENGTH_LONG);
						toast1.setGravity(Gravity.TOP, 25, 400);
						toast1.getView().setBackgroundResource(R.color.color_alfa_65);
						toast1.show();
					} catch (ActivityNotFoundException e) {
						Toast toast1 = Toast.makeText(Download_direct.this, "هذا التطبيق غير محمل لديك .. يرجى تثبيته على جهازك لكي تتمكن التحميل عن طريقه", Toast.LENGTH_LONG);
						toast1.setGravity(Gravity.TOP, 25, 400);
						toast1.getView().setBackgroundResource(R.color.color_alfa_65);
						toast1.show();
					}
				} catch (Exception e) {
					Toast toast1 = Toast.makeText(Download_direct.this, "هذا التطبيق غير محمل لديك .. يرجى تثبيته على جهازك لكي تتمكن التحميل عن طريقه", Toast.LENGTH_LONG);
					toast1.setGravity(Gravity.TOP, 25, 400);
					toast1.getView().setBackgroundResource(R.color.color_alfa_65);
					toast1.show();
				}
			}		      
		});	
		
		// Saves uri1 through DownloadManager as "eps-cat" with .flv when the URL contains .flv,
		// otherwise .mp4. For example, eps 5 and cat Show give 5-Show.mp4.
		btn_download.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				cancel_Toast = "not";
		if (uri1.toString().contains(".flv")){
			fileName = eps + "-" + cat +".flv";
		}else {
			fileName = eps + "-" + cat +".mp4";
		}
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
					path_video=Environment.getExternalStorageDirectory().getPath()+ "/Dramoction/";
				}else{
					path_video=Environment.DIRECTORY_DOWNLOADS;
				}
				downloadurl=uri1;							
				// From Android M on, the write permission must already be granted. If it is not,
				// only the request runs and the user must tap again.
				if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.M) {
					if (checkPermission()) {
						cardView_down.setVisibility(View.GONE);
						titletext.setVisibility(View.GONE);
						arc_progress.setVisibility(View.VISIBLE);
						cardView.setVisibility(View.VISIBLE);
						cancel_download.setVisibility(View.VISIBLE);
						open_download.setVisibility(View.GONE);
						keyback = "yes";
						// The id returned by enqueue is needed by the receiver, the cancel button
						// and the open button.
						DownloadId = DownloadData(downloadurl, v);
						setupProgress();
					} else {
						requestPermission();
					}
				} else {
					// Below M the permission is granted at install, so the download starts at
					// once.
					cardView_down.setVisibility(View.GONE);
					titletext.setVisibility(View.GONE);
					arc_progress.setVisibility(View.VISIBLE);
					cardView.setVisibility(View.VISIBLE);
					cancel_download.setVisibility(View.VISIBLE);
					open_download.setVisibility(View.GONE);
					keyback = "yes";
					DownloadId = DownloadData(downloadurl, v);
					try {
						setupProgress();
					}catch (Exception e) {
					}
				}
			}		      
		});	

	}
	/******************************* start Deleted Video Error *********************************/
	public void error_delete(){
		// Runs when the fetched page reports the video as deleted. It logs an analytics event and
		// offers a mailed report. Both dialog buttons close the activity.
		cardView_down.setVisibility(View.GONE);
		// The country comes from the mobile network's ISO code and is shown as a display name in
		// the report.
		TelephonyManager tm = (TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        String CountryISO = tm.getNetworkCountryIso();
		if (CountryISO != null) {
			Locale locale = new Locale("", CountryISO);
			countryName = locale.getDisplayCountry();
		} else
			countryName = "غير معروفة";
		pDialog.hide();
		// The analytics event carries episode, category, page URL and country so failing links can
		// be found.
		Bundle bundle = new Bundle();
		bundle.putString(FirebaseAnalytics.Param.ITEM_NAME,eps+"/"+cat+"// delete file /" +VideoUrl);
		bundle.putString(FirebaseAnalytics.Param.ITEM_LIST, cat);
		bundle.putString(FirebaseAnalytics.Param.CONTENT, " delete file ");
		bundle.putString(FirebaseAnalytics.Param.ITEM_ID,VideoUrl );
		bundle.putString(FirebaseAnalytics.Param.LOCATION, countryName);
		mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this,R.style.AppTheme_Dark_Dialog);
		alertDialogBuilder.setTitle("مشكلة بالفيديو");
		alertDialogBuilder.setMessage("هناك مشكلة - رابط هذا الفيديو محذوف يرجى تجربة سرفر أخر ان وجد وان لم يوجد سرفر آخر يعمل يرجى ارسال تقرير لنا لكي يتم حل المشكلة وتعديل الرابط").setCancelable(false)
				.setPositiveButton("ارسال تقرير بالمشكلة",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						// The report opens a mail chooser with subject and body already filled,
						// then closes the activity.
						Intent emailTextIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
								"mailto", "support@app-feedback.example", null));
						emailTextIntent.putExtra(Intent.EXTRA_SUBJECT, "مشكلة في التحميل "+ serverName);
						emailTextIntent.putExtra(Intent.EXTRA_TEXT, " نوع المشكلة هي:  حذف رابط فيديو "
								+VideoUrl
								+" الاسم : " +eps
								+" من " +cat
								+" من نسخة التطبيق " + app_version + " حيث انا مقيم حالياً في "+ countryName);
						startActivity(Intent.createChooser(emailTextIntent,"ارسال تقرير المشكلة"));
						finish();
					}
				}).setNegativeButton("الغاء الأمر",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
				finish();
			}
		});		
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.setIcon(R.drawable.ic_launcher);
		alertDialog.show();
	}
	/******************************* start All Server Task *********************************/
	private class MyTask_AllServer extends AsyncTask<String, String, String> {
		public Download_direct activity;
		String[] m;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Each pass of the chain builds a fresh progress dialog in pDialog. Earlier passes
			// only hid theirs.
			pDialog = new ProgressDialog(Download_direct.this, R.style.AppTheme_Dark_Dialog);
			pDialog.setMessage("يرجى الانتظار بينما يتم تحضير التحميل");
			pDialog.setCancelable(false);
			pDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "الغاء التحميل",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which){
					pDialog.dismiss();
					finish();
				}
			} );
			pDialog.show();
		}
		@Override
		protected String doInBackground(String... params) {
			try {
				String response1=null;
				String url= params[0];
				// Request.headerConnection fetches the URL with the configured property, cookie
				// and optional extra header, and returns the user agent and the response body. Any
				// exception sets dd, clears the retry flag and yields null.
				m = Request.headerConnection(url,propertyName,propertyValue,CookiesName,CookiesValue,headerOn,HeaderName,HeaderValue);
				userAgent=m[0];
				if(m!=null)response1=m[1];
				return response1;
		    } catch (Exception e) {
		    	dd=e.toString()+ " in Request Header ";
				Constant.TRYAGAIN=false;
		    	return null;
			}
		}
		@Override
		protected void onPostExecute(String resultAll) {
			super.onPostExecute(resultAll);
			// A null or empty body shows the connection-problem alert instead of resolving.
			if (resultAll != null&&resultAll.length() != 0) {	
				// These tokens in the body mean the server reports the video as removed.
				if(resultAll.contains("video_null")||resultAll.contains("deleted")){
					error_delete();
				}else{
					// The retry flag is cleared so any failure in this pass shows the dialog,
					// unless a choice branch below arms it again.
					Constant.TRYAGAIN=false;
					// #CHOICE1#A#CHOICE2#B#CHOICE3#C lists alternative methods. Constant.CHOICE is
					// static, so it survives the restart done by error_faild. Each run uses the
					// next alternative and arms a retry while another one remains: run 1 uses A,
					// run 2 uses B, run 3 uses C.
					if(MethodString.contains("#CHOICE1#")){
						if(Constant.CHOICE == 1){
							MethodString=MethodString.substring(MethodString.indexOf("#CHOICE1#") + 9);
							MethodString=MethodString.substring(0,MethodString.indexOf("#CHOICE2#"));

							if(MethodString.contains("%Sweb%")){
								//**** loadWEB
								MyTask_WebServer(id);						
								dialogOn=false;
								noweb=false;
							}
							// Arming the retry makes error_faild restart the activity, and CHOICE
							// 2 then selects the second alternative.
							Constant.TRYAGAIN=true;
							Constant.CHOICE = 2;
						}else if(Constant.CHOICE == 2){
							// %Sweb% is tested before the cut, so a WebView marker in any later
							// alternative also starts the WebView.
							MethodString=MethodString.substring(MethodString.indexOf("#CHOICE2#") + 9);
							if(MethodString.contains("%Sweb%")){
								//**** loadWEB
								MyTask_WebServer(id);							
								dialogOn=false;
								noweb=false;
							}
							// Without a third alternative, the retry stays off and a failure on B
							// shows the dialog.
							if(MethodString.contains("#CHOICE3#")){
								MethodString=MethodString.substring(0,MethodString.indexOf("#CHOICE3#"));
								Constant.TRYAGAIN=true;
								Constant.CHOICE = 3;
							}
						}else if(Constant.CHOICE == 3){
							MethodString=MethodString.substring(MethodString.indexOf("#CHOICE3#") + 9);
							if(MethodString.contains("%Sweb%")){
								//**** loadWEB
								MyTask_WebServer(id);						
								dialogOn=false;
								noweb=false;
							}
						}
					}	
					
					// A pass reaches the page-cut methods only if no WebView was started in it.
					if(noweb){
						// Set by an earlier two-cut pass. The text after #Link2# becomes a one-cut
						// method for the page fetched now. For example, ...#Link2#P becomes
						// ^*1*^P. #Link3# is used the same way after a three-cut pass.
						if(link2On){
							Link2=MethodString.substring(MethodString.indexOf("#Link2#") + 7);
							MethodString="^*1*^"+Link2;
						}	
						if(link3On){
							Link3=MethodString.substring(MethodString.indexOf("#Link3#") + 7);
							MethodString="^*1*^"+Link3;
						}	
						// One cut: Request.postMethode1 cuts the final URL from the body. If it
						// throws, uri1 keeps its earlier value and the final check below decides.
						if(MethodString.contains("^*1*^")){//one cut 
							try{
								Allurl1=Request.postMethode1(resultAll,MethodString);
								// Applies the same HLS-to-mp4 rewrite used for WebView matches.
								if (Allurl1.contains("index-v1-a1.m3u8")){
									if(Allurl1.contains("hls/")){
										Allurl1=Allurl1.replace("hls/","");
										Allurl1=Allurl1.replace("index-v1-a1.m3u8","v.mp4");
									}
								}
								uri1 = Uri.parse(Allurl1);
								dialogOn = true;
								pDialog.hide();
							}catch(Exception e) {

							}
						}else if(MethodString.contains("^*2*^")){//two cut

							// Two cuts: the first cut gives a page URL that is fetched next. That
							// pass then uses the #Link2# part as its one-cut method.
							Allurl2=Request.postMethode2(resultAll,MethodString);
							pDialog.hide();
							new MyTask_AllServer().execute(Allurl2);
						
							dialogOn=false;
							link2On=true;
							
						}else if(MethodString.contains("^*3*^")){
							
							link_On=false;
							if(link_On){								
								if(MethodString.contains("#Link0#")){
									String temp1=MethodString.substring(MethodString.indexOf("#Link0#") + 7);
									temp1=temp1.substring(0,temp1.indexOf("#Link1#"));
									pDialog.hide();
									new MyTask_AllServer().execute(temp1);

						
									dialogOn=false;
									link_On=true;
								}
							}else{
								// Three cuts: Request.postMethode3 returns a header value and the
								// next URL. The next pass sends HeaderName with this value and
								// reads the #Link3# part.
								m = Request.postMethode3(resultAll,MethodString);
								Allurl3=m[0];
								Allurl4=m[1];

								HeaderValue=Allurl3;
								pDialog.hide();
								new MyTask_AllServer().execute(Allurl4);
						
								headerOn=true;
								link3On=true;
								dialogOn = false;
							}
						}else if(MethodString.contains("^*5*^")){
							// Type 5 takes two passes. The first cuts with the pattern between
							// #Link0# and #Link1# and fetches the result. The second reads a
							// header name and value, rebuilds MethodString and fetches the
							// original page again with that header.
							if(level_1){
								String temp1=MethodString.substring(MethodString.indexOf("#Link0#") + 7);
								temp1=temp1.substring(0,temp1.indexOf("#Link1#"));
								level_1=false;
								Allurl1=Request.postMethode1(resultAll,temp1);

								pDialog.hide();
								dialogOn = false;
								new MyTask_AllServer().execute(Allurl1);
						
							}else{
								m = Request.postMethode3(resultAll,MethodString);
								Allurl3=m[0];
								Allurl4=m[1];

								HeaderName=Allurl3;
								HeaderValue=Allurl4;
								headerOn=true;
								level_2=false;
								dialogOn = false;
								pDialog.hide();
								// Rebuilds the method from #Link3# onward. For example,
								// ...#Link3#D#Link4#E becomes ^*2*^#Link1#D#Link2#E, and without
								// #Link4# it becomes ^*1*^#Link1#D.
								if(MethodString.contains("#Link4#")){
									MethodString=MethodString.substring(MethodString.indexOf("#Link3#"));
									MethodString=MethodString.replace("#Link3#","#Link1#");
									MethodString=MethodString.replace("#Link4#","#Link2#");
									MethodString="^*2*^"+MethodString;
								}else{
									MethodString=MethodString.substring(MethodString.indexOf("#Link3#"));
									MethodString=MethodString.replace("#Link3#","#Link1#");
									MethodString="^*1*^"+MethodString;
								}
								new MyTask_AllServer().execute(VideoUrl);
						
							}
						}else if(MethodString.contains("^*6*^")){	
							String temp2;	
							// The type 6 templates are parsed once. Each #SLevel i#...#ELevel i
							// section becomes LinksReq[i], and its #SReq#...#EReq# part becomes
							// Requests[i].
							if(FirstLevel){
								FirstLevel=false;
								// Counts the #SLevel markers. For example, two sections give a
								// split length of 3, so LevelNum is 2.
								LevelNum = (MethodString.split("#SLevel").length) - 1 ;
								temp2=MethodString;
								for(int i=0;i<LevelNum;i++){
									// Starting one character past the #, cutting at #ELevel i and
									// then after the first # leaves only the section body. For
									// example, #SLevel0#body#ELevel0 gives body.
									String temp1=temp2.substring(temp2.indexOf("#SLevel"+i) + 1);
									temp1=temp1.substring(0,temp1.indexOf("#ELevel"+i));

									temp1=temp1.substring(temp1.indexOf("#")+1);
									LinksReq.add(temp1);
								}
								int num_link = MethodString.split("#SLink").length-1;
								for(int i=0;i<num_link;i++){
									temp2=MethodString.substring(MethodString.indexOf("#SLink"+i) + 1);
									String temp1=temp2.substring(0,temp2.indexOf("#ELink"));
									
									temp1=temp1.substring(temp1.indexOf("#")+1);
									Links.add(temp1);								
								}
								levelCount=LinksReq.size();								
								for(int a=0;a<levelCount;a++){									
									// The request template is the text after the last # inside
									// #SReq#...#EReq#, so the template itself must contain no #.
									temp2=LinksReq.get(a).substring(LinksReq.get(a).indexOf("#SReq#")); 
									String temp1=temp2.substring(0,temp2.indexOf("#EReq#"));
									
									temp2=temp1.substring(temp1.lastIndexOf("#")+1);
									Requests.add(temp2);
								}
							}
							// Each pass handles level LevelCurrent against the page just fetched.
							// It cuts that level's links, builds the next request URL and header,
							// then either finishes or fetches again.
							if(LevelCurrent<LevelNum){
								String temp3=LinksReq.get(LevelCurrent);
								// The level's links run from the first to the last #SLink number.
								// For example, #SLink2#p2#ELink#SLink3#p3#ELink gives a=2 and b=4,
								// so patterns p2 and p3 are applied to the body.
								temp2 =temp3.substring(temp3.indexOf("#SLink") + 6) ;
								String number1 = temp2.substring(0, temp2.indexOf("#"));
								int a=Integer.parseInt(number1);
								temp2 =temp3.substring(temp3.lastIndexOf("#SLink") + 6) ;
								String number2 = temp2.substring(0, temp2.indexOf("#"));
								int b=(Integer.parseInt(number2))+1;
								// fetch every link of this level
								for(;a<b;a++){
									// Results are appended to result_link across all levels. A
									// LinkN placeholder therefore matches link N only when links
									// are numbered from 0 in order across levels.
									String temp1=temp3.substring(temp3.indexOf("#SLink" + a) + 1);
									temp1=temp1.substring(0,temp1.indexOf("#ELink"));
									temp1=temp1.substring(temp1.indexOf("#")+1);
									resulturl=Request.newMethode1(resultAll,decode,temp1);
									result_link.add(resulturl);
								}
								// build the request link
								temp2=Requests.get(LevelCurrent).substring(Requests.get(LevelCurrent).indexOf("$Slnk$"));
								String value=temp2.substring(0,temp2.indexOf("$Elnk$"));
								value=value.substring(value.lastIndexOf("$")+1);
								if(value.contains("÷id÷"))
								value=value.replace("÷id÷",VideoUrl);
								else if(value.contains("÷cut÷"))
								value=value.replace("÷cut÷",idCut);
								if(value.contains("Link")){
									String temp1=value.substring(value.indexOf("Link") + 4);
									temp1=temp1.substring(0,1);
									int num_link=Integer.parseInt(temp1);

									try{
										resulturl =result_link.get(num_link);
										value=value.replace("Link"+num_link, resulturl);
									}catch(Exception e){
										dd=e.toString()+ " in Request Methode6 ";
										Constant.TRYAGAIN=false;
										error_faild();
									}
								}			
															
								// An optional $Sadd$ part, with the same placeholders, is appended
								// to the base URL.
								int pos=0;
								temp2=Requests.get(LevelCurrent).substring(Requests.get(LevelCurrent).indexOf("$Sadd$"));
								String value2=temp2.substring(0,temp2.indexOf("$Eadd$"));
								value2=value2.substring(value2.lastIndexOf("$")+1);
								if(!value2.isEmpty()){
									if(value2.contains("÷id÷"))
									value2=value2.replace("÷id÷",VideoUrl);
									else if(value2.contains("÷cut÷"))
									value2=value2.replace("÷cut÷",idCut);
									if(value2.contains("Link")){
										String temp1=value2.substring(value2.indexOf("Link") + 4);
										temp1=temp1.substring(0,1);
										int num_link=Integer.parseInt(temp1);

										try{
											resulturl =result_link.get(num_link);
											value2=value2.replace("Link"+num_link, resulturl);
										}catch(Exception e){
											dd=e.toString()+ " in Request Methode6 ";
											Constant.TRYAGAIN=false;
											error_faild();
										}
									}			
								resulturl =value +value2;
								}else{
								resulturl =value;
								}
								// optional edits of the request link
								if(Requests.get(LevelCurrent).contains("$Schstr$")){
									temp2=Requests.get(LevelCurrent).substring(Requests.get(LevelCurrent).indexOf("$Schstr$"));
									value=temp2.substring(0,temp2.indexOf("$Echstr$"));
									value=value.substring(value.lastIndexOf("$")+1);
								
									String temp22=Requests.get(LevelCurrent).substring(Requests.get(LevelCurrent).indexOf("$Schnum$"));
									value2=temp22.substring(0,temp22.indexOf("$Echnum$"));
									value2=value2.substring(value2.lastIndexOf("$")+1);
									if(value.contains("Link")){
										String temp1=value.substring(value.indexOf("Link") + 4);
										temp1=temp1.substring(0,1);
										int num_link=Integer.parseInt(temp1);
										try{
											String linked =result_link.get(num_link);
											value=value.replace("Link"+num_link, linked);
										}catch(Exception e){
											dd=e.toString()+ " in Request Methode6 ";
											Constant.TRYAGAIN=false;
											error_faild();
										}
									}
									if(value2.contains("Link")){
										String temp1=value2.substring(value2.indexOf("Link") + 4);
										temp1=temp1.substring(0,1);
										int num_link=Integer.parseInt(temp1);
										try{
											String linked =result_link.get(num_link);
											value2=value2.replace("Link"+num_link, linked);
											if(value2.contains(" ")){
												String Arith1[] = value2.split(" ");
												pos=Integer.parseInt(Arith1[0])+Integer.parseInt(Arith1[1]);
											}else{
												pos=Integer.parseInt(value2);
											}
										}catch(Exception e){
											dd=e.toString()+ " in Request Methode6 ";
											Constant.TRYAGAIN=false;
											error_faild();
										}
									}
									try{
										resulturl=resulturl.substring(0,pos)+value+resulturl.substring(pos);										
									}catch(Exception e){
										dd=e.toString()+ " in Request Methode6 ";
										Constant.TRYAGAIN=false;
										error_faild();
									}
								}
								// $Schdel$ gives a 1-based position of one character to delete.
								// For example, 5 removes index 4. The value must contain LinkN, or
								// pos ends at -1, substring throws and error_faild runs.
								if(Requests.get(LevelCurrent).contains("$Schdel$")){
									pos=0;
									temp2=Requests.get(LevelCurrent).substring(Requests.get(LevelCurrent).indexOf("$Schdel$"));
									value=temp2.substring(0,temp2.indexOf("$Echdel$"));
									value=value.substring(value.lastIndexOf("$")+1);
								
									if(value.contains("Link")){
										String temp1=value.substring(value.indexOf("Link") + 4);
										temp1=temp1.substring(0,1);
										int num_link=Integer.parseInt(temp1);
										try{
											String linked =result_link.get(num_link);
											value=value.replace("Link"+num_link, linked);
											if(value.contains(" ")){
												String Arith1[] = value.split(" ");
												pos=Integer.parseInt(Arith1[0])+Integer.parseInt(Arith1[1]);
											}else{
												pos=Integer.parseInt(value);
											}
										}catch(Exception e){
											dd=e.toString()+ " in Request Methode6 ";
											Constant.TRYAGAIN=false;
											error_faild();
										}
									}
									pos=pos-1;
									try{
										resulturl=resulturl.substring(0,pos)+resulturl.substring(pos+1);										
									}catch(Exception e){
										dd=e.toString()+ " in Request Methode6 ";
										Constant.TRYAGAIN=false;
										error_faild();
									}
								}
								// $Schrep1$ and $Schrep2$ replace every occurrence of the first
								// value with the second. Both accept a LinkN placeholder.
								if(Requests.get(LevelCurrent).contains("$Schrep1$")){
									temp2=Requests.get(LevelCurrent).substring(Requests.get(LevelCurrent).indexOf("$Schrep1$"));
									value=temp2.substring(0,temp2.indexOf("$Echrep1$"));
									value=value.substring(value.lastIndexOf("$")+1);									
									if(value.contains("Link")){
										String temp1=value.substring(value.indexOf("Link") + 4);
										temp1=temp1.substring(0,1);
										int num_link=Integer.parseInt(temp1);
										try{
											String linked =result_link.get(num_link);							
											value=value.replace("Link"+num_link, linked);
										}catch(Exception e){
											dd=e.toString()+ " in Request Methode6 ";
											Constant.TRYAGAIN=false;
											error_faild();
										}
									}
									String temp22=Requests.get(LevelCurrent).substring(Requests.get(LevelCurrent).indexOf("$Schrep2$"));
									value2=temp22.substring(0,temp22.indexOf("$Echrep2$"));
									value2=value2.substring(value2.lastIndexOf("$")+1);
									if(value2.contains("Link")){
										String temp1=value2.substring(value2.indexOf("Link") + 4);
										temp1=temp1.substring(0,1);
										int num_link=Integer.parseInt(temp1);
										try{
											String linked =result_link.get(num_link);							
											value2=value2.replace("Link"+num_link, linked);
										}catch(Exception e){
											dd=e.toString()+ " in Request Methode6 ";
											Constant.TRYAGAIN=false;
											error_faild();
										}
									}
									try{
										resulturl=resulturl.replace(value, value2);										
									}catch(Exception e){
										dd=e.toString()+ " in Request Methode6 ";
										Constant.TRYAGAIN=false;
										error_faild();
									}
								}
								//File:property and value
								temp2=Requests.get(LevelCurrent).substring(Requests.get(LevelCurrent).indexOf("$Sk$"));
								String keyName=temp2.substring(0,temp2.indexOf("$Ek$"));
								keyName=keyName.substring(keyName.lastIndexOf("$")+1);
								if(!keyName.isEmpty())propertyName=keyName;
								String temp22=Requests.get(LevelCurrent).substring(Requests.get(LevelCurrent).indexOf("$Sv$"));
								String keyValue=temp22.substring(0,temp22.indexOf("$Ev$"));
								keyValue=keyValue.substring(keyValue.lastIndexOf("$")+1);
								if(keyValue.contains("÷id÷"))
								keyValue=keyValue.replace("÷id÷",VideoUrl);
								else if(keyValue.contains("÷cut÷"))
								keyValue=keyValue.replace("÷cut÷",idCut);
								if(keyValue.contains("Link")){
									String temp1=keyValue.substring(keyValue.indexOf("Link") + 4);
									temp1=temp1.substring(0,1);			
									int num_link=Integer.parseInt(temp1);									
									try{
										String linked =result_link.get(num_link);							
										keyValue=keyValue.replace("Link"+num_link, linked);
									}catch(Exception e){
										dd=e.toString()+ " in Request Methode6 ";
										Constant.TRYAGAIN=false;
										error_faild();
									}
								}
								try{
									if(!keyValue.isEmpty())propertyValue=keyValue;
									// The level is counted done only after its request and header
									// have been built.
									LevelCurrent=LevelCurrent+1;									
								}catch(Exception e){
									dd=e.toString()+ " in Request Methode6 ";
									Constant.TRYAGAIN=false;
									error_faild();
								}
								// After the last level, resulturl is the media link. An .flv link
								// opens VideoViewBuffer for playback and closes this screen. Any
								// other link goes to uri1 for the final check.
								if(LevelCurrent==LevelNum){//#endLevel
									try{
										Allurl1=resulturl;
										if(Allurl1.contains(".flv")) {
											Intent intent = new Intent(Download_direct.this, VideoViewBuffer.class);
											intent.putExtra("id", Allurl1);
											startActivity(intent);
											finish();
										}else {
											dialogOn=true;
											uri1 = Uri.parse(Allurl1);
										}
									}catch(Exception e){
										
									}
								}else{
									// Otherwise the built URL is fetched as the next level's page.
									dialogOn=false;
									pDialog.hide();
									new MyTask_AllServer().execute(resulturl);
						
								}
							}
						}										
					}
				}
				// A pass that produced a final link checks it. It must contain "http" and no angle
				// brackets, which would mean HTML leaked into a cut. Only then are the download
				// buttons armed, otherwise error_faild runs.
				if(dialogOn){
					if (uri1 != null && uri1.toString().contains("http")) {
						if (!uri1.toString().contains(">") && !uri1.toString().contains("<")) {
							pDialog.hide();
							click_download();
						} else {
							pDialog.hide();
							error_faild();
						}
					} else {
						pDialog.hide();
						error_faild();
					}
				}
			}else{
				// The connection-problem alert replaces the download card.
				pDialog.hide();
				cardView_down.setVisibility(View.GONE);
				alert.showAlertDialog(Download_direct.this, "مشكلة بالاتصال","هناك مشكلة بالاتصال يرجى التأكد من جودة الانترنيت لديك واعادة المحاولة مجدداً", false);
			}
		}
	}
	/******************************* start youtube-dl Task *********************************/
	public class MyTask_quality extends AsyncTask<String, String, String> {
		public Download_direct activity;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(Download_direct.this, R.style.AppTheme_Dark_Dialog);
			pDialog.setMessage("يرجى الانتظار بينما يتم تحضير التحميل");
			pDialog.setCancelable(false);
			pDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "الغاء التحميل",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which){
					pDialog.dismiss();
					finish();
				}
			} );
			pDialog.show();							
	    }
		 @Override
		protected String doInBackground(String... params) {
				// path is the app files directory. The environment points PYTHONHOME, PYTHONPATH
				// and LD_LIBRARY_PATH at the python 2.7 runtime under it, and TEMP at its tmp
				// folder.
				String path=params[0];
				VideoUrl=params[1];

				Map myenv = new HashMap();
				myenv.put("PYTHONPATH", path+"/extras/python"+":"+path+"/python/lib/python2.7/lib-dynload"+":"+path+"/python/lib/python2.7");
				myenv.put("TEMP", path+"/extras/tmp");
				myenv.put("PYTHONHOME", path+"/python");
				myenv.put("LD_LIBRARY_PATH", path+"/python/lib:"+path+"/python/lib/python2.7/lib-dynload");
				ssl="";

				
				// For youtube URLs a fixed format is requested with -f. Other URLs use
				// youtube-dl's default choice. Verbose output is kept in dd for parsing and for
				// error reports.
				if (VideoUrl.contains("youtube")) {
					dd=CommandProcess.executeCommand(path+"/python/bin/python  "+path+"/youtube-dl"+ssl+" -f 18 -v "+ VideoUrl, myenv);
				}else{
					dd=CommandProcess.executeCommand(path+"/python/bin/python  "+path+"/youtube-dl"+ssl+" -v "+ VideoUrl, myenv);
				}
				try {					
					// In verbose output, the media URL follows "downloader on". It is cut from the
					// first http after that marker up to the next single quote.
					if(dd.contains("downloader on")){
						URL=dd.substring(dd.indexOf("downloader on") + 13);
						URL=URL.substring(URL.indexOf("http"));
						URL=URL.substring(0,URL.indexOf("'"));				
					}else if(dd.contains("https://yt-dl.org/bug")){
						URL="";
					}else{
						// Otherwise the URL is taken as everything from the first http with
						// newlines removed, unless the text contains Error or ERROR.
						if(dd.contains("http")){
							dd=dd.substring(dd.indexOf("http"));
							if(dd.contains("\n")) dd=dd.replace("\n","");
						}
						if(dd.contains("Error")){
							URL="";
						}else if(dd.contains("ERROR")){
							URL="";
						}else{
							URL=dd;
						}
					}
					// For one CDN host, the /video/ path is rewritten to its m3u8 playlist form.
					if (URL.contains("mycdn.me")){
						if(URL.contains("/video/")){
						    URL=URL.replace("/video/","/video.m3u8");
						}
					}
					return URL;					
				}catch (Exception e) {
	    			e.printStackTrace();
					return null;
				}
		 }
	     public void showToast(String msg) {
	         Toast.makeText(Download_direct.this, msg, Toast.LENGTH_LONG).show();
	     }
	     @Override
	    protected void onPostExecute(String result) {
	    	super.onPostExecute(result);
	    	// A null or empty result means extraction failed, and error_faild decides between a
	    	// restart and the dialog.
	    	if(result!=null&&result.length()!=0){
			   	if (result.contains("index-v1-a1.m3u8")){
					if(result.contains("hls/")){
						result=result.replace("hls/","");
						result=result.replace("index-v1-a1.m3u8","v.mp4");
					}
				}
				// The HLS-to-mp4 rewrite is applied before the link is handed to the download
				// buttons.
				uri1 = Uri.parse(result);  
				click_download();
				pDialog.hide();
		    }else{
	    		pDialog.hide();
	    		error_faild();
		    }
	    }
	}
	/******************************* start Error Method *********************************/
	public void error_faild(){
	try {
		cardView_down.setVisibility(View.GONE);
		// Only the first call in this activity instance acts. Every exception in the body is
		// caught and dropped.
		if (errorfaild_on) {
			errorfaild_on = false;
			// With a retry armed, the activity restarts itself with the same intent and no
			// animation. The static Constant.CHOICE then selects the next alternative. The flag is
			// cleared, so a second failure shows the dialog.
			if (Constant.TRYAGAIN) {
				Intent intent = getIntent();
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				finish();
				overridePendingTransition(0, 0);
				startActivity(intent);
				overridePendingTransition(0, 0);
				Constant.TRYAGAIN = false;
			} else {
				// Without a retry, the progress dialog is hidden, the failure is logged to
				// analytics with dd, and the report dialog is shown.
				pDialog.hide();
				TelephonyManager tm = (TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
				String CountryISO = tm.getNetworkCountryIso();
				if (CountryISO != null) {
					Locale locale = new Locale("", CountryISO);
					countryName = locale.getDisplayCountry();
				} else
					countryName = "غير معروفة";

				// The event carries the diagnostic text dd with episode, category, page URL and
				// country.
				Bundle bundle = new Bundle();
				bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, eps + "/" + cat + "//" + dd + "/" + VideoUrl);
				bundle.putString(FirebaseAnalytics.Param.ITEM_LIST, cat);
				bundle.putString(FirebaseAnalytics.Param.CONTENT, dd);
				bundle.putString(FirebaseAnalytics.Param.ITEM_ID, VideoUrl);
				bundle.putString(FirebaseAnalytics.Param.LOCATION, countryName);
				mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.AppTheme_Dark_Dialog);
				alertDialogBuilder.setTitle("مشكلة بالسرفر");
				alertDialogBuilder.setMessage("هناك مشكلة في التحميل من هذا السرفر يرجى تجربة سرفر آخر ان وجد وان لم يكن هناك سرفر آخر يعمل يرجى ارسال التقرير الينا لمعرفة المشكلة وحلها").setCancelable(false)
						.setPositiveButton("ارسال تقرير بالمشكلة", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								String to[] = {"support@app-feedback.example"};
								// The report is a plain-text send intent with recipient, subject
								// and a body holding dd, the URL and the app version.
								Intent emailIntent = new Intent(Intent.ACTION_SEND);
								emailIntent.setData(Uri.parse("mailto:"));
								emailIntent.setType("text/plain");
								emailIntent.putExtra(Intent.EXTRA_EMAIL, to);
								emailIntent.putExtra(Intent.EXTRA_SUBJECT, "مشكلة في التحميل " + serverName);
								emailIntent.putExtra(Intent.EXTRA_TEXT, " نوع المشكلة هي: " + dd
										+ " من الرابط " + VideoUrl
										+ " الاسم : " + eps
										+ " من " + cat
										+ " من نسخة التطبيق " + app_version + " حيث انا مقيم حالياً في " + countryName);
								startActivity(Intent.createChooser(emailIntent, "ارسال تقرير المشكلة"));
								finish();
							}
						}).setNegativeButton("الغاء الأمر", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						finish();
					}
				});
				// Kept in a field so WebView timeouts see that a failure is already shown and a
				// late match can dismiss it.
				alertDialog_faild = alertDialogBuilder.create();
				alertDialog_faild.setIcon(R.drawable.ic_launcher);
				// Showing fails with BadTokenException when the activity window is already gone.
				// This is logged instead of crashing.
				try {
					alertDialog_faild.show();
				} catch (WindowManager.BadTokenException e) {
					Log.e("WindowManagerBad ", e.toString());
				}
			}
		}
		} catch (Exception e) {

	}
	}	
/******************************* end  *********************************/	
}
