/*
 * Takes a video link from the launching intent, works out a direct stream URL for it, and appends
 * a trace of each step to two on-screen text views. onCreate cleans the link and derives a short
 * server name from it, then looks that name up in the per-server JSON rules carried in the
 * serverMethod extra. The rule's type chooses one of several resolvers: a chain of HTTP fetches
 * driven by markers in MethodString, youtube-dl run under a bundled Python, a scrape of a packed
 * page, a two-stage live-server fetch, or a hidden WebView whose loaded resources are matched.
 * Every resolver shares the activity's mutable fields, and writes any link it finds into pResult.
 * Failures lead to alerts, error_faild or error_delete. onDestroy clears pending timers, destroys
 * the WebView and cancels the tasks it holds.
 */
package com.daldera.dramoctian;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.HttpAuthHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.android.python27.CommandProcess;
import com.example.util.Constant;
import com.example.util.JsonUtils;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.drm.FrameworkMediaDrm;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.ads.AdsLoader;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One Activity owns all resolver state; the inner AsyncTasks and the WebViewClient read and write
 * its fields directly, so the order in which callbacks run decides what each field holds.
 */
public class PlayerActivity_debug extends Activity {

	
	protected VideoView videoView;
	/**
	 * debug1 shows the running step trace and debug2 the links found; each update appends to
	 * debugText1 or debugText2 and then resets the whole text of the view.
	 */
	TextView debug1,debug2;
	String debugText1 = "", debugText2 = "";

	 Intent intent2,intentRestart;
	/**
	 * pResult receives the resolved stream URI; the final checks treat null, a value without
	 * "http", or a value with '<' or '>' as a failed resolution.
	 */
	Uri resurl, pResult;
	boolean intertestAd = false;
	JSONObject jsonObject;
	WebView webView;
	boolean webState = false;
	String app_version;
	AlertDialog alertDialog_faild;
	/**
	 * handler3 drives the WebView failure timeouts and handler4/handler5 the delayed synthetic
	 * clicks; onDestroy clears the callbacks of all five.
	 */
	Handler handler1, handler2, handler3, handler4, handler5;

	String EaResult;
	static String numDecode;
	String xkey, sub3, idStr, eaStr, countryName, jsValue, lasturl, result2, replacement, tuneurl;

	boolean uqloaref=false;
	
	/**
	 * Most of these are filled from the server's JSON rule by resultJson. dd holds either the last
	 * error description or the raw youtube-dl output; it starts as a generic user-facing message.
	 */
	String VideoUrl, URL, Vidbo_METHOD, propertyName, propertyValue,
			CookiesName, CookiesValue, MethodString, serverAddress, idCut,
			idCode, firstCode, secondCode, cdnCode, userAgent,
			newAllurl1, eps, cat, dd = " مشكلة غير محددة ", dd1, ref, quality,
			vidhls,DownloadOn,vidname,Embed_on,vidzi_prob,RefMethode;
	/**
	 * Static, so it keeps its value for the whole process; onCreate overwrites it with the text
	 * after '$' in the link, and CdnTask sends it as the Referer header.
	 */
	public static String refrer = "no";
   String  HeaderName,https,ssl,HeaderValue,serverMethod,serverId;
	String Link1,Link2,Link3,ddchange,ddchange2,Allurl1="",Allurl2="",Allurl3="",Allurl4="";
	String[] CookieN, CookieV, PropertyN, PropertyV;
	boolean clearHistory = false;
	/**
	 * Used by the "^*6*^" method: LevelNum is the number of levels parsed from MethodString,
	 * LevelCurrent the index of the next level to process, and levelCount the number of collected
	 * level texts.
	 */
	int strt, numbInt3, LevelNum, LevelCurrent = 0, levelCount;
	/**
	 * Makes the "^*6*^" grammar parse only on the first response; later chained fetches reuse the
	 * parsed lists.
	 */
	boolean FirstLevel = true;
	/**
	 * LinksReq holds each level's text and Requests each level's request template, both indexed by
	 * level; result_link collects extracted values across all levels in order, and templates refer
	 * to it as Link0..Link9.
	 */
	ArrayList<String> LinksReq = new ArrayList<>();
	ArrayList<String> Links = new ArrayList<>();
	ArrayList<String> Requests = new ArrayList<>();
	ArrayList<String> result_link = new ArrayList<>();
	Boolean onplay = false;


	/**
	 * Configured in the static initializer to accept cookies only from the server that set them.
	 */
	private static final CookieManager DEFAULT_COOKIE_MANAGER;
	private String id;
	private boolean mIsFinished = false;
	static CountDownTimer myTimer;
    
    String serverName,FullNameServer;

	private ViewGroup adUiViewGroup;
	private AdsLoader adsLoader;
	private DataSource.Factory dataSourceFactory;
	private TrackGroupArray lastSeenTrackGroupArray;
	private Uri loadedAdTagUri;
	private FrameworkMediaDrm mediaDrm;
	private MediaSource mediaSource;
	private SimpleExoPlayer player;
	private DefaultTrackSelector trackSelector;
	private DefaultTrackSelector.Parameters trackSelectorParameters;
	private boolean startAutoPlay;
	private long startPosition;
	private int startWindow;
    
    /**
     * References kept so onDestroy can cancel the tasks still running.
     */
    private MyTask t;
	private VidUpTask task_vidup;
	private CdnTask task_cdn;
	private MyTask_quality t_quality;
	private MyTask_LiveServer task_LiveServer;
	private MyTask_AllServer task_allServer;
	static SharedPreferences mSharedPreferences;
	static Context context;

	static {
        // Runs once when the class loads, before any instance exists.
        DEFAULT_COOKIE_MANAGER = new CookieManager();
        DEFAULT_COOKIE_MANAGER.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
        // Reset at class load; onCreate replaces it only when the link contains '$'.
        refrer = "no";
    }

	private boolean pausedInOnStop = false;

	
	/**
	 * Shows the simple title-and-message alerts used for connection, server-busy and
	 * disabled-server cases.
	 */
	AlertDialogManager alert= new AlertDialogManager();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		// requestWindowFeature has to run before setContentView, otherwise the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		
	// Reported in the body of the problem-report emails.
	app_version = "1.0";

	setContentView(R.layout.debug_layout);
	debug1=findViewById(R.id.debug_text1);
	debug2=findViewById(R.id.debug_text2);
		
	// Desktop Chrome user agent; MyTask_AllServer replaces it with the first value returned by
	// Request.headerConnection.
	userAgent = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/80.0.3987.149 Safari/537.36";
		
		
		// The "id" and "serverMethod" extras must be present; a missing one gives a
		// NullPointerException at the first contains call.
		Bundle extras = getIntent().getExtras();
		id = (String) extras.get("id");
		if (id.contains("?st=")){
			id= id.substring(0,id.indexOf("?st="));
		}
		eps = (String) extras.get("eps");
		cat = (String) extras.get("cat");
		 quality =(String) extras.get("quality");
		 vidhls= (String) extras.get("vidhls");
		    vidname= (String) extras.get("vidname");
		 serverMethod= (String) extras.get("serverMethod");
		 // Feeds the decode field, which Request.newMethode1 receives in the WebView and "^*6*^"
		 // paths.
		 decode= (String) extras.get("decode");
			
			// VideoUrl keeps the link before any '$' split; it is used in reports and as the ÷id÷
			// substitution, and the youtube-dl tasks overwrite it from their background thread.
			VideoUrl=id;

