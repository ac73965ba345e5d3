/*
 * Downloads a video whose URL arrives as the "id" extra, with "eps" and "cat" used for the title
 * and file name, while showing ads. Facebook Audience Network banner and interstitial ads are
 * shown, with an AdMob fallback when either one errors. The user can stream the video, hand the
 * URL to an external downloader app, or press btn_download, which enqueues a DownloadManager
 * request through DownloadData and then starts setupProgress, a polling thread that drives
 * arc_progress. downloadReceiver is registered in onCreate and unregistered in onDestroy; it
 * handles the completion broadcast for DownloadId and reads cancel_Toast to tell a cancelled
 * download from a finished one. While keyback is "yes", onKeyDown asks for confirmation before the
 * back key cancels the download.
 */
package com.daldera.dramoctian;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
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

import java.io.File;

public class Download_normal extends AppCompatActivity {
	com.example.util.AlertDialogManager alert = new com.example.util.AlertDialogManager();
	/**
	 * Id of the current DownloadManager request. The cancel button, downloadReceiver and the back
	 * dialog all use it, and it stays 0 until btn_download enqueues something.
	 */
	private long DownloadId;
	private String id, eps, cat;

	TextView notetext, titletext, tvMessage, note_api;
	/**
	 * keyback is "yes" only between a download starting and its completion broadcast or a
	 * permission failure. cancel_Toast is "not" when a download starts and "cancel" once the user
	 * cancels it.
	 */
	String fileName, fileExtension, result2, cancel_Toast, path_video, keyback;
	/**
	 * Written and closed by the polling thread in setupProgress on every pass.
	 */
	Cursor cursor;