			// onDestroy relaunches with the id prefixed by "Error:", so such a launch goes
			// straight to the failure dialog.
			if (VideoUrl.contains("Error:")) {
				error_faild();
			} else if ((id.contains(".mp4") || id.contains(".m3u8"))
					&& !id.contains("wintv")) {

				pResult = Uri.parse(id);

			} else {
				
				serverId=id.substring(id.indexOf("://")+3);
				serverId=id.substring(0, id.indexOf("/"));

				
				
				// Rule fields start empty so later contains/equals calls never meet null; if no
				// rule matches or parsing fails, Vidbo_METHOD stays empty and none of the type
				// branches run.
				Vidbo_METHOD = propertyName = propertyValue = CookiesName = CookiesValue = MethodString =DownloadOn=https=Embed_on=replacement="";
				vidzi_prob="no";
				if (id.contains("$")) {

					refrer= id.substring(id.indexOf("$") + 1);
					
					
					id= id.substring(0,id.indexOf("$"));
					
				} 
				
				
				serverAddress =id;
						
							if (serverAddress.contains("www.")) {
							
							serverAddress = serverAddress.replace("www.", "");
							}
						
						if (serverAddress.contains("embed.")) {
										
										serverAddress = serverAddress.replace("embed.", "");
										}
										
									
						serverAddress =serverAddress.substring(serverAddress.indexOf("//") + 2);
						if (serverAddress.contains(".htm")) {
							serverAddress= serverAddress.substring(0, serverAddress.indexOf(".htm"));}
						if (serverAddress.contains("/")) {
							serverAddress= serverAddress.substring(0, serverAddress.indexOf("/"));}
						serverAddress =serverAddress.substring(0, serverAddress.lastIndexOf("."));
						if (serverAddress.contains(".")){
						serverAddress= serverAddress.substring(serverAddress.indexOf(".")+1);}
						// Wrapping the name in quotes makes the lookup in serverMethod match a
						// whole JSON string, so "\"example\"" does not match inside
						// "\"myexample\"".
						FullNameServer="\""+serverAddress+"\"";
						// A string's indexOf of itself is 0, so this is substring(2): "example"
						// gives "ample". serverName is used only in report email subjects.
						serverName=serverAddress.substring(serverAddress.indexOf(serverAddress)+2);
						
						
					
						String idPath = id.substring(id.indexOf("//") + 2);
					if (id.contains("shahidlive")  && id.contains("vidpage")){
						id=id.replace("vidpage_", "Play/");}
						
							
							if (idPath.contains("/")) {
								
								idPath = idPath.substring(idPath.indexOf("/") + 1);
								
							}

							if (idPath.contains("/")) {

								idCut = idPath.substring(idPath.lastIndexOf("/") + 1);
								if (idCut.contains(".htm")) {
									idCut = idCut.substring(0,
											idCut.lastIndexOf(".htm"));
								}

							} else if (idPath.contains("embed-")) {

								idCut = idPath.substring(idPath
										.lastIndexOf("embed-") + 6);
								if (idCut.contains(".htm")) {
									idCut = idCut.substring(0,
											idCut.lastIndexOf(".htm"));
								}
							}
						
							// A rule applies only when serverMethod names this server in quotes;
							// otherwise the link goes to the youtube-dl --dump-json task at the
							// end.
							if (serverMethod.contains(FullNameServer)){
								
								//***	Allow Method
								
								resultJson(serverMethod,FullNameServer);
								
								
							//**	fix https	
							if (https.equals("1"))
										{
								if (id.contains("http://")){id = id.replace("http", "https");}
										}else {
								if (id.contains("https://")){id = id.replace("https", "http");}
										}	
							//**	fix embed	
							if (Embed_on.equals("1"))
											{
								}else {
								if (id.contains(Embed_on)){
									id = id.replace(Embed_on, "");}
							}	
							//**	fix link
							if (id.contains("vidlo") && id.contains("?")){
								id=id.substring(0,id.indexOf("?") );}
											    
								// The replacement format is "#str1#FIND#str2#REPLACE#":
								// "#str1#/e/#str2#/v/#" gives find "/e/" and replace "/v/". A
								// non-empty replacement is skipped when the link already contains
								// it, so it is not applied twice; an empty replacement deletes
								// FIND.
								if (replacement.contains("#str1#")){
								String  findStr = replacement.substring(replacement.indexOf("#str1#") + 6);
								findStr = findStr.substring(0,
										findStr.indexOf("#"));
								 String  replaceStr = replacement.substring(replacement.indexOf("#str2#") + 6);
								 replaceStr = replaceStr.substring(0,
											replaceStr.indexOf("#"));
								 
							

								if (!replaceStr.equals("")){
									if (!id.contains(replaceStr)){
									if (id.contains(findStr)){
										id = id.replace(findStr, replaceStr);}}
								}else {
									if (id.contains(findStr)){
										id = id.replace(findStr, replaceStr);}
								}
								}
							
											    
								
								//*** Like the Url
								if (Vidbo_METHOD.contains("1")) {
									
									// Type 1: fetch the page and run the MethodString chain on the
									// response.
									task_allServer = new MyTask_AllServer();
									task_allServer.activity = this;
									VideoUrl=id;
									task_allServer.execute(id);

									  debugText1 += "\n 1 : "+id;
											debug1.setText(debugText1);
											  debugText1 += "\n cut_Id : "+idCut;
												debug1.setText(debugText1);
								

								//***	youtube-dl Method
								}else if (Vidbo_METHOD.contains("2")) {

									// Type 2: youtube-dl in verbose mode; the files directory
									// holds the bundled Python and script.
									t_quality = new MyTask_quality();
									t_quality.activity = this;
									t_quality.execute(this.getFilesDir().getAbsolutePath(),id);
									  debugText1 += "\n 2 : "+id;
										debug1.setText(debugText1);

								
									//***	Disabled MEthod
								}else if (Vidbo_METHOD.contains("0")) {
									
									// Type 0 marks the server as out of service and only shows an
									// alert.
									alert.showAlertDialog(PlayerActivity_debug.this,"هناك عطل في هذا السرفر","اذا كان هناك سرفر آخر لهذا الفيديو شاهده عليه وان لم يكن فانتظر اصلاحه قريبا جداًً", false);
									
								}else if (Vidbo_METHOD.contains("3")) {
									// Type 3: fetch the page with the stored referer and scrape
									// its packed key list.
									task_cdn = new CdnTask();
									task_cdn.execute(refrer,id);
								}else if (Vidbo_METHOD.contains("4")) {
									task_cdn = new CdnTask();
									// Type 4: the two-stage live-server fetch.
									task_LiveServer = new MyTask_LiveServer();
									task_LiveServer.activity = this;
									task_LiveServer.execute(id);
									
								//***	Web Window Method	
								}else if (Vidbo_METHOD.contains("5")) {
									 debugText1 += "\n 5 : "+id;
										debug1.setText(debugText1);
										
										// Type 5: load the link in the WebView and wait for a
										// matching resource.
										MyTask_WebServer(id);
								
								}}else {
									//**	.py Methodes
							
								
								t = new MyTask();
								// No rule for this server: youtube-dl --dump-json reads the "url"
								// field.
								t.activity = this;
								t.execute(this.getFilesDir().getAbsolutePath(),id);

								  debugText1 += "\n no : "+id;
									debug1.setText(debugText1);
							}}

		
		
	}

	/**
	 * noweb turns false once a chosen alternative switches to the WebView, which stops the HTTP
	 * chain. dialogOn turns false while a further fetch is pending, so the final failure check
	 * doesn't fire early.
	 */
	boolean noweb=true;
	Boolean link2On=false,link3On=false,link_On=false,headerOn=false,dialogOn=true;
	boolean loadingFinished = true;
	boolean redirect = false;
	
	
	/**
	 * Watches the hidden WebView: it blocks URLs listed in MethodString, takes the first resource
	 * Request.webMethode accepts as the stream, injects clicks after each page load, and starts
	 * timeouts that report failure if nothing matched. The key, scale, auth and login overrides
	 * forward to mDelegate when it is non-null and to the default behaviour otherwise.
	 */
	public class MyWebViewClient extends WebViewClient {
		private Map<String, Boolean> loadedUrls = new HashMap<>();
		boolean loadplay = false;
		private WebViewClient mDelegate;
		
		/**
		 * With "%block%" in MethodString, a navigation whose URL contains any entry of
		 * Request.webBlock returns true, so the WebView does not load it; other URLs get the
		 * default handling.
		 */
		@SuppressWarnings("deprecation")
		@Override
		public boolean shouldOverrideUrlLoading(final WebView view, String url){
			
			if (MethodString.contains("%block%")){
				 debugText1 += "\nblock ads = true";
					debug1.setText(debugText1);
					
					// The block list is rebuilt from MethodString on every navigation.
					ArrayList<String> AdsBlock=Request.webBlock(MethodString);
					for (int i=0; i<AdsBlock.size(); i++){
						if (url.contains(AdsBlock.get(i))){
							return true;
						}
					}
			}
			return super.shouldOverrideUrlLoading(view, url);
				
		}
		@Override
		public boolean shouldOverrideUrlLoading(final WebView view, WebResourceRequest request) {
	      
	        // The default WebViewClient implementation of this overload calls the String overload
	        // above, so the block list still applies on newer platform versions.
	        return super.shouldOverrideUrlLoading(view, request);
	    }

	
		@Override
		public void onLoadResource(WebView view, String url){

		    // Every sub-resource URL is tested; the first one Request.webMethode accepts becomes
		    // the stream, and loadplay stops the pending timeouts from reporting failure.
		    if (Request.webMethode(url,MethodString)) {
		    	loadplay = true;
		    	
		    	if (MethodString.contains("@F0@")){
		    		// The "@F0@" part of MethodString, together with decode, tells
		    		// Request.newMethode1 how to turn the matched resource URL into the playable
		    		// one.
		    		String NewStr= MethodString.substring(MethodString.indexOf("@F0@"));
		    		url=Request.newMethode1(url,decode,NewStr);
				}
				 debugText1 += "\nlink vid = "+ url;
					debug1.setText(debugText1);
		     	    	
                pResult = Uri.parse(url);
                
                // After a match the WebView is hidden, its timeout cancelled and the view
                // destroyed. webState goes false so onDestroy doesn't destroy it again, and any
                // failure dialog already shown is dismissed.
                webView.setVisibility(View.GONE);
                if (handler3!=null){
                	handler3.removeCallbacksAndMessages(null);
                }
                webView.destroy();
                webState=false;
                if (alertDialog_faild!= null) {
                	alertDialog_faild.dismiss();
    			}
            }
			
		    // A loaded ".ico" resource starts the failure timer. While the view is hidden, the
		    // wait is 25 s when Constant.TRYAGAIN is set, since error_faild will then relaunch the
		    // activity, and 10 s otherwise.
		    if (url.contains(".ico") && webView.getVisibility()== View.GONE){
		    	 debugText1 += "\nshow icn = true";
					debug1.setText(debugText1);
		    	if (Constant.TRYAGAIN) {
		    		
		    		handler3 = new Handler();
		    		handler3.postDelayed(new Runnable() {
		    		    public void run() {
		    		 // Fires only if no stream was matched and no failure dialog exists yet.
		    		 if (loadplay == false && alertDialog_faild == null) {
		    			 
		    				webView.destroy();
		    				webState=false;
		    				dd=" فشل في الويب ";
		    				error_faild();
		    			 
		    				}}
		    		}, 25000);}
		    	else {
		     
		      
		      handler3 = new Handler();
		      handler3.postDelayed(new Runnable() {
		        @Override
		        public void run() {
		          if (loadplay == false && alertDialog_faild == null) {
		        	
		            webView.destroy();
		            webState=false;
		            dd=" فشل في الويب ";
		    		error_faild();	            
		        }
		      }
		      }, 10000);
		    	}}
		     
		    else if (url.contains(".ico") && webView.getVisibility()== View.VISIBLE){
		    	// With the page visible, the retry flag is cleared and the wait is 100 s.
		    	Constant.TRYAGAIN=false;
			      
			      handler3 = new Handler();
			      handler3.postDelayed(new Runnable() {
			        @Override
			        public void run() {
			          if (loadplay == false && alertDialog_faild == null) {
			        	
			            webView.destroy();
			            webState=false;
			            dd=" فشل في الويب ";
			            error_faild();	            
			        }
			      }
			      }, 100000);
		    }
		    super.onLoadResource(view, url);
		  }
	
	 @Override
		 public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
       
		    	String text = "";
		      
		        // The WebResourceRequest overload exists from Lollipop on; below that the default
		        // handling is used.
		        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
		        	return super.shouldInterceptRequest(view, request); }
		        else{
		        if (MethodString.contains("%block%")){
					
					ArrayList<String> AdsBlock=Request.webBlock(MethodString);
					for (int i=0; i<AdsBlock.size(); i++){
						// A blocked sub-resource is answered locally with a blank text/plain body
						// instead of being fetched.
						if (request.getUrl().toString().contains(AdsBlock.get(i))){
				      

			      InputStream mInputStream = new ByteArrayInputStream(text.getBytes());
			      return new WebResourceResponse("text/plain", "utf-8", mInputStream);
			     
			    }
			    }}
					return super.shouldInterceptRequest(view, request); }
		        }

			
			@Override
			public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
			    // Forwarders like this one use mDelegate when it is non-null and the default
			    // behaviour otherwise.
			    if (mDelegate != null) {
			        mDelegate.onReceivedHttpAuthRequest(view, handler, host, realm);
			    } else {
			        super.onReceivedHttpAuthRequest(view, handler, host, realm);
			    }
			}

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

			@Override
			public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
			    if (mDelegate != null) {
			        mDelegate.onReceivedLoginRequest(view, realm, account, args);
			    } else {
			        super.onReceivedLoginRequest(view, realm, account, args);
			    }
			}

		
		@Override
		public void onPageFinished(final WebView view, String url){
			// Request.webJs returns two entries: an element id to click and a class name to click,
			// each skipped when empty.
			String[] jsStr = new String[2];
			
			if (MethodString.contains("%viewweb%")){
				 debugText1 += "\nview web";
					debug1.setText(debugText1);
			}
			
			// Replaces the placeholder array with the parsed one.
			jsStr=Request.webJs(MethodString);
			if (!jsStr[0].equals("")){
				jsValue = jsStr[0];
				// The id is spliced into a single-quoted JavaScript literal, so it must not
				// contain a quote. The script fires a synthetic click event on the element.
				view.loadUrl("javascript:(function(){"
						+"l=document.getElementById('"+jsValue+"');"
						+"e=document.createEvent('HTMLEvents');"
						+"e.initEvent('click',true,true);"
						+"l.dispatchEvent(e);"
						+"})()");
				 debugText1 += "\nclick id = "+jsValue;
					debug1.setText(debugText1);}
			if (!jsStr[1].equals("")){
				// The class click targets the first element with that class; jsValue is a field,
				// so the delayed runnables read whatever value it holds when they fire.
				jsValue = jsStr[1];
				view.loadUrl("javascript:(function(){"
						+"l=document.getElementsByClassName('"+jsValue+"')[0];"
						+"e=document.createEvent('HTMLEvents');"
						+"e.initEvent('click',true,true);"
						+"l.dispatchEvent(e);"
						+"})()");
				 debugText1 += "\nclick class 1 = "+jsValue;
					debug1.setText(debugText1);
					
					// Repeats the class click three times after 7 s, the last time through
					// element.click() instead of a dispatched event.
					handler4 = new Handler();
					handler4.postDelayed(new Runnable() {
					    public void run() {
					        view.loadUrl("javascript:(function(){"
									+"l=document.getElementsByClassName('"+jsValue+"')[0];"
									+"e=document.createEvent('HTMLEvents');"
									+"e.initEvent('click',true,true);"
									+"l.dispatchEvent(e);"
									+"})()");
					         debugText1 += "\nclick class 2 = "+jsValue;
									debug1.setText(debugText1);
									
									 view.loadUrl("javascript:(function(){"
												+"l=document.getElementsByClassName('"+jsValue+"')[0];"
												+"e=document.createEvent('HTMLEvents');"
												+"e.initEvent('click',true,true);"
												+"l.dispatchEvent(e);"
												+"})()");
									 debugText1 += "\nclick class 3 = "+jsValue;
										debug1.setText(debugText1);
										
										view.loadUrl("javascript:document.getElementsByClassName('"+jsValue+"')[0].click()");
										 debugText1 += "\nclick class 4 = "+jsValue;
											debug1.setText(debugText1);
					    }
					}, 7000);
					// A fifth click attempt after 15 s.
					handler5 = new Handler();
					handler5.postDelayed(new Runnable() {
					    public void run() {
					        view.loadUrl("javascript:(function(){"
									+"l=document.getElementsByClassName('"+jsValue+"')[0];"
									+"e=document.createEvent('HTMLEvents');"
									+"e.initEvent('click',true,true);"
									+"l.dispatchEvent(e);"
									+"})()");
					         debugText1 += "\nclick class 5 = "+jsValue;
									debug1.setText(debugText1);
					       
					    }
					}, 15000);
				
				}

			}
		}

	
	/**
	 * Picks this server's rule out of serverMethode: it starts 20 characters before the quoted
	 * name (clamped at 0), takes the first '{' after that and stops at the first '}'. Example: in
	 * "[{"s":"example","type":"1",...}]" the name sits at index 6, so the start is 0 and the
	 * object runs from index 1 to the first '}'. The rule object therefore must contain no nested
	 * braces, and its '{' must be the first one after that start point.
	 */
	public void resultJson(String serverMethode, String fullServerName){
		
		String result = serverMethode.substring(Math.max(0, serverMethode.indexOf(fullServerName)- 20));
		result = result.substring(result.indexOf("{"));
		result = result.substring(0,result.indexOf("}")+1);
		try {
			JSONObject jsonObject = new JSONObject(result);
		
		// getString throws JSONException on a missing key; the fields read before that point keep
		// their new values and the rest keep their earlier values.
		Vidbo_METHOD = jsonObject.getString("type");
		propertyName = jsonObject.getString("property1");
		propertyValue = jsonObject.getString("property2");
		CookiesName = jsonObject.getString("cookies1");
		CookiesValue = jsonObject.getString("cookies2");
		MethodString = jsonObject.getString("MethodString");
		https = jsonObject.getString("https");
		replacement = jsonObject.getString("replacement");
		DownloadOn = jsonObject.getString("Download");
		Embed_on = jsonObject.getString("embed");
		RefMethode = jsonObject.getString("Referer");
		
		}  catch (JSONException e) {
              e.printStackTrace();
          }
	}

	
	/**
	 * Shown when the server reports the video as deleted. The dialog is not cancelable. Its
	 * positive button opens a mail chooser with a prefilled report and closes the activity; its
	 * negative button also closes the activity.
	 */
	public void error_delete() {
		
		TelephonyManager telMgr = (TelephonyManager) getApplicationContext()
				.getSystemService(Context.TELEPHONY_SERVICE);
		String countryCode = telMgr.getNetworkCountryIso();
		if (countryCode != null) {
			// A Locale with only a country gives the country name in the device language, e.g.
			// "fr" gives "France" under an English locale.
			Locale locale = new Locale("", countryCode);
			countryName = locale.getDisplayCountry();
		} else {
			countryName = "غير معروفة";
		}

		Bundle params = new Bundle();
		// The params bundle is built here and not passed to any call in this method.
		params.putString("item_name", eps + "/" + cat
				+ "// delete file /" + VideoUrl);
		params.putString("item_list", cat);
		params.putString("content", " delete file ");
		params.putString("item_id", VideoUrl);
		params.putString("location", countryName);

		AlertDialog.Builder _dlgAlert = new AlertDialog.Builder(
				PlayerActivity_debug.this,R.style.AppTheme_Dark_Dialog);
		_dlgAlert.setTitle("مشكلة بالفيديو");
		_dlgAlert
				.setMessage(Html
						.fromHtml("<font color='#ffdae7'>هناك مشكلة - رابط هذا الفيديو محذوف يرجى تجربة سرفر أخر ان وجد وان لم يوجد سرفر آخر يعمل يرجى ارسال تقرير لنا لكي يتم حل المشكلة وتعديل الرابط</font>"))
				.setCancelable(false)
				.setPositiveButton(
						Html.fromHtml("<font size='4' color='#f2b3ff'><b>ارسال تقرير بالمشكلة</b></font>"),
						new android.content.DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {

								// ACTION_SENDTO with a mailto URI limits the chooser to mail apps.
								Intent email = new Intent(Intent.ACTION_SENDTO,
										Uri.fromParts("mailto",
												"support@mail.example",
												null));
								email.putExtra(Intent.EXTRA_SUBJECT, "مشكلة في تشغيل "+serverName);
								email.putExtra(
										Intent.EXTRA_TEXT,
										" " + "نوع المشكلة هي: "+" حذف رابط فيديو "
												+ VideoUrl + " الاسم : " + eps
												+ " من " + cat + " من نسخة التطبيق "
												+ app_version + " حيث انا مقيم حالياً في "
												+ countryName );
								startActivity(Intent.createChooser(email,
										"ارسال تقرير المشكلة"));
								finish();

							}
						})
				.setNegativeButton("الغاء الأمر",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
								finish();
							}
						});
		final AlertDialog alertDialog = _dlgAlert.create();
		alertDialog.setIcon(R.drawable.ic_launcher);
		
		alertDialog.show();

		
	}

	
	
	
	
	/**
	 * errorfaild_on makes the body of error_faild run at most once per activity instance. level_1
	 * marks the first stage of the "^*5*^" method.
	 */
	boolean errorfaild_on=true,level_1=true, level_2=false;
	public void error_faild() {
		
		if (errorfaild_on) {
			errorfaild_on = false;
		// When a retry is allowed, the same intent is relaunched without animation, and the flag
		// is cleared so the next failure shows the dialog. Constant.TRYAGAIN is static, so the new
		// instance sees the cleared value.
		if (Constant.TRYAGAIN) {
			
			Intent intent = PlayerActivity_debug.this.getIntent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			finish();
			overridePendingTransition(0, 0);
			startActivity(intent);
			overridePendingTransition(0, 0);
			Constant.TRYAGAIN=false;
			
		} else {
			
		
		TelephonyManager telMgr = (TelephonyManager) getApplicationContext()
				.getSystemService(Context.TELEPHONY_SERVICE);
		String countryCode = telMgr.getNetworkCountryIso();
		if (countryCode != null) {
			Locale locale = new Locale("", countryCode);
			countryName = locale.getDisplayCountry();
		} else {
			countryName = "غير معروفة";
		}

		Bundle params = new Bundle();
		params.putString("item_name", eps + "/" + cat
				+ "//" + dd + "/" + VideoUrl);
		params.putString("item_list", cat);
		params.putString("content", dd);
		params.putString("item_id", VideoUrl);
		params.putString("location", countryName);

		AlertDialog.Builder _dlgAlert = new AlertDialog.Builder(this,R.style.AppTheme_Dark_Dialog);
		_dlgAlert.setTitle(Html.fromHtml("<font color='#f2b3ff'>مشكلة بالسرفر</font>"));
		_dlgAlert
				.setMessage(Html
						.fromHtml("<font color='#ffdae7'>هناك مشكلة في تشغيل هذا السرفر يرجى تجربة سرفر آخر ان وجد وان لم يكن هناك سرفر آخر يعمل يرجى ارسال التقرير الينا لمعرفة المشكلة وحلها</font>"))
				.setCancelable(false)
				.setPositiveButton(
						Html.fromHtml("<font size='4' color='#f2b3ff'><b>ارسال تقرير بالمشكلة</b></font>"),
						new android.content.DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {

								String[] mailto = { "support@mail.example" };

								Intent email = new Intent(
										android.content.Intent.ACTION_SEND);
								// setType after setData clears the mailto data, so the chooser
								// offers any app that accepts text/plain.
								email.setData(Uri.parse("mailto:"));

								email.setType("text/plain");
								email.putExtra(android.content.Intent.EXTRA_EMAIL,
										mailto);
								email.putExtra(android.content.Intent.EXTRA_SUBJECT,
										"مشكلة في تشغيل "+serverName);
								email.putExtra(android.content.Intent.EXTRA_TEXT,
										" " + "نوع المشكلة هي: " + dd + " من الرابط "
												+ VideoUrl + " الاسم : " + eps
												+ " من " + cat + " من نسخة التطبيق "
												+ app_version + " حيث انا مقيم حالياً في "
												+ countryName);
								startActivity(Intent.createChooser(email,"ارسال تقرير المشكلة"));
						
								finish();

							}
						})
				.setNegativeButton("الغاء الأمر",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
								finish();
							}
						});

		// Stored in a field so the WebView timeouts can see a dialog is already up, and a later
		// match can dismiss it.
		alertDialog_faild = _dlgAlert.create();
		alertDialog_faild.setIcon(R.drawable.ic_launcher);
		// show throws BadTokenException when the activity window is already gone, for example
		// after finish; it is only logged.
		try {
			alertDialog_faild.show();
		} catch (WindowManager.BadTokenException e) {
			Log.e("WindowManagerBad ", e.toString());
		}
	}
	}
	}

	String decode;
	/**
	 * Opens the link in the WebView for the type-5 path and the %Sweb% alternatives, with
	 * JavaScript, DOM storage and a desktop user agent enabled, and attaches MyWebViewClient to
	 * watch its resources.
	 */
	public void MyTask_WebServer(String webLink) {
		webView = findViewById(R.id.web1);
		
		
		 debugText1 += "\ngo web";
			debug1.setText(debugText1);
			
		if (MethodString.contains("%referer%")){
			// Request.webReferer returns either a referer URL or "id", which means the page link
			// itself is sent as the Referer.
			String refererLink = Request.webReferer(MethodString);
			 if (refererLink.equals("id")){
					
					refererLink=webLink;
					
					 debugText1 += "\nrefererLink = "+ refererLink;
						debug1.setText(debugText1);
				}
			 Map<String, String> extraHeaders = new HashMap<String, String>();
				extraHeaders.put("Referer", refererLink);
				webView.loadUrl( webLink, extraHeaders);
		}else {

		webView.loadUrl(webLink);
		 debugText1 += "\nweb load url = "+ webLink;
			debug1.setText(debugText1);
			
		}
		// Lets onDestroy know the WebView still needs destroying.
		webState=true;
		
		// The app-private "database" directory serves as both the database path and the app cache
		// path.
		String path = webView.getContext().getApplicationContext()
				.getDir("database", MODE_PRIVATE).getPath();
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

		webView.getSettings().setDatabaseEnabled(true);
		webView.getSettings().setDatabasePath(path);

		webView.getSettings().setSupportMultipleWindows(false);
		
		webView.getSettings().setLoadsImagesAutomatically(true);
		
		webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 5); // 5MB
		webView.getSettings().setAppCachePath(path);
		webView.getSettings().setAppCacheEnabled(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		
		webView.getSettings().setUserAgentString("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/80.0.3987.149 Safari/537.36");// chrome v80
			 
		clearHistory = true;
		webView.setWebViewClient(new MyWebViewClient());

		
	}

		
		
	/**
	 * Resolves a link with youtube-dl --dump-json under the bundled Python. doInBackground writes
	 * VideoUrl, dd and jsonObject from the background thread, and onPostExecute turns the "url"
	 * field into pResult.
	 */
	private class MyTask  extends AsyncTask<String, String, String> {
		ProgressDialog pDialog;
		public PlayerActivity_debug activity;

		protected void onPreExecute() {
			super.onPreExecute();
		}

		protected String doInBackground(String... params) {

			String path = params[0];
			VideoUrl = params[1];

			Map<String,String> env_vars = new HashMap<>();
			// The environment points Python at the interpreter, standard library and native
			// modules installed under the app's files directory.
			env_vars.put("PYTHONPATH", path + "/extras/python:" + path + "/python/lib/python2.7/lib-dynload:" + path + "/python/lib/python2.7");
			env_vars.put("TEMP", path + "/extras/tmp");
			env_vars.put("PYTHONHOME", path + "/python");
			env_vars.put("LD_LIBRARY_PATH", path + "/python/lib:" + path+ "/python/lib/python2.7/lib-dynload");

					
			ssl = "";
			// The link is appended to the command without quoting; CommandProcess returns the
			// combined output text, which is kept in dd.
			dd = CommandProcess.executeCommand(path + "/python/bin/python  "
					+ path + "/youtube-dl" + ssl + " --dump-json "
					+ VideoUrl , env_vars);


			try {
				// Each recognised network or crash message triggers one more run, and each check
				// reads the output of the previous run, so there are at most twelve runs.
				if (dd.contains("Traceback")) {
					dd = CommandProcess.executeCommand(
							path + "/python/bin/python  "
									+ path + "/youtube-dl" + ssl + " --dump-json "
									+ VideoUrl , env_vars);
				}
				if (dd.contains("Connection reset by peer")) {
					dd = CommandProcess.executeCommand(
							path + "/python/bin/python  "
									+ path + "/youtube-dl" + ssl + " --dump-json "
									+ VideoUrl , env_vars);
				}
				if (dd.contains("Network is unreachable")) {
					dd = CommandProcess.executeCommand(
							path + "/python/bin/python  "
									+ path + "/youtube-dl" + ssl + " --dump-json "
									+ VideoUrl , env_vars);
				}
				if (dd.contains("no address associated with hostname")) {
					dd = CommandProcess.executeCommand(
							path + "/python/bin/python  "
									+ path + "/youtube-dl" + ssl + " --dump-json "
									+ VideoUrl , env_vars);
				}
				if (dd.contains("non-recoverable")) {
					dd = CommandProcess.executeCommand(
							path + "/python/bin/python  "
									+ path + "/youtube-dl" + ssl + " --dump-json "
									+ VideoUrl , env_vars);
				}
				if (dd.contains("timed out")) {
					dd = CommandProcess.executeCommand(
							path + "/python/bin/python  "
									+ path + "/youtube-dl" + ssl + " --dump-json "
									+ VideoUrl , env_vars);
				}
				if (dd.contains("timed out")) {
					dd = CommandProcess.executeCommand(
							path + "/python/bin/python  "
									+ path + "/youtube-dl" + ssl + " --dump-json "
									+ VideoUrl , env_vars);
				}
				if (dd.contains("No route to hos")) {
					dd = CommandProcess.executeCommand(
							path + "/python/bin/python  "
									+ path + "/youtube-dl" + ssl + " --dump-json "
									+ VideoUrl , env_vars);
				}
				if (dd.contains("No route to hos")) {
					dd = CommandProcess.executeCommand(
							path + "/python/bin/python  "
									+ path + "/youtube-dl" + ssl + " --dump-json "
									+ VideoUrl , env_vars);
				}
				if (dd.contains("occurred in violation of protocol")) {
					dd = CommandProcess.executeCommand(
							path + "/python/bin/python  "
									+ path + "/youtube-dl" + ssl + " --dump-json "
									+ VideoUrl , env_vars);
				}
				if (dd.contains("org/bug")) {
					dd = CommandProcess.executeCommand(
							path + "/python/bin/python  "
									+ path + "/youtube-dl" + ssl + " --dump-json "
									+ VideoUrl , env_vars);
				}
							
				

				// Anything before the first '{' is dropped so that log lines printed ahead of the
				// JSON don't break parsing; any parse failure returns null.
				if (dd.contains("{")) {
					dd = dd.substring(dd.indexOf("{"));
				}

				jsonObject = new JSONObject(dd);

				URL = jsonObject.getString("url");

				return URL;

			} catch (Exception e) {
				e.printStackTrace();

				return null;
			}

		}

		public void showToast(String toast) {
			Toast.makeText(PlayerActivity_debug.this, toast, Toast.LENGTH_LONG).show();
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			debugText1 += "\n 2 allTask y-dl = "+result;
			debug1.setText(debugText1);
			// A null or empty URL goes to error_faild.
			if (result == null
					|| result.length() == 0) {
				
				error_faild();
	
			} else {
			
				if (id.contains("vidto")) {
					   // For these links the last path segment is forced to "video.mp4":
					   // ".../abc/v.mp4" becomes ".../abc/video.mp4". replace changes every
					   // occurrence of that segment.
					   lasturl = result.substring(result.lastIndexOf("/") + 1);

					if (lasturl.equals("video.mp4")) {
						pResult = Uri.parse(result);
					} else {
						result2 = result.replace(lasturl, "video.mp4");
						pResult = Uri.parse(result2);
					}
					
				} else {

					pResult = Uri.parse(result);
					
					 debugText2 += "\n 2 Link vid = "+result;
						debug2.setText(debugText2);
				}
			}
		}

	
	}
	
	/**
	 * Runs youtube-dl in verbose mode and pulls the stream URL out of its log text instead of
	 * JSON. For YouTube links the "-f 18" format is requested. onPostExecute classifies failures
	 * by text found in dd.
	 */
	private class MyTask_quality  extends AsyncTask<String, String, String> {
		ProgressDialog pDialog;
		public PlayerActivity_debug activity;

		protected void onPreExecute() {
			super.onPreExecute();
		}

		protected String doInBackground(String... params) {

			String path = params[0];
			VideoUrl = params[1];
			
			
			 Map<String,String> env_vars = new HashMap<>();
				env_vars.put("PYTHONPATH", path + "/extras/python:" + path + "/python/lib/python2.7/lib-dynload:" + path + "/python/lib/python2.7");
				env_vars.put("TEMP", path + "/extras/tmp");
				env_vars.put("PYTHONHOME", path + "/python");
				env_vars.put("LD_LIBRARY_PATH", path + "/python/lib:" + path+ "/python/lib/python2.7/lib-dynload");

						
				ssl = "";
			
			
			if (VideoUrl.contains("youtube")) {
				dd = CommandProcess.executeCommand(path + "/python/bin/python  "
						+ path + "/youtube-dl" + ssl
						+ " -f 18 -v " + VideoUrl , env_vars);
			} else {
			
				dd = CommandProcess.executeCommand(path + "/python/bin/python  "
							+ path + "/youtube-dl" + ssl
							+ " -v " + VideoUrl , env_vars);
			}

			
			
			
			try {
				 if(dd.contains("downloader on")){

					 URL = dd.substring(dd.indexOf("downloader on")+13);
					URL = URL.substring(URL.indexOf("http"));
					URL = URL.substring(0, URL.indexOf("'"));
				 }else if (dd.contains("https://yt-dl.org/bug")) {
					
					 URL = "";
				 }else {
				 // Otherwise the output from the first "http" onward, with newlines removed, is
				 // taken as the URL, unless it mentions "Error" or "ERROR".
				 if(dd.contains("http")){
				 dd = dd.substring(dd.indexOf("http"));
				 if (dd.contains("\n")) {
				 dd = dd.replace("\n", "");
				 } }
				 if(dd.contains("Error")){
				 URL = "";
				 }else if(dd.contains("ERROR")){
				 URL = "";
				 }else {
				 URL = dd;
				 }}
				 // For that host, "/video/" is rewritten into an HLS playlist path.
				 if (URL.contains("mycdn.me")) {
									if (URL.contains("/video/")){
									 URL= URL.replace("/video/", "/video.m3u8"); }	
								}

				return URL;

			} catch (Exception e) {
				e.printStackTrace();

				return null;
			}

		}

		public void showToast(String toast) {
			Toast.makeText(PlayerActivity_debug.this, toast, Toast.LENGTH_LONG).show();
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			debugText1 += "\n 2 taskQuality = "+result;
			debug1.setText(debugText1);
			if (result == null
					|| result.length() == 0) {
				
				// Output mentioning "system/bin" means the bundled files couldn't run, so the
				// dialog offers the app's store page; its cancel button keeps the activity open.
				if (dd.contains("system/bin")) 
				{
					AlertDialog.Builder _dlgAlert = new AlertDialog.Builder(PlayerActivity_debug.this,R.style.AppTheme_Dark_Dialog);
					_dlgAlert.setTitle("مشكلة بتحميل الملفات");
					_dlgAlert.setMessage(Html.fromHtml("<font color='#ffdae7'>حل هذه المشكلة هي حذف التطبيق واعادة تحميله مرة أخرى مع التأكد بوجود مساحة تخزين كافية على الجهاز لأن التطبيق لا يستطيع تحميل ملفات على جهازك ضرورية لتشغيل جميع الفيديوات</font>"))
					.setCancelable(false)
					.setPositiveButton(Html.fromHtml("<font size='4' color='#f2b3ff'><b>رابط تحميل التطبيق</b></font>"), new android.content.DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {

					Intent store = new Intent(Intent.ACTION_VIEW);
					store.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.daldera.dramoctian"));
					startActivity(store);
					finish();

					}
					})
					.setNegativeButton("الغاء الأمر", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
					}
					});
					AlertDialog alertDialog = _dlgAlert.create();
					alertDialog.setIcon(R.drawable.ic_launcher);
					
					alertDialog.show();
		
				} else if (dd.contains("timed out") || dd.contains("No route to hos") ) {

					  alert.showAlertDialog(PlayerActivity_debug.this, "هناك ضغط على السرفر", "يرجى اعادة محاولة التشغيل مرة أخرى وان لم يعمل يرجى المحاولة بوقت لاحق لأن هذه المشكلة تتعلق بالضغط  على السرفر وفي حال لم تنتهي المشكلة لديك يرجى مراسلتنا على الفيس بوك", false);
					  
				} else 
				if (dd.contains("occurred in violation of protocol")) 
				{
	
			 alert.showAlertDialog(PlayerActivity_debug.this, "لحل مشكلة تشغيل هذا الفيديو", "ان كنت تستخدم احد تطبيقات كسر البروكسي عليك ايقافه واعادة المحاولة مرة أخرى .. وان لم تكن تفتح حاول اعادة تشغيل الواي فاي لديك أو اعادة تشغيل جهاز هاتفك وان لم يعمل اعادة تشغيل الراوتر لديك", false);
			
				}
	            
			else {

					error_faild();
				}

			} else {

					pResult = Uri.parse(result);
					
					 debugText2 += "\n 2 Link vid = "+result;
						debug2.setText(debugText2);

			}
		}

		
	}
	
	/**
	 * Fetches the page with the given referer and rebuilds an HLS URL from tokens found in the
	 * page's pipe-separated key list. IO errors return null, which onPostExecute shows as a
	 * connection alert.
	 */
	private class CdnTask  extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... urls) {
			HttpURLConnection urlConnection = null;
			BufferedReader reader = null;

			try {
				String ref = urls[0];
				URL url = new URL(urls[1]);

				urlConnection = (HttpURLConnection) url.openConnection();
				urlConnection.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/70.0.3538.77 Safari/537.36");
				urlConnection.setRequestProperty("Referer", ref);
				InputStream stream = urlConnection.getInputStream();
				reader = new BufferedReader(new InputStreamReader(stream));

				StringBuffer buffer = new StringBuffer();

				String line = "";
				// readLine strips the line breaks, so the body is joined into a single line.
				while ((line = reader.readLine()) != null) {
					buffer.append(line);

				}
				String result = buffer.toString();
				return result;

			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();

			} finally {
				if (urlConnection != null) {
					urlConnection.disconnect();
				}
				try {
					if (reader != null) {
						reader.close();
					}
				} catch (final IOException e) {
					e.printStackTrace();
				}
			}

			return null;
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
			if (result == null
					|| result.length() == 0) {
				alert.showAlertDialog(PlayerActivity_debug.this, "مشكلة بالاتصال",
						"هناك مشكلة بالفيديو لهذا السرفر  - يرجى مشاهدته على سرفر آخر", false);
			} else {

				if (!result.contains("video_null") && !result.contains("deleted")) {
					try {
						
						
						// idCode is the link with the embed prefix removed.
						idCode =id.replace("https://streamcdn.to/e/",
								"");
						ArrayList<String> keys = new ArrayList<String>();
						// The key list runs from 20 characters after the script name up to
						// "split('|')".
						String keysAll = result
								.substring(result.indexOf("videojs-contrib-hls.js") + 20);
						 keysAll = keysAll
								.substring(0, keysAll.indexOf("split('|')"));

						// Each pass drops text up to the first '|' and adds the next token, while
						// at least two '|' remain, for at most 99 tokens. "x|a|b|c'" yields "a"
						// and "b"; the text before the first '|' and after the last '|' is not
						// added.
						for (int i = 0; i < 99; i++) {
							if (keysAll.indexOf("|") != keysAll.lastIndexOf("|")) {

								keysAll = keysAll.substring(keysAll
										.indexOf("|") + 1);

								keys.add(keysAll.substring(0, keysAll.indexOf("|")));

							}
						}
						
						// A 22-character token becomes firstCode, a 10-character token starting
						// with "15" becomes secondCode, and a 6-character token containing "cdn"
						// becomes cdnCode; later matches overwrite earlier ones.
						for (int i = 0; i < keys.size(); i++) {

							if (keys.get(i).length() == 22){
								firstCode = keys.get(i);}
							
							if (keys.get(i).length() == 10 && keys.get(i).startsWith("15")) {
								secondCode = keys.get(i);
							}
							if (keys.get(i).length() == 6 && keys.get(i).contains("cdn")) {
								cdnCode = keys.get(i);
								if (cdnCode==null || cdnCode.isEmpty() ||cdnCode.equals("null")){
									  cdnCode = "cdn946";}
							}

						

						}
					
						String mainUrl = "https://ul." + cdnCode + ".net:8443/hls/" + idCode + ".m3u8?s=" + firstCode + "&e=" + secondCode;
						
						pResult = Uri.parse(mainUrl);
						
						// The built URL is rejected when it lacks "http" or contains angle
						// brackets; exceptions during parsing are only printed and show no dialog.
						if (pResult == null
								|| !pResult.toString().contains("http")
								|| pResult.toString().contains("<")
								|| pResult.toString().contains(">")) {

							error_faild();

						}
						
					} catch (Exception e) {
						
						e.printStackTrace();
					}
				}else {
					
					TelephonyManager telMgr = (TelephonyManager)getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
					String countryCode = telMgr.getNetworkCountryIso();
					if (countryCode != null) {
					Locale locale = new Locale("", countryCode);
					countryName = locale.getDisplayCountry();
					} else {
					countryName = "غير معروفة";
					}
					
					
					AlertDialog.Builder _dlgAlert = new AlertDialog.Builder(PlayerActivity_debug.this,R.style.AppTheme_Dark_Dialog);
					_dlgAlert.setTitle("مشكلة بالفيديو");
					_dlgAlert.setMessage(Html.fromHtml("<font color='#ffdae7'>هناك مشكلة - رابط هذا الفيديو محذوف يرجى ارسال تقرير لنا بذلك لكي يتم حل المشكلة وتعديل الرابط</font>"))
					.setCancelable(false)
					.setPositiveButton(Html.fromHtml("<font size='4' color='#f2b3ff'><b>ارسال تقرير بالمشكلة</b></font>"), new android.content.DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {

					String[] mailto = {"support@mail.example"}; 
					
					Intent email = new Intent(android.content.Intent.ACTION_SEND);

					email.setData(Uri.parse("mailto:"));

					email.setType("text/plain");
					email.putExtra(android.content.Intent.EXTRA_EMAIL, mailto);
					email.putExtra(android.content.Intent.EXTRA_SUBJECT, "مشكلة في تشغيل "+serverName);
					email.putExtra(android.content.Intent.EXTRA_TEXT, " "+"نوع المشكلة هي: "+ " حذف رابط فيديو "+VideoUrl+" الاسم : "+eps+" من "+cat+" من نسخة التطبيق "+app_version+" حيث انا مقيم حالياً في "+countryName);
					startActivity(Intent.createChooser(email, "ارسال تقرير المشكلة"));

					finish();

					}
					})
					.setNegativeButton("الغاء الأمر", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
					finish();
					}
					});
					AlertDialog alertDialog = _dlgAlert.create();
					alertDialog.setIcon(R.drawable.ic_launcher);
					
					alertDialog.show();
					
				}

			}

		}
	}

	
	/**
	 * Posts to the given URL without a body and reads a JSON "qualities" object from the response.
	 * The first quality present in the raw text, checked in the order 240p, 480p, 720p, becomes
	 * pResult. If none is present, pResult is left as it was and the check below can open the
	 * report dialog.
	 */
	private class VidUpTask  extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... urls) {
			HttpURLConnection urlConnection = null;
			BufferedReader reader = null;

			try {
				URL url = new URL(urls[0]);

				urlConnection = (HttpURLConnection) url.openConnection();
				urlConnection.setRequestMethod("POST");
				urlConnection.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/70.0.3538.77 Safari/537.36");

				InputStream stream = urlConnection.getInputStream();
				reader = new BufferedReader(new InputStreamReader(stream));

				StringBuffer buffer = new StringBuffer();

				String line = "";
				while ((line = reader.readLine()) != null) {
					buffer.append(line);

				}
				String result = buffer.toString();
				return result;

			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();

			} finally {
				if (urlConnection != null) {
					urlConnection.disconnect();
				}
				try {
					if (reader != null) {
						reader.close();
					}
				} catch (final IOException e) {
					e.printStackTrace();
				}
			}

			return null;
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			if (result == null
					|| result.length() == 0) {
				alert.showAlertDialog(PlayerActivity_debug.this, "مشكلة بالاتصال",
						"هناك مشكلة بالفيديو لهذا السرفر  - يرجى مشاهدته على سرفر آخر", false);
	} else {

				// "video_null" or "deleted" in the response goes to error_delete.
				if (!result.contains("video_null") && !result.contains("deleted")) {
					try {
						
						JSONObject jsonObject = new JSONObject(result);
						JSONObject jsonQuality = jsonObject.getJSONObject("qualities");
						
						if (result.contains("240p\"")){
							String urlQuality = jsonQuality.getString("240p");
							pResult = Uri.parse(urlQuality);
						} else if (result.contains("480p\""))
						{String urlQuality = jsonQuality.getString("480p");
						pResult = Uri.parse(urlQuality);
						}else if (result.contains("720p\""))
						{String urlQuality = jsonQuality.getString("720p");
						pResult = Uri.parse(urlQuality);
						}
						  
						if (pResult == null
								|| !pResult.toString().contains("http")
								|| pResult.toString().contains("<")
								|| pResult.toString().contains(">")) {

							TelephonyManager telMgr = (TelephonyManager)getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
							String countryCode = telMgr.getNetworkCountryIso();
							if (countryCode != null) {
							Locale locale = new Locale("", countryCode);
							countryName = locale.getDisplayCountry();
							} else {
							countryName = "غير معروفة";
							}
							AlertDialog.Builder _dlgAlert = new AlertDialog.Builder(PlayerActivity_debug.this,R.style.AppTheme_Dark_Dialog);
							_dlgAlert.setTitle("مشكلة بالفيديو");
							_dlgAlert.setMessage(Html.fromHtml("<font color='#ffdae7'> هناك مشكلة بالفيديو يرجى ارسال التقرير لنعرف أسباب هذه المشكلة وحلها - يمكنكم مشاهدته على سرفر آخر</font>"))
							.setCancelable(false)
							.setPositiveButton(Html.fromHtml("<font size='4' color='#f2b3ff'><b>ارسال تقرير بالمشكلة</b></font>"), new android.content.DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int which) {

							

							Intent email = new Intent(Intent.ACTION_SENDTO,
							Uri.fromParts("mailto", "support@mail.example",
									null));
							email.putExtra(Intent.EXTRA_SUBJECT, "مشكلة في تشغيل "+serverName);
							email.putExtra(Intent.EXTRA_TEXT,
									" " + "نوع المشكلة هي: " + " رابط "
											+ VideoUrl + " الاسم : " + eps
											+ " من " + cat + " من نسخة التطبيق "
											+ app_version + " حيث انا مقيم حالياً في "
											+ countryName + " المشكلة هي :result url is null");
							startActivity(Intent.createChooser(email,
									"ارسال تقرير المشكلة"));
							finish();

							}
							})
							.setNegativeButton("الغاء الأمر", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();
								finish();
								}
							});
							
							AlertDialog alertDialog = _dlgAlert.create();
							alertDialog.setIcon(R.drawable.ic_launcher);
							
							alertDialog.show();
							
						}

					} catch (JSONException e) {
						
						e.printStackTrace();
					}
				} else {
					
					error_delete();
				}

			}

		}

	
	}

	/**
	 * Clears every pending timer and destroys a live WebView before cancelling the tasks.
	 * cancel(true) interrupts the background work and makes AsyncTask call onCancelled instead of
	 * onPostExecute.
	 */
	@Override
	protected void onDestroy() {

		if (handler1!=null){
        	handler1.removeCallbacksAndMessages(null);
        }
        if (handler2!=null){
        	handler2.removeCallbacksAndMessages(null);
        }
        if (handler3!=null){
        	handler3.removeCallbacksAndMessages(null);
        }
        if (handler4!=null){
        	handler4.removeCallbacksAndMessages(null);
        }
        if (handler5!=null){
        	handler5.removeCallbacksAndMessages(null);
        }
		
		if (webState) {
			webView.destroy();
		}		
		
		 if (task_allServer != null){
				task_allServer.cancel(true);
			}
		 if (t_quality != null){
				t_quality.cancel(true);
			}
		 if (task_cdn != null){
				task_cdn.cancel(true);
			}
		 if (task_LiveServer != null){
				task_LiveServer.cancel(true);
			}
		 if (t != null){
				t.cancel(true);
			}

		// When ErrorRestart is set, the activity either relaunches itself while a retry is
		// allowed, or starts intent2 with the id prefixed by "Error:", which onCreate routes to
		// the failure dialog; intent2 must be assigned before that.
		if (ErrorRestart) {
			if (Constant.TRYAGAIN) {
					
				Intent intent = PlayerActivity_debug.this.getIntent();
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				finish();
				overridePendingTransition(0, 0);
				startActivity(intent);
				overridePendingTransition(0, 0);
				Constant.TRYAGAIN=false;
				
			}else {
		intent2.putExtra("id", "Error:" + id);
		intent2.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		overridePendingTransition(0, 0);
		startActivity(intent2);
		overridePendingTransition(0, 0);
		 }}
		super.onDestroy();

	}

	String meth3;
	 boolean tryagain = true;
	 boolean tryagain2 = false ,ErrorRestart=false;
	 /**
	  * True until MyTask_LiveServer finishes its first stage.
	  */
	 Boolean Serverlive1=true;

	
	
	@Override
	protected void onResume() {
		super.onResume();
		
	}
	
	/**
	 * Runs one stage of the HTTP chain for method 1. doInBackground fetches a URL with the current
	 * header and cookie fields, and onPostExecute reads MethodString markers to either extract the
	 * final link or start another MyTask_AllServer on a derived URL. Each new stage shares and
	 * changes the activity fields, and that shared state carries the chain forward.
	 */
	private class MyTask_AllServer  extends AsyncTask<String, String, String> {
		ProgressDialog pDialog;
		public PlayerActivity_debug activity;

		protected void onPreExecute() {
			super.onPreExecute();
		}

		protected String doInBackground(String... params) {

			String pageUrl = params[0];
			String[] headerConnection = new String[2];
					try {
						// Request.headerConnection returns the user agent in [0] and the response
						// body in [1].
						headerConnection = Request.headerConnection(pageUrl, propertyName,propertyValue,CookiesName,CookiesValue, headerOn,HeaderName,HeaderValue);
						userAgent = headerConnection[0];
			
						} catch (Exception e) {
							
							// On failure the array is still the freshly allocated one, so [1] is
							// null and onPostExecute shows the connection alert.
							dd=e.toString()+" in Request Header ";
							Constant.TRYAGAIN = false;
						}
	
		if (headerConnection == null) {
							return null;
	
						}

		return headerConnection[1];
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			if (result == null
					|| result.length() == 0
					|| result.contains("503 Service Unavailable")) {
			
				alert.showAlertDialog(PlayerActivity_debug.this, "مشكلة بالاتصال",
		"هناك مشكلة بالاتصال يرجى التأكد من جودة الانترنيت لديك واعادة المحاولة مجددا أو قد يكون السبب ان هذا السرفر محظور في بلدك فحاول بتجربة سرفر آخر", false);
	    		 debugText1 += "\nresult : "+result;
						debug1.setText(debugText1);


			} else {
				
				
				

				if (!result.contains("video_null") && !result.contains("deleted")) {
				 // MethodString can hold alternatives "#CHOICE1#a#CHOICE2#b#CHOICE3#c". The static
				 // Constant.CHOICE picks one, and Constant.TRYAGAIN lets error_faild relaunch the
				 // activity, which then takes the next alternative. Choice 1 takes a and moves to
				 // 2; choice 2 takes b, and moves to 3 with a retry only if a third alternative
				 // exists; choice 3 takes c without a retry.
				 if (MethodString.contains("#CHOICE1#")){
					 if (Constant.CHOICE==1){
					 MethodString=MethodString.substring(MethodString.indexOf("#CHOICE1#")+9);
					 MethodString=MethodString.substring(0 , MethodString.indexOf("#CHOICE2#"));
					 // An alternative containing "%Sweb%" switches to the WebView; noweb then
					 // stops the HTTP chain and dialogOn skips the final check.
					 if (MethodString.contains("%Sweb%")){
							MyTask_WebServer(id);
							dialogOn = false;
							noweb = false;		
							}
					 Constant.TRYAGAIN = true;
					 Constant.CHOICE=2;
				 }
					 else if (Constant.CHOICE==2){
					MethodString=MethodString.substring(MethodString.indexOf("#CHOICE2#")+9);
					if (MethodString.contains("%Sweb%")){
						MyTask_WebServer(id);
						dialogOn = false;
						noweb = false;		
						}
					if (MethodString.contains("#CHOICE3#")){
						MethodString=MethodString.substring(0 , MethodString.indexOf("#CHOICE3#"));
						Constant.TRYAGAIN = true;
						Constant.CHOICE=3;}
					 } else if (Constant.CHOICE==3){
							MethodString=MethodString.substring(MethodString.indexOf("#CHOICE3#")+9);
								if (MethodString.contains("%Sweb%")){
								MyTask_WebServer(id);
								dialogOn = false;
								noweb = false;		
							}
					 }
				 }
				 if (noweb){
					// Set by a previous "^*2*^" or "^*3*^" stage: this response is parsed with the
					// text after "#Link2#" or "#Link3#" run as a "^*1*^" method.
					if (link2On){
						Link2 = MethodString.substring(MethodString.indexOf("#Link2#") + 7);
						MethodString = "^*1*^" + Link2;
					}
					 if (link3On){
							Link3 = MethodString.substring(MethodString.indexOf("#Link3#") + 7);
							MethodString = "^*1*^" + Link3;
						}

					 // "^*1*^": Request.postMethode1 pulls the stream link out of this response.
					 if (MethodString.contains("^*1*^")) {
						 try {
						 Allurl1 = Request.postMethode1(result, MethodString);
						 pResult = Uri.parse(Allurl1);
						 debugText2 += "\n"+Allurl1;
							debug2.setText(debugText2);
							
						 } catch (Exception e) {
								
								dd=e.toString()+" in Request Methode 1 ";
								Constant.TRYAGAIN = false;
								error_faild();
							}
							
						 
						 } else if (MethodString.contains("^*2*^")) {
								// "^*2*^": this response yields the next URL to fetch, and link2On
								// makes that next stage extract the final link.
								try {
									Allurl2 =  Request.postMethode2(result, MethodString);
									new MyTask_AllServer().execute(Allurl2);
									dialogOn=false;
									link2On=true;
									
						 } catch (Exception e) {
							 dd=e.toString()+" in Request Methode2 ";
							Constant.TRYAGAIN = false;
							error_faild();
						}
							
						 } else if (MethodString.contains("^*3*^")) {
							 link_On=false;
							 
								if (link_On){
									
							 if (MethodString.contains("#Link0#")){
								 String linkStart=MethodString.substring(MethodString.indexOf("#Link0#") + 7);
								 String linkZero=linkStart.substring(0, linkStart.indexOf("#Link1#"));
								new MyTask_AllServer().execute(linkZero);
								dialogOn=false;
								link_On=true;
									
							 }}else {
							 // Request.postMethode3 returns a header value and the next URL;
							 // headerOn makes the next request send that header, and link3On makes
							 // it extract the final link.
							 try {
								 String allmeth[] = Request.postMethode3(result, MethodString);
								Allurl3 = allmeth[0];
								Allurl4 = allmeth[1];
								HeaderValue = Allurl3;
								new MyTask_AllServer().execute(Allurl4);
							} catch (Exception e) {
								dd=e.toString()+" in Request Methode4 ";
								Constant.TRYAGAIN = false;
								error_faild();
							}
							 
							 headerOn = true;
							 link3On=true;
							 dialogOn=false;
						 }
							
						 } else if (MethodString.contains("^*5*^")) {
							 
							 // "^*5*^" first stage: the method between "#Link0#" and "#Link1#"
							 // extracts a URL, which is then fetched.
							 if (level_1){
								 
								 String methos = MethodString.substring(MethodString.indexOf("#Link0#") + 7);
								 methos = methos.substring(0, methos.indexOf("#Link1#"));
								 level_1 = false;
								 
								 try {
										Allurl1 = Request.postMethode1(result, methos);
										dialogOn=false;
										new MyTask_AllServer().execute(Allurl1);
										
							 } catch (Exception e) {
								 dd=e.toString()+" in Request Methode5 ";
								Constant.TRYAGAIN = false;
								error_faild();
							}
								
							 } else {

									// Second stage: the response gives a header name and value,
									// and MethodString is rewritten from "#Link3#" on.
									// "...#Link3#A#Link4#B" becomes "^*2*^#Link1#A#Link2#B", and
									// without "#Link4#" the prefix is "^*1*^". The original page
									// is then fetched again with the new header.
									try {
										 String allmeth[] = Request.postMethode3(result, MethodString);
										Allurl3 = allmeth[0];
										Allurl4 = allmeth[1];
										HeaderName= Allurl3;
										HeaderValue = Allurl4;
									headerOn = true;
									level_2 = false;
									dialogOn=false;
									
									if (MethodString.contains("#Link4#")){
										MethodString = MethodString.substring(MethodString.indexOf("#Link3#"));
										MethodString = MethodString.replace("#Link3#", "#Link1#");
										MethodString = MethodString.replace("#Link4#", "#Link2#");
										MethodString =  "^*2*^" + MethodString;
										}else {
										MethodString = MethodString.substring(MethodString.indexOf("#Link3#"));
										MethodString = MethodString.replace("#Link3#", "#Link1#");
										MethodString =  "^*1*^" + MethodString;
										}
									
									new MyTask_AllServer().execute(VideoUrl);
							 } catch (Exception e) {
								 dd=e.toString()+" in Request Methode5 ";
								Constant.TRYAGAIN = false;
								error_faild();
							}
							 }}  else if (MethodString.contains("^*6*^")) {
									// "^*6*^" grammar, parsed once: LevelNum is the number of
									// "#SLevel" markers, e.g.
									// "#SLevel0#..#ELevel0#SLevel1#..#ELevel1" gives 2. Each
									// level's text is the part between "#SLevel<i>#" and
									// "#ELevel<i>".
									if (FirstLevel){
									
									FirstLevel=false;
									LevelNum= MethodString.split("#SLevel").length-1;
									
									
									debugText1 += "\n *6* :level Nu = "+LevelNum;
									debug1.setText(debugText1);
									
									for (int i=0; i<LevelNum; i++) {
										String level= MethodString.substring(MethodString.indexOf("#SLevel"+i)+1);
										level= level.substring(0,level.indexOf("#ELevel"+i));
										level= level.substring(level.indexOf("#")+1);
										
										LinksReq.add(level);
									}
									
									int LinkNu= MethodString.split("#SLink").length-1;
									debugText1 += "\nLink Nu = "+LevelNum;
									debug1.setText(debugText1);
									
									for (int i=0; i<LinkNu; i++) {
										String link= MethodString.substring(MethodString.indexOf("#SLink"+i)+1);
										link= link.substring(0,link.indexOf("#ELink"));
										link= link.substring(link.indexOf("#")+1);
										
										Links.add(link);
									}
														
									levelCount=LinksReq.size();
									
									// Each level's request template is the text between "#SReq#"
									// and "#EReq#", after the last '#' in it, so the template
									// itself uses '$' markers.
									for (int i=0; i<levelCount; i++) {
										String request= LinksReq.get(i).substring(LinksReq.get(i).indexOf("#SReq#"));
										request= request.substring(0,request.indexOf("#EReq#"));
										request= request.substring(request.lastIndexOf("#")+1);
										
										Requests.add(request);
									}
									
									}
									
									
									if (LevelCurrent<LevelNum){
										
										 debugText1 += "\nlevel Current = "+LevelCurrent;
											debug1.setText(debugText1);
										
										String newLink="";
										
										String levelText= LinksReq.get(LevelCurrent);
										
										// The first and last "#SLink<n>#" numbers in the level
										// give the range of links to evaluate, e.g.
										// "#SLink2#..#SLink3#" gives 2..3.
										String firstLink = levelText.substring(levelText.indexOf("#SLink")+6);
										firstLink = firstLink.substring(0,firstLink.indexOf("#"));
										int first = Integer.parseInt(firstLink);
										
										String lastLink = levelText.substring(levelText.lastIndexOf("#SLink")+6);
										lastLink = lastLink.substring(0,lastLink.indexOf("#"));
										int last = Integer.parseInt(lastLink);
										
										
										for (int i=first; i<last+1; i++) {
											String link= levelText.substring(levelText.indexOf("#SLink"+i)+1);
											link= link.substring(0,link.indexOf("#ELink"));
											link= link.substring(link.indexOf("#")+1);
											
											// Each link rule is evaluated against this stage's
											// response and appended to result_link. Indexes there
											// count across all levels, so links must be numbered
											// from 0 in level order for LinkN references to line
											// up.
											newLink = Request.newMethode1(result,decode, link);
											result_link.add(newLink);
											 debugText1 += "\nMethode Link = "+newLink;
												debug1.setText(debugText1);
										}
										
										// The next URL template sits between "$Slnk$" and
										// "$Elnk$". Only one of ÷id÷ (VideoUrl) or ÷cut÷ (idCut)
										// is substituted, with ÷id÷ checked first.
										String lastReq = Requests.get(LevelCurrent).substring(Requests.get(LevelCurrent).indexOf("$Slnk$"));
										lastReq = lastReq.substring(0,lastReq.indexOf("$Elnk$"));
										String newAllurl = lastReq.substring(lastReq.lastIndexOf("$")+1);
										
										if (newAllurl.contains("÷id÷")) {
											newAllurl = newAllurl.replace("÷id÷", VideoUrl);
										} else if (newAllurl.contains("÷cut÷")) {
											newAllurl = newAllurl.replace("÷cut÷", idCut);
										} 
										
										if (newAllurl.contains("Link")){
											int newLinkNum = Integer.parseInt(newAllurl.substring(newAllurl.indexOf("Link")+4).substring(0, 1));
											try {
												String newLink2 = result_link.get(newLinkNum);
												 debugText1 += "\nLink Request =  "+newLink2;
													debug1.setText(debugText1);
												newAllurl = newAllurl.replace("Link"+newLinkNum, newLink2);
												
										} catch (Exception e) {
											dd=e.toString()+" in Request Methode6 ";
											Constant.TRYAGAIN = false;
											error_faild();
											}
										}
										
										
										String newReq="";
										// Text between "$Sadd$" and "$Eadd$", after the same
										// substitutions, is appended to the URL.
										String lastadd = Requests.get(LevelCurrent).substring(Requests.get(LevelCurrent).indexOf("$Sadd$"));
										lastadd = lastadd.substring(0,lastadd.indexOf("$Eadd$"));
										newReq = lastadd.substring(lastadd.lastIndexOf("$")+1);
										
										if (!newReq.isEmpty()){
											if (newReq.contains("÷id÷")) {
												newReq = newReq.replace("÷id÷", VideoUrl);
											} else if (newReq.contains("÷cut÷")) {
												newReq = newReq.replace("÷cut÷", idCut);
											}
											if (newReq.contains("Link")){
												int newLinkNum = Integer.parseInt(newReq.substring(newReq.indexOf("Link")+4).substring(0, 1));
												try {
													String newLink2 = result_link.get(newLinkNum);
													newReq = newReq.replace("Link"+newLinkNum, newLink2);
													
											} catch (Exception e) {
												dd=e.toString()+" in Request Methode6 ";
												Constant.TRYAGAIN = false;
												error_faild();
												}
											}
											
											
											debugText1 += "\nLink add =  "+newReq;
											debug1.setText(debugText1);
											newAllurl = newAllurl + newReq;
											debugText1 += "\nLink all =  "+newAllurl;
											debug1.setText(debugText1);
										}
										
										
										
										// "$Schstr$" text is inserted at the position named by
										// "$Schnum$". A value "Link1 3" with result_link[1] = "12"
										// becomes "12 3", giving position 15. A number without a
										// Link reference leaves the position at 0.
										if (Requests.get(LevelCurrent).contains("$Schstr$") ) {
											
											String str = Requests.get(LevelCurrent).substring(Requests.get(LevelCurrent).indexOf("$Schstr$"));
											str = str.substring(0,str.indexOf("$Echstr$"));
										    String newStr = str.substring(str.lastIndexOf("$")+1);
										    
										    String num = Requests.get(LevelCurrent).substring(Requests.get(LevelCurrent).indexOf("$Schnum$"));
											num = num.substring(0,num.indexOf("$Echnum$"));
											String newNum = num.substring(num.lastIndexOf("$")+1);
										    
											if (newStr.contains("Link")){
												int newLinkNum = Integer.parseInt(newStr.substring(newStr.indexOf("Link")+4).substring(0, 1));
												try {
													String newLink2 = result_link.get(newLinkNum);
													newStr = newStr.replace("Link"+newLinkNum, newLink2);
													
											} catch (Exception e) {
												dd=e.toString()+" in Request Methode6 ";
												Constant.TRYAGAIN = false;
												error_faild();
												}
											}
											int pos = 0;
											if (newNum.contains("Link")){
												int newLinkNum = Integer.parseInt(newNum.substring(newNum.indexOf("Link")+4).substring(0, 1));
												try {
													String newLink2 = result_link.get(newLinkNum);
													newNum = newNum.replace("Link"+newLinkNum, newLink2);
													if (newNum.contains(" ")){
												    	String[] add = newNum.split(" ");
												    	pos = Integer.parseInt(add[0]) + Integer.parseInt(add[1]);
												    	} else {
												    		pos = Integer.parseInt(newNum);
												    	}
											} catch (Exception e) {
												dd=e.toString()+" in Request Methode6 ";
												Constant.TRYAGAIN = false;
												error_faild();
												}
											}
											
										    try {
										    	newAllurl = newAllurl.substring(0,pos) + newStr + newAllurl.substring(pos);
											} catch (Exception e) {
												dd=e.toString()+" in Request Methode6 ";
												Constant.TRYAGAIN = false;
												error_faild();
											}
						
										}
										
										// "$Schdel$" removes the character at a 1-based position,
										// so position 5 drops index 4; a value without a Link
										// reference gives -1 and the substring throws into
										// error_faild.
										if (Requests.get(LevelCurrent).contains("$Schdel$")){
											
											String num = Requests.get(LevelCurrent).substring(Requests.get(LevelCurrent).indexOf("$Schdel$"));
											num = num.substring(0,num.indexOf("$Echdel$"));
										    String newNum = num.substring(num.lastIndexOf("$")+1);
										    
											int pos = 0;
											if (newNum.contains("Link")){
												int newLinkNum = Integer.parseInt(newNum.substring(newNum.indexOf("Link")+4).substring(0, 1));
												try {
													String newLink2 = result_link.get(newLinkNum);
													newNum = newNum.replace("Link"+newLinkNum, newLink2);
													if (newNum.contains(" ")){
												    	String[] add = newNum.split(" ");
												    	pos = Integer.parseInt(add[0]) + Integer.parseInt(add[1]);
												    	} else {
												    		pos = Integer.parseInt(newNum);
												    	}
											} catch (Exception e) {
												dd=e.toString()+" in Request Methode6 ";
												Constant.TRYAGAIN = false;
												error_faild();
												}
											}
											pos = pos-1;
										    try {
										    	newAllurl = newAllurl.substring(0,pos) + newAllurl.substring(pos+1);
											} catch (Exception e) {
												dd=e.toString()+" in Request Methode6 ";
												Constant.TRYAGAIN = false;
												error_faild();
											}
										}
										
										
										// "$Schrep1$" text is replaced by "$Schrep2$" text
										// everywhere in the URL.
										if (Requests.get(LevelCurrent).contains("$Schrep1$") ) {
											
											String findStr = Requests.get(LevelCurrent).substring(Requests.get(LevelCurrent).indexOf("$Schrep1$"));
											findStr = findStr.substring(0,findStr.indexOf("$Echrep1$"));
										    findStr = findStr.substring(findStr.lastIndexOf("$")+1);
										    
										    String replaceStr = Requests.get(LevelCurrent).substring(Requests.get(LevelCurrent).indexOf("$Schrep2$"));
											replaceStr = replaceStr.substring(0,replaceStr.indexOf("$Echrep2$"));
											 replaceStr = replaceStr.substring(replaceStr.lastIndexOf("$")+1);
										    
											if (findStr.contains("Link")){
												int newLinkNum = Integer.parseInt(findStr.substring(findStr.indexOf("Link")+4).substring(0, 1));
												try {
													String newLink2 = result_link.get(newLinkNum);
													findStr = findStr.replace("Link"+newLinkNum, newLink2);
													
											} catch (Exception e) {
												dd=e.toString()+" in Request Methode6 ";
												Constant.TRYAGAIN = false;
												error_faild();
												}
											}
											if (replaceStr.contains("Link")){
												int newLinkNum = Integer.parseInt(replaceStr.substring(replaceStr.indexOf("Link")+4).substring(0, 1));
												try {
													String newLink2 = result_link.get(newLinkNum);
													replaceStr = replaceStr.replace("Link"+newLinkNum, newLink2);
													
											} catch (Exception e) {
												dd=e.toString()+" in Request Methode6 ";
												Constant.TRYAGAIN = false;
												error_faild();
												}
											}
											
											try {
												newAllurl = newAllurl.replace(findStr, replaceStr);
											} catch (Exception e) {
												dd=e.toString()+" in Request Methode6 ";
												Constant.TRYAGAIN = false;
												error_faild();
											}
										}
										
										
										
										// "$Sk$..$Ek$" and "$Sv$..$Ev$" give the request property
										// sent with the next fetch; an empty value keeps the
										// previous one. These lookups sit outside any try, so
										// every level's request must contain both pairs, as well
										// as "$Slnk$" and "$Sadd$".
										String lastKey = Requests.get(LevelCurrent).substring(Requests.get(LevelCurrent).indexOf("$Sk$"));
										lastKey = lastKey.substring(0,lastKey.indexOf("$Ek$"));
										lastKey = lastKey.substring(lastKey.lastIndexOf("$")+1);
										if (!lastKey.isEmpty()) {
											propertyName = lastKey;
											 debugText1 += "\nproperty Key =  "+lastKey;
												debug1.setText(debugText1);
										}
										
										String lastValue = Requests.get(LevelCurrent).substring(Requests.get(LevelCurrent).indexOf("$Sv$"));
										lastValue = lastValue.substring(0,lastValue.indexOf("$Ev$"));
										lastValue = lastValue.substring(lastValue.lastIndexOf("$")+1);
										
										if (lastValue.contains("÷id÷")) {
											lastValue = lastValue.replace("÷id÷", VideoUrl);
										}else if (lastValue.contains("÷cut÷")) {
											lastValue = lastValue.replace("÷cut÷", idCut);
										}
										if (lastValue.contains("Link")){
											int newLinkNum = Integer.parseInt(lastValue.substring(lastValue.indexOf("Link")+4).substring(0, 1));
											try {
												String newLink2 = result_link.get(newLinkNum);
												lastValue = lastValue.replace("Link"+newLinkNum, newLink2);
												
										} catch (Exception e) {
											dd=e.toString()+" in Request Methode6 ";
											Constant.TRYAGAIN = false;
											error_faild();
											}
										}
										try {
											if (!lastValue.isEmpty()) {
												propertyValue = lastValue;
												debugText1 += "\nproperty value =  "+lastValue;
												debug1.setText(debugText1);
											}
											LevelCurrent++;
										} catch (Exception e) {
											dd=e.toString()+" in Request Methode6 ";
											Constant.TRYAGAIN = false;
											error_faild();
										}
										
										// After the last level, the built URL is the stream;
										// otherwise a new stage fetches it, and LevelCurrent has
										// already moved to the next level.
										if (LevelCurrent==LevelNum){
											try {
												Allurl1 = newAllurl;
												pResult = Uri.parse(Allurl1);
												debugText2 += "\nLink vid =  "+Allurl1;
												debug2.setText(debugText2);
											} catch (Exception e) {
												
											}
											
										}else {
											
											dialogOn=false;
											
											 debugText1 += "\ngo to next Level = "+newAllurl;
												debug1.setText(debugText1);
												
											new MyTask_AllServer().execute(newAllurl);
										}
									}
				 
				 }}
				
				
				
				} else {
					error_delete();
				}
				// Runs only when no further stage is pending; an invalid or missing pResult goes
				// to error_faild.
				if (dialogOn && (pResult == null
						|| !pResult.toString().contains("http")
						|| pResult.toString().contains("<")
						|| pResult.toString().contains(">"))) {

					error_faild();

				}
			}
		}
	
	}

	/**
	 * Two-stage resolver for type 4. The first response yields the next URL and a URL template,
	 * and the second response yields a character position and a token source. The result is
	 * patched into pResult, with EaTask filling the last gap.
	 */
	private class MyTask_LiveServer  extends AsyncTask<String, String, String> {
		ProgressDialog pDialog;
		public PlayerActivity_debug activity;

		protected void onPreExecute() {
			super.onPreExecute();
		}

		protected String doInBackground(String... params) {

			String pageUrl = params[0];
			// This doInBackground has no try block, so an exception inside
			// Request.headerConnection ends the task with a crash rather than an alert.
			String[] headerConnection = Request.headerConnection(pageUrl, propertyName,propertyValue,CookiesName,CookiesValue, headerOn,HeaderName,HeaderValue);
			userAgent = headerConnection[0];

		return headerConnection[1];
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			if (result == null
					|| result.length() == 0) {
	    		 alert.showAlertDialog(PlayerActivity_debug.this, "مشكلة بالاتصال",
	        				"هناك مشكلة بالاتصال يرجى التأكد من جودة الانترنيت لديك واعادة المحاولة مجدداً", false);


			} else {
				
				
				if (!result.contains("video_null") && !result.contains("deleted")) {
				
				 if (Serverlive1){

						// Link1 is the text after "#Link1#" up to and including "#Link2#", Link2
						// likewise up to "#Link3#", and Link3 the rest. Link1 picks the URL to
						// fetch next, Link3 the URL template, and Link2 becomes the method for
						// stage two.
						Link1 = MethodString.substring(MethodString.indexOf("#Link1#") + 7);
						Link1 = Link1.substring(0, Link1.indexOf("#Link2#") + 7);
						
						Link2 = MethodString.substring(MethodString.indexOf("#Link2#") + 7);
						Link2 = Link2.substring(0, Link2.indexOf("#Link3#") + 7);

						Link3 = MethodString.substring(MethodString.indexOf("#Link3#") + 7);
						Allurl1 = Request.postMethode1(result, Link1);
						Allurl3 = Request.postMethode1(result, Link3);
						MethodString=Link2;	
						new MyTask_LiveServer().execute(Allurl1);
						
					 Serverlive1 = false;
					 dialogOn = false;
				 
				 }


				 else {
                     
					 Allurl2 =  Request.postMethode1(result, MethodString);
									
					 // The second response must parse as an integer, or parseInt throws.
					 int newEAI = Integer.parseInt(Allurl2); 
					 
					 // Example: "...pk=abcdef&id=7..." with position 3 gives
					 // "...pk=abdef&id=7...".
					 String str1= Allurl3.substring(0,Allurl3.indexOf("pk=")+3);
					 String str2= Allurl3.substring(Allurl3.indexOf("pk=")+3);
					 // drop the character at position newEAI of the pk value
					 String fullUrl = str1 + str2.substring(0,newEAI-1)+str2.substring(newEAI);
					
				            if (fullUrl.contains("|||")){
				            	
				            	String str3=fullUrl.substring(0,fullUrl.indexOf("|||"));
    				            String str4=fullUrl.substring(fullUrl.lastIndexOf("|||"));
				            
				            	newAllurl1 =  str3 + str4 ;
				            	
				            	eaStr=fullUrl.substring(fullUrl.indexOf("|||")+3);
				            	eaStr=eaStr.substring(0,eaStr.indexOf("|||"));
				            	
				            	idStr=fullUrl.substring(fullUrl.indexOf("id=")+3);
				            	idStr=idStr.substring(0,idStr.indexOf("&"));
				            	
				                pResult = Uri.parse(newAllurl1);
				            	// pResult already holds the URL with its placeholder, so the check
				            	// below passes while EaTask fetches the token.
				            	dialogOn=true;
					            	
				            	 new EaTask().execute(eaStr + idStr);
				 }}
				} else {
					error_delete();
				}
				if (dialogOn && (pResult == null
						|| !pResult.toString().contains("http")
						|| pResult.toString().contains("<")
						|| pResult.toString().contains(">"))) {

					TelephonyManager telMgr = (TelephonyManager)getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
					String countryCode = telMgr.getNetworkCountryIso();
					if (countryCode != null) {
					Locale locale = new Locale("", countryCode);
					countryName = locale.getDisplayCountry();
					} else {
					countryName = "غير معروفة";
					}
					AlertDialog.Builder _dlgAlert = new AlertDialog.Builder(PlayerActivity_debug.this,R.style.AppTheme_Dark_Dialog);
					_dlgAlert.setTitle("مشكلة بالفيديو");
					_dlgAlert.setMessage(Html.fromHtml("<font color='#ffdae7'>هناك مشكلة بالفيديو يرجى ارسال التقرير لنعرف أسباب هذه المشكلة وحلها</font>"))
					.setCancelable(false)
					.setPositiveButton(Html.fromHtml("<font size='4' color='#f2b3ff'><b>ارسال تقرير بالمشكلة</b></font>"), new android.content.DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {

					

					Intent email = new Intent(Intent.ACTION_SENDTO,
					Uri.fromParts("mailto", "support@mail.example",
							null));
					email.putExtra(Intent.EXTRA_SUBJECT, "مشكلة في تشغيل "+serverName);
					email.putExtra(Intent.EXTRA_TEXT,
							" " + "نوع المشكلة هي: " + " رابط "
									+ VideoUrl + " الاسم : " + eps
									+ " من " + cat + " من نسخة التطبيق "
									+ app_version + " حيث انا مقيم حالياً في "
									+ countryName + " المشكلة هي :result url is null");
					startActivity(Intent.createChooser(email,
							"ارسال تقرير المشكلة"));
					finish();

					}
					})
					.setNegativeButton("الغاء الأمر", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						finish();
						}
					});
					
					AlertDialog alertDialog = _dlgAlert.create();
					alertDialog.setIcon(R.drawable.ic_launcher);
					
					alertDialog.show();

				}
			}
		}
	
	}
	
	/**
	 * Fetches the token URL built by MyTask_LiveServer and puts the text after the first '=' into
	 * the "|||" placeholder, e.g. a response "token=ab12" inserts "ab12". A null response makes
	 * substring throw.
	 */
	private class EaTask  extends AsyncTask<String, String, String> {

		protected void onPreExecute() {
			super.onPreExecute();
		}

		protected String doInBackground(String... params) {

			String openUrl = params[0];
			      
			      return  JsonUtils.getJSONString(openUrl);

		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			EaResult = result.substring(result.indexOf("=")+1);
			newAllurl1 = newAllurl1.replace("|||", EaResult);
         pResult = Uri.parse(newAllurl1);
		}
	
	}

		@Override
		public void onStart() {
			super.onStart();
			

		}


		@Override
		public void onStop() {
			super.onStop();
			
		}

}