	Button download_adm, cancel_download, show_online, open_download, install_adm, info_adm, btn_download;
	public ArcProgress arc_progress;
	DownloadManager dManager;
	/**
	 * Holds the same value as DownloadId; the polling thread filters its queries by this field.
	 */
	long did;
	/**
	 * dl_progress is written on the polling thread and read by the Runnable it posts to the UI
	 * thread.
	 */
	int dl_progress, bytes_downloaded;
	CardView cardView, cardView_down;
	private Menu menu;
	InterstitialAd interstitialAd;
	AdView fAdView;
	com.google.android.gms.ads.InterstitialAd mInterstitialAd;
	Toolbar toolbar;
	com.google.android.gms.ads.AdView gAdview;
	Uri downloadurl;
	Uri uri;
	private static final int PERMISSION_REQUEST_CODE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.download_activity);
		// Keeps the screen on while this window is visible, so the device does not sleep while the
		// progress is on screen.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Starts as "no" so the back key closes the activity normally until a download begins.
		keyback = "no";
		LinearLayout adContainer = findViewById(R.id.admob_layout);
		// A single AdRequest is shared by both AdMob fallbacks built in the listeners below.
		final AdRequest adRequest = new AdRequest.Builder().build();

		fAdView = new AdView(this, "YOUR_FACEBOOK_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
		adContainer.addView(fAdView);
		// Only onError does any work: it builds an AdMob banner and adds it to the same container
		// the failed banner sits in.
		AdListener listener = new AdListener() {
			@Override
			public void onError(Ad ad, AdError adError) {
				// Ad error callback: fall back to an AdMob banner
				gAdview = new com.google.android.gms.ads.AdView(Download_normal.this);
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
			@Override
			public void onLoggingImpression(Ad ad) {
				// Ad impression logged callback
			}
		};
		fAdView.loadAd(fAdView.buildLoadAdConfig().withAdListener(listener).build());

		interstitialAd = new InterstitialAd(this, "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID");
		// The interstitial is shown as soon as it loads. If it fails, an AdMob interstitial is
		// loaded instead, but only showInterstitial displays it.
		InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
			  @Override
			  public void onError(Ad ad, AdError adError) {
				mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(Download_normal.this);
				mInterstitialAd.setAdUnitId(Constant.DIDN);
				mInterstitialAd.loadAd(adRequest);

			  }
			  @Override
			  public void onInterstitialDisplayed(Ad ad) {
				// interstitial displayed callback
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
			  public void onInterstitialDismissed(Ad ad) {
				// interstitial dismissed callback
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
		// All three extras are needed. A missing "id" makes the id.contains call below throw,
		// because nothing here checks for null.
		Bundle extras = getIntent().getExtras();
		id = (String) extras.get("id");
		eps = (String) extras.get("eps");
		cat = (String) extras.get("cat");
		Log.e("id", id);
		Log.e("eps", eps);
		Log.e("cat", cat);
		dManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);

		btn_download = findViewById(R.id.btn_download);
		download_adm = findViewById(R.id.btn_download_adm);
		install_adm = findViewById(R.id.install_adm);
		cancel_download = findViewById(R.id.cancel_download);
		open_download = findViewById(R.id.open_download);
		info_adm = findViewById(R.id.info_adm);
		note_api = findViewById(R.id.note_api);

		info_adm.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent intent = new Intent(Download_normal.this, VideoAdm.class);
				startActivity(intent);
			}
		});
		show_online = findViewById(R.id.show_online);
		titletext = findViewById(R.id.titletext);
		Typeface custom_font2 = Typeface.createFromAsset(getAssets(), "Hacen.ttf");
		titletext.setTypeface(custom_font2);
		arc_progress = findViewById(R.id.arc_progress);
		notetext = findViewById(R.id.notetext);
		// The external-downloader buttons start hidden.
		install_adm.setVisibility(View.GONE);
		download_adm.setVisibility(View.GONE);
		info_adm.setVisibility(View.GONE);
		// Only URLs containing ".flv" show notetext.
		if (id.contains(".flv")) {notetext.setVisibility(View.VISIBLE);}

		install_adm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.dv.adm"));
				startActivity(intent);
			}
		});

		toolbar = findViewById(R.id.toolbar);
		toolbar.setTitle(cat);
		setSupportActionBar(toolbar);
		this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		this.getSupportActionBar().setDisplayShowHomeEnabled(true);
		ActionBar ab = getSupportActionBar();
		if (ab != null) {
			ab.setDisplayHomeAsUpEnabled(true);
		}
		titletext.setText("تحميل  : " + eps);
		cardView = findViewById(R.id.set_download);
		cardView_down = findViewById(R.id.card_download);

		show_online.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// URLs containing ".mp4" open in PlayerActivity and every other URL opens in
				// VideoViewBuffer. Both receive the URL as "id".
				if (id.contains(".mp4")){
					Intent intent = new Intent(Download_normal.this, PlayerActivity.class);
					intent.putExtra("id", id);
					startActivity(intent);
				}else {
					Intent intent = new Intent(Download_normal.this, VideoViewBuffer.class);
					intent.putExtra("id", id);
					startActivity(intent);
				}}});

		cancel_download.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// cancel_Toast is set so that if a completion broadcast for the removed id
				// arrives, downloadReceiver shows the cancel toast instead of the finished UI. The
				// views are reset here directly.
				dManager.remove(DownloadId);
				cancel_Toast = "cancel";
				titletext.setVisibility(View.VISIBLE);
				arc_progress.setVisibility(View.GONE);
				cardView.setVisibility(View.GONE);
				cardView_down.setVisibility(View.VISIBLE);
			}
		});
		open_download.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				try {
					// Below Android Q the downloaded file is opened through DownloadManager's content
					// URI. From Q on, a folder picker is offered and note_api is shown instead.
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setDataAndType(dManager.getUriForDownloadedFile(DownloadId),"video/*");
						intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						startActivity(intent); } else {
						note_api.setVisibility(View.VISIBLE);
						Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
						intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						// The picker starts in the primary storage Downloads folder, which is
						// where DownloadData saves files from Q on. Any exception thrown by either
						// branch is swallowed by the empty catch.
						intent.putExtra(android.provider.DocumentsContract.EXTRA_INITIAL_URI, android.provider.DocumentsContract.buildDocumentUri("com.android.externalstorage.documents", "primary:" + Environment.DIRECTORY_DOWNLOADS));
						startActivity(Intent.createChooser(intent, "Open Download folder")); }
				} catch (Exception e) {}}});
		download_adm.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				try {
					// getPackageInfo throws NameNotFoundException when the downloader app is not
					// installed, so the toast runs before any intent is built. All three catch
					// blocks show the same toast.
					Download_normal.this.getPackageManager().getPackageInfo("com.dv.adm", 0);
					Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(id));
					i.setPackage("com.dv.adm");
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					i = Intent.createChooser(i, "التحميل عن طريق");
					startActivity(i);}
				catch(PackageManager.NameNotFoundException e){
					Toast toast = Toast.makeText(Download_normal.this, "هذا التطبيق غير محمل لديك .. يرجى تثبيته على جهازك لكي تتمكن التحميل عن طريقه", Toast.LENGTH_LONG);
					toast.setGravity(android.view.Gravity.TOP, 25, 400);
					toast.getView().setBackgroundResource(R.color.color_alfa_65);
					toast.show();}
				catch (ActivityNotFoundException e) {
					Toast toast = Toast.makeText(Download_normal.this, "هذا التطبيق غير محمل لديك .. يرجى تثبيته على جهازك لكي تتمكن التحميل عن طريقه", Toast.LENGTH_LONG);
					toast.setGravity(android.view.Gravity.TOP, 25, 400);
					toast.getView().setBackgroundResource(R.color.color_alfa_65);
					toast.show();}
				catch (Exception e) {
					Toast toast = Toast.makeText(Download_normal.this, "هذا التطبيق غير محمل لديك .. يرجى تثبيته على جهازك لكي تتمكن التحميل عن طريقه", Toast.LENGTH_LONG);
					toast.setGravity(android.view.Gravity.TOP, 25, 400);
					toast.getView().setBackgroundResource(R.color.color_alfa_65);
					toast.show();}}}); // start Download manager
		btn_download.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				cancel_Toast = "not";
				fileExtension = id.substring(id.lastIndexOf(".") + 1);
				downloadurl = Uri.parse(id);

				// For example, eps "12" and cat "Drama" give "12-Drama.mp4". DownloadData and the
				// back dialog's delete both depend on this name.
				fileName = eps + "-" + cat + "." +fileExtension;

				// Mirrors the destination DownloadData chooses: a Dramoction folder under the
				// storage root below Q, and the public Downloads directory from Q on.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
					path_video = Environment.getExternalStorageDirectory().getPath() + "/Dramoction/"; }
				else { path_video = Environment.DIRECTORY_DOWNLOADS; }

				// Set before the permission check so the back dialog is armed. The branch that is
				// missing the permission sets it back to "no".
				keyback = "yes";
				titletext.setVisibility(View.GONE);
				arc_progress.setVisibility(View.VISIBLE);
				cardView.setVisibility(View.VISIBLE);
				cancel_download.setVisibility(View.VISIBLE);
				open_download.setVisibility(View.GONE);
				cardView_down.setVisibility(View.GONE);
				// Storage permission is checked at runtime from API 23. When it is missing, only
				// the request is made, the download does not start and the download card comes
				// back, so the user presses again after granting.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					// Marshmallow+
					if (checkPermission()) {
						// DownloadData has to run first because it assigns did, which the polling
						// thread filters by.
						DownloadId = DownloadData(downloadurl, view);
						setupProgress();
					} else {
						keyback = "no";
						titletext.setVisibility(View.VISIBLE);
						arc_progress.setVisibility(View.GONE);
						cardView.setVisibility(View.GONE);
						cardView_down.setVisibility(View.VISIBLE);
						requestPermission(); }
				} else {
					// Below API 23, storage permission is granted at install time, so the download
					// starts at once.
					DownloadId = DownloadData(downloadurl, view);
					setupProgress();
				}
			}
		});
		// Receives completion broadcasts for every download on the device; onReceive keeps only
		// the one matching DownloadId.
		IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
	    registerReceiver(downloadReceiver, filter);
	}
	@Override
	protected void onDestroy() {
		// Pairs with the registerReceiver call at the end of onCreate.
		unregisterReceiver(downloadReceiver);
		super.onDestroy();
	}
	private boolean checkPermission() {
		int result = ContextCompat.checkSelfPermission(Download_normal.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
		return result == PackageManager.PERMISSION_GRANTED;
	}
	private void requestPermission() {
		// When a rationale should be shown, only a toast appears and no request is made, so the
		// user has to grant the permission from app settings.
		if (ActivityCompat.shouldShowRequestPermissionRationale(Download_normal.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			Toast.makeText(Download_normal.this, "Write External Storage permission allows us to do store images. Please allow this permission in App Settings.", Toast.LENGTH_LONG).show();
		} else {
			ActivityCompat.requestPermissions(Download_normal.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
		}
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		// The result is only logged; granting the permission here does not start the download.
		switch (requestCode) {
			case PERMISSION_REQUEST_CODE:
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					Log.e("value", "Permission Granted, Now you can use local drive .");
				} else {
					Log.e("value", "Permission Denied, You cannot use local drive .");
				}
				break;
		}
	}
	private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
			// Broadcasts for other downloads are ignored.
			if (downloadId == DownloadId) {
			 	// The cancel button has already reset the views, so this branch only clears
			 	// keyback and shows the toast.
			 	if (cancel_Toast == "cancel") {
					keyback = "no";
					Toast toast = Toast.makeText(Download_normal.this, "تم الغاء تحميل الحلقة", Toast.LENGTH_LONG);
					toast.setGravity(android.view.Gravity.TOP, 25, 400);
					toast.getView().setBackgroundResource(R.color.color_alfa_65);
					toast.show();
				} else {
					// The download status is not read here, so any non-cancelled broadcast for
					// this id swaps the progress arc for the open button and the completed title.
					keyback = "no";
					cancel_download.setVisibility(View.GONE);
					open_download.setVisibility(View.VISIBLE);
					titletext.setVisibility(View.VISIBLE);
					arc_progress.setVisibility(View.GONE);
					titletext.setText("اكتمل تحميل "+eps);
					titletext.setTextSize(20.0f);
					cardView_down.setVisibility(View.GONE);
					Toast toast = Toast.makeText(Download_normal.this, "اكتمل تحميل الحلقة", Toast.LENGTH_LONG);
					toast.setGravity(android.view.Gravity.TOP, 25, 400);
					toast.getView().setBackgroundResource(R.color.color_alfa_65);
					toast.show();
					// From Q on, note_api is shown, the same as when open_download uses the folder
					// picker.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {note_api.setVisibility(View.VISIBLE);}}}}};
	/**
	 * Below Q, the Dramoction folder is created before the request is built, because
	 * setDestinationUri points at a file inside it. The enqueue id is stored in did for the
	 * polling thread and also returned so the caller can store it in DownloadId.
	 */
	private long DownloadData(Uri uri, View v) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
			// create folder
			File folder = new File(Environment.getExternalStorageDirectory().getPath() + "/Dramoction");
			if (!folder.exists()) {folder.mkdirs();}}
		DownloadManager.Request request = new DownloadManager.Request(uri);
		// The notification stays visible while the download runs and after it completes.
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		request.setDescription("Download " + fileName + " from " + uri);
		request.setTitle("Dramoction");
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {request.setDestinationUri(Uri.parse("file://" + Environment.getExternalStorageDirectory().getAbsolutePath() + "/Dramoction/" + fileName));} else {
			request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);}
		did =dManager.enqueue(request);
		return did; }
	/**
	 * Each pass of the loop queries the download by did, with a status filter covering all five
	 * states, reads the byte counts and posts the percentage to arc_progress. The loop ends on
	 * STATUS_SUCCESSFUL or STATUS_FAILED, or when the query returns no row. There is no delay
	 * between passes.
	 */
	public void setupProgress() {
	    new Thread(new Runnable() {
	        @Override
	        public void run() {
	            boolean downloading = true;
	            while (downloading) {
	                DownloadManager.Query q = new DownloadManager.Query();
	                q.setFilterById(did);
					q.setFilterByStatus(DownloadManager.STATUS_PAUSED| DownloadManager.STATUS_PENDING | DownloadManager.STATUS_RUNNING | DownloadManager.STATUS_SUCCESSFUL | DownloadManager.STATUS_FAILED);
	                cursor = dManager.query(q);
	                if (cursor.moveToFirst()) {
	                    final int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
	                    bytes_downloaded = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
	                    int bytes_total = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
	                    if (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL
	                            || status == DownloadManager.STATUS_FAILED) {
	                        downloading = false;
	                    }
	                    if (bytes_total > 0) {
	                        // The multiplication is done in long because 30,000,000 * 100 already
	                        // exceeds the int maximum of 2,147,483,647. For example, 5,242,880 of
	                        // 52,428,800 bytes gives 10.
	                        dl_progress = (int) ((bytes_downloaded * 100l) / bytes_total);
	                        // Anything under 1% is raised to 1 so the arc shows that the download
	                        // has started; 100,000 of 52,428,800 bytes computes to 0 and becomes
	                        // 1.
	                        if (dl_progress < 1) {
	                            dl_progress = 1;

	                        } else {
	                            dl_progress = (int) ((bytes_downloaded * 100l) / bytes_total);

	                        }

	                    } else {
	                        // A total of zero or less means the size is not known yet, so the arc
	                        // shows 0.
	                        dl_progress = 0;
	                    }
	                } else {
	                    // the download was removed, stop polling
	                    downloading = false;
	                }
	                // The views can only be changed on the UI thread, so the value read by the
	                // worker is posted there.
	                runOnUiThread(new Runnable() {
	                    @Override
	                    public void run() {
	                        arc_progress.setProgress(dl_progress);

	                    }
	                });
	                cursor.close();
	            }

	        }
	    }).start();

	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu1) {
		getMenuInflater().inflate(R.menu.main_back, menu1);
		menu = menu1;
		return super.onCreateOptionsMenu(menu1);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// Up calls onBackPressed directly without going through onKeyDown, so it never shows the
		// cancel dialog.
		if (id == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	/**
	 * mInterstitialAd is only created in the Facebook interstitial's onError callback.
	 */
	private void showInterstitial() {
		if (mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// During a download the back key opens the confirm dialog. Returning without calling
		// super keeps the key from closing the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && keyback.equals("yes")) {
			AlertDialog.Builder alertbox = new AlertDialog.Builder(this, R.style.AppTheme_Dark_Dialog);
			alertbox.setTitle("الغاء التحميل");
			alertbox.setMessage("هل تريد العودة للخلف والغاء تحميل الحلقة ؟");
			alertbox.setCancelable(false).setPositiveButton("الغاء التحميل", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Removes the download, deletes the file at a path built from fileName, and
					// closes the activity. Below Q this path matches DownloadData's destination.
					dManager.remove(DownloadId);
					String filePath = "";
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
						filePath = Environment.getExternalStorageDirectory().getPath() + "/Dramoction/" + fileName;
					} else {filePath = "relative_path/" + fileName;}
					File file = new File(filePath); //give location of file
					file.delete();
					finish();
				}
			}).setNegativeButton("استمرار التحميل", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
			AlertDialog alertDialog = alertbox.create();
			alertDialog.setIcon(R.drawable.ic_launcher);
			alertDialog.show();
			return false;}
		return super.onKeyDown(keyCode, event);
	}}
