/*
 * Shows the videos of one category fetched from a server, and lets the user open a video in the
 * player, save the category as a favourite, filter the list and read the category's story.
 * onCreate sets up a banner with an AdMob fallback, the header image and an analytics event, then
 * starts MyTask1. MyTask1 downloads the JSON list off the main thread and then builds ItemCategory
 * entries and the adapter. Watched videos are kept in the "Shoof_Moslslat" preferences under keys
 * made from the base url, id and title: the click handler writes these keys and MyTask1 reads them
 * to flag entries. The story menu item runs MyTask2, which fills and toggles a story panel that
 * the back key also closes, while the first menu item's icon mirrors the favourite row that
 * DatabaseHandler stores under the category id plus section.
 */
package com.daldera.dramoctian;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.example.adapter.Q_CategoryItemGridAdapter;
import com.example.favorite.DatabaseHandler;
import com.example.favorite.Pojo;
import com.example.imageloader.ImageLoader;
import com.example.item.ItemCategory;
import com.example.util.AlertDialogManager;
import com.example.util.Constant;
import com.example.util.JsonUtils;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every category detail comes through the launching Intent except the id, title and section, which
 * are read from the static Constant fields.
 */
public class Q_CategoryItem extends AppCompatActivity {

	AlertDialogManager alert = new AlertDialogManager();
	Toolbar toolbar;
	CollapsingToolbarLayout collapsingToolbar;
	SharedPreferences mSharedPreferences;
	public DatabaseHandler db;
	public ImageLoader imageLoader;
	ImageView catimage;
	String CatImageurl, CatImageLink, Vidbo_Method, serverMethod, decode;
	TextView text_story;
	String UrlImg, CatStory, constantLink;
	ProgressBar pbar;
	ListView lsv_cat;
	Context context = this;
	String Section;
	private Menu menu;
	String vid;
	com.google.android.gms.ads.AdView gAdview;
	AdView fAdView;
	private FirebaseAnalytics mFirebaseAnalytics;
	JsonUtils util;

	int textlength = 0;
	List<ItemCategory> arrayOfLatestVideo;
	String[] name;
	private int columnWidth;
	Q_CategoryItemGridAdapter objAdapter;
	private ItemCategory objAllBean;
	int position;
	ArrayList<String> allListVideo;
	/**
	 * Lists filled by MyTask1 from arrayOfLatestVideo; the matching String[] fields are rebuilt
	 * from them after each video is added.
	 */
	ArrayList<String> allListVideoId;
	String[] allArrayVideoId;
	ArrayList<String> allListVideoName;
	String[] allArrayVideoName;

	ArrayList<String> allListVideoCatName;
	String[] allArrayCatname;
	static CountDownTimer myTimer;

	String[] allArrayCatid;

	String[] allArrayCatImageurl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.category_activity);

		//adview
		LinearLayout layout = findViewById(R.id.admob_layout);
		// Built before any ad loads so the fallback listener below can reuse the same request.
		final AdRequest adRequest = new AdRequest.Builder().build();
		fAdView = new AdView(this, "YOUR_FACEBOOK_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
		layout.addView(fAdView);
		// Fall back to an AdMob banner when the Facebook banner fails
		AdListener adListener = new AdListener() {
			@Override
			public void onError(Ad ad, AdError adError) {
				// Created only on error, so gAdview stays null when the first banner loads;
				// onDestroy depends on that null check.
				gAdview = new  com.google.android.gms.ads.AdView(Q_CategoryItem.this);
				gAdview.setAdUnitId(Constant.DIDB);
				gAdview.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
				// Appended to the same layout that already holds the failed banner.
				layout.addView(gAdview);
				gAdview.loadAd(adRequest);
			}
			@Override
			public void onAdLoaded(Ad ad) {}
			@Override
			public void onAdClicked(Ad ad) {}
			@Override
			public void onLoggingImpression(Ad ad) {}
		};
		// The listener is attached through the load config; onError may fire later, after onCreate
		// has returned.
		fAdView.loadAd(fAdView.buildLoadAdConfig().withAdListener(adListener).build());


		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		toolbar = findViewById(R.id.toolbar);
		db = new DatabaseHandler(this);
		// The same file holds the watched flags that the click handler writes and MyTask1 reads.
		mSharedPreferences = this.getSharedPreferences(
				"Shoof_Moslslat", Context.MODE_PRIVATE);
		collapsingToolbar = findViewById(R.id.collapsing_toolbar_layout);
		Typeface font = Typeface.createFromAsset(getAssets(), "Hacen.ttf");
		collapsingToolbar
				.setExpandedTitleTextAppearance(R.style.ExpandedAppBar);
		collapsingToolbar.setCollapsedTitleTextAppearance(R.style.CollapsedAppBar);
		collapsingToolbar.setExpandedTitleTypeface(font);
		collapsingToolbar.setCollapsedTitleTypeface(font);
		toolbar.setTitle(Constant.CATEGORY_TITLE);
		setSupportActionBar(toolbar);
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
		lsv_cat = findViewById(R.id.lsv_cat_item);
		lsv_cat.setFastScrollAlwaysVisible(true);
		pbar = findViewById(R.id.progressBar1);
		// Section equals Constant.CATEGORY_SEC, so favourite ids built from Section line up with
		// the section passed to getFavRow.
		Section = Constant.CATEGORY_SEC;
		Intent i = getIntent();
		// Reused as the story query parameter in onOptionsItemSelected; it is 0 when the extra is
		// absent.
		position = i.getIntExtra("POSITION", 0);
		// Base url of the server
		constantLink = i.getStringExtra("CONSTANT_LINK");
		// Category image file name
		CatImageurl = i.getStringExtra("CAT_IMAGE_URL");
		// Category image full link
		CatImageLink = i.getStringExtra("CAT_IMAGE_Link");
		Vidbo_Method = i.getStringExtra("Vidbo_METHOD");
		serverMethod = i.getStringExtra("serverMethod");
		decode = i.getStringExtra("decode");
		// textView story
		text_story = findViewById(R.id.text_story);
		// Category image url on the server
		UrlImg = constantLink + "/images/" + CatImageurl;
		// Category image
		catimage = findViewById(R.id.catpic);
		// The full link wins when present; a link holding the literal text "null" counts as
		// missing and falls back to UrlImg.
		if (CatImageLink != null && !CatImageLink.isEmpty() && !CatImageLink.equals("null") && !CatImageLink.equals("")) {
			Picasso.with(context).load(CatImageLink)
					.error(R.drawable.image_vid)
					.placeholder(R.drawable.image_vid).into(catimage);
		} else {
			Picasso.with(context).load(UrlImg).error(R.drawable.image_vid)
					.placeholder(R.drawable.image_vid).into(catimage);
		}
		//analytics
		String TITLE_NAME = toolbar.getTitle().toString();
		Bundle bundle = new Bundle();
		bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, TITLE_NAME);
		mFirebaseAnalytics.logEvent("series", bundle);

		arrayOfLatestVideo = new ArrayList<>();
		allListVideo = new ArrayList<>();
		allListVideoCatName = new ArrayList<>();
		allListVideoId = new ArrayList<>();
		allListVideoName = new ArrayList<>();
		// Zero-length seeds: toArray in MyTask1 replaces them with arrays of the right size.
		allArrayVideoId = new String[allListVideoId.size()];
		allArrayVideoName = new String[allListVideoName.size()];

		util = new JsonUtils(getApplicationContext());

			// The list stays hidden until MyTask1 finishes; without a network only the alert is
			// shown and nothing is fetched.
			if (JsonUtils.isNetworkAvailable(this)) {
				new MyTask1().execute(constantLink + "/api2.php?cat_id=" + Constant.CATEGORY_ID);
			} else if (JsonUtils.isNetworkAvailable(this)) {
				new MyTask1().execute(constantLink + "/api2.php?cat_id=" + Constant.CATEGORY_ID);
			} else {
				try {
					alert.showAlertDialog(this,
							"تأكد من جودة اتصالك بالانترنيت",
							"يرجى اعادة محاولة فتح القسم مرة أخرى وفي حال لم تحل المشكلة قم بالخطوات التالية : اعد تشغيل الواي فاي - ان لم يظهر اعد تشغيل جهاز هاتفك - ان لم يظهر اعد تشغيل الراوتر لديك",
							false);
				} catch (Exception e) {

				}
			}

		lsv_cat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(
					AdapterView<?> parent, View view, int position, long id) {


					// The clicked position indexes arrayOfLatestVideo directly.
					objAllBean = arrayOfLatestVideo.get(position);
					// Marks the row as seen at once; the preference below keeps the mark for the
					// next time MyTask1 builds the list.
					objAllBean.setShow(true);
					objAdapter.notifyDataSetChanged();
					int videoId = objAllBean.getId();
					String videoName = objAllBean.getVideoName();
					SharedPreferences.Editor editor = mSharedPreferences.edit();
					// This key format must match PreKey in MyTask1; for example, base "b", id 7
					// and title "Ep 7" give "b - 7 - Ep 7".
					editor.putBoolean(constantLink + " - " + videoId + " - " + videoName,true);
					editor.apply();

					Intent i = new Intent(getApplicationContext(),

							Q_VideoPlay.class);
					// Pass the selected video's details to the player
					i.putExtra("POSITION", videoId);
					i.putExtra("VIDEO_NAME", videoName);
					i.putExtra("constantLink", constantLink);
					i.putExtra("Vidbo_Method", Vidbo_Method);
					i.putExtra("decode", decode);
					i.putExtra("serverMethod", serverMethod);
					startActivity(i);
			}
		});

	}

	/**
	 * Called by MyTask1 once the list is filled; nothing in this class sets columnWidth, so it is
	 * passed as 0.
	 */
	public void setAdapterToListview() {
		objAdapter = new Q_CategoryItemGridAdapter(Q_CategoryItem.this,
				R.layout.latest_lsv_item, arrayOfLatestVideo, columnWidth);
		lsv_cat.setAdapter(objAdapter);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_search_ser, menu);
		// Stored before FirstFav runs, because FirstFav reads menu.getItem(0) to set the favourite
		// icon.
		this.menu = menu;
		FirstFav();
		MenuItem item = menu.findItem(R.id.story);
		item.setVisible(true);

		final SearchView searchView = (SearchView) menu.findItem(R.id.search)
				.getActionView();
		final MenuItem searchMenuItem = menu.findItem(R.id.search);

		// Only a number keyboard is offered; each change is lower-cased and passed to the
		// adapter's filter.
		searchView.setInputType(InputType.TYPE_CLASS_NUMBER);
		searchView
				.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View view, boolean queryTextFocused) {
						// Losing focus collapses the search view and empties its query.
						if (!queryTextFocused) {
							searchMenuItem.collapseActionView();
							searchView.setQuery("", false);
						}
					}
				});
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String query) {
				return true;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				String text = newText.toLowerCase(Locale.getDefault());
				// The adapter is null until MyTask1 finishes, so typing before then filters
				// nothing.
				if (objAdapter != null) {
					objAdapter.filter(text);
				}
				return false;
			}
		});
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				break;
			case R.id.menu_fav:
				vid = Constant.CATEGORY_ID + Section;
				// A missing row adds the favourite, and a row whose id equals vid removes it; a
				// row with any other id changes nothing.
				List<Pojo> pojoList = db.getFavRow(Constant.CATEGORY_ID, Constant.CATEGORY_SEC);
				if (pojoList.size() == 0) {
					AddtoFav();
				}else {
					Pojo p = pojoList.get(0);
					if (p.getVId().equals(vid)) {
						RemoveFav();
					}
				}
				break;
			case R.id.story:
				if (JsonUtils.isNetworkAvailable(this)) {
					// The position from the launching Intent picks which story the server returns.
					new MyTask2().execute(constantLink + "/api2.php?story="+position);
				} else if (JsonUtils.isNetworkAvailable(this)) {
					new MyTask2().execute(constantLink + "/api2.php?story="+position);
				} else {
					try {
						alert.showAlertDialog(this,
								"تأكد من جودة اتصالك بالانترنيت",
								"يرجى اعادة محاولة فتح القسم مرة أخرى وفي حال لم تحل المشكلة قم بالخطوات التالية : اعد تشغيل الواي فاي - ان لم يظهر اعد تشغيل جهاز هاتفك - ان لم يظهر اعد تشغيل الراوتر لديك",
								false);
					} catch (Exception e) {

					}
				}
				break;
			default:
				return super.onOptionsItemSelected(item);
		}
		return true;
	}

	public void AddtoFav() {
		// For example, id 12 and section "s" give vid "12s"; RemoveFav and FirstFav build the same
		// id.
		vid = Constant.CATEGORY_ID + Section;
		db.AddtoFavorite(new Pojo(vid, "" + Constant.CATEGORY_ID,
				Constant.CATEGORY_TITLE, CatImageurl, CatImageLink, Section, "1"));
		Toast.makeText(getApplicationContext(), "تم الاضافة للمفضلة",
				Toast.LENGTH_SHORT).show();
		// The icon goes on the menu's first item, the same one FirstFav sets, so the menu must
		// already be created.
		menu.getItem(0).setIcon(
				AppCompatResources.getDrawable(context, R.drawable.ic_fav_hover));
	}

	public void RemoveFav() {
		vid = Constant.CATEGORY_ID + Section;
		db.RemoveFav(new Pojo(vid));
		Toast.makeText(getApplicationContext(), "تم الحذف من المفضلة",
				Toast.LENGTH_SHORT).show();

		menu.getItem(0).setIcon(
				AppCompatResources.getDrawable(context, R.drawable.ic_favourate));
	}

	/**
	 * The icon is set only for an empty result or a matching row; any other row leaves it as
	 * inflated.
	 */
	public void FirstFav() {
		String favId = Constant.CATEGORY_ID + Section;
		List<Pojo> pojoList = db.getFavRow(Constant.CATEGORY_ID, Constant.CATEGORY_SEC);
		if (pojoList.size() == 0) {
			menu.getItem(0).setIcon(
					AppCompatResources.getDrawable(context, R.drawable.ic_favourate));
		} else if (pojoList.get(0).getVId().equals(favId)) {
			menu.getItem(0).setIcon(
					AppCompatResources.getDrawable(context, R.drawable.ic_fav_hover));
		}
	}

	@Override
	protected void onDestroy() {
		// The banners, and the fallback one if it was made, are released with the screen.
		fAdView.destroy();
		if (gAdview != null) {
			gAdview.destroy();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		LinearLayout layout = findViewById(R.id.storylayout);
		// Back hides an open story panel instead of leaving the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && layout.getVisibility() == View.VISIBLE) {
			layout.setVisibility(View.INVISIBLE);
			// Consumes the back key without calling super, so the activity stays open.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	// Class with extends AsyncTask class
	private class MyTask2 extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			// before making http calls
			super.onPreExecute();
			pbar.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(String... params) {
			// Up to three attempts while the response is empty
			String result = JsonUtils.getJSONString(params[0]);
			if (result == null || result.length() == 0) {
				result = JsonUtils.getJSONString(params[0]);
			}
			if (result == null || result.length() == 0) {
				result = JsonUtils.getJSONString(params[0]);
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pbar.setVisibility(View.INVISIBLE);
			// A null or empty reply after all three tries shows the connection alert instead.
			if (result != null && result.length() != 0) {
				try {
					JSONObject mainJson = new JSONObject(result);
					JSONArray jsonArray = mainJson.getJSONArray("HDvideo");
					// Only the first entry is read; an empty array throws JSONException, which is
					// caught and leaves the panel as it was.
					JSONObject objJson = jsonArray.getJSONObject(0);

					CatStory = objJson.getString("story");
					// A missing story, or the literal text "null", shows a placeholder message
					// instead.
					if (CatStory != null && !CatStory.isEmpty() && !CatStory.equals("null")) {
						text_story.setText("قصة المسلسل :\n" + CatStory);
					} else {
						text_story.setText("قصة المسلسل :\n" + "سيتم ادراج قصة هذا المسلسل قريباً");
					}
					// Toggle story layout
					LinearLayout layout = findViewById(R.id.storylayout);
					// Each tap of the story item sends a new request even when this only closes
					// the panel.
					if (layout.getVisibility() == View.INVISIBLE) {
						layout.setVisibility(View.VISIBLE);
					} else if (layout.getVisibility() == View.VISIBLE) {
						layout.setVisibility(View.INVISIBLE);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			} else{
				try {
					alert.showAlertDialog(Q_CategoryItem.this,
							"تأكد من جودة اتصالك بالانترنيت",
							"يرجى اعادة محاولة فتح القسم مرة أخرى وفي حال لم تحل المشكلة قم بالخطوات التالية : اعد تشغيل الواي فاي - ان لم يظهر اعد تشغيل جهاز هاتفك - ان لم يظهر اعد تشغيل الراوتر لديك",
							false);
				} catch (Exception e) {

				}
			}
		}

	}

	// Class with extends AsyncTask class
	private class MyTask1 extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			// before making http calls
			super.onPreExecute();
			pbar.setVisibility(View.VISIBLE);
			// The list is hidden while loading and shown again in onPostExecute whatever the
			// result.
			lsv_cat.setVisibility(View.GONE);
		}

		@Override
		protected String doInBackground(String... params) {
			// Up to three attempts while the response is empty
			String result = JsonUtils.getJSONString(params[0]);
			if (result == null || result.length() == 0) {
				result = JsonUtils.getJSONString(params[0]);
			}
			if (result == null || result.length() == 0) {
				result = JsonUtils.getJSONString(params[0]);
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pbar.setVisibility(View.INVISIBLE);
			lsv_cat.setVisibility(View.VISIBLE);
			if (result != null && result.length() != 0) {

				try {
					JSONObject mainJson = new JSONObject(result);
					JSONArray jsonArray = mainJson.getJSONArray("HDvideo");
					// A JSONException partway through keeps the entries already added, and the
					// loop below and the adapter still run with them.
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject objJson = jsonArray.getJSONObject(i);

						ItemCategory objItem = new ItemCategory();
						String PreKey = constantLink + " - " +
								objJson.getInt("id")
								+ " - " + objJson.getString("video_title");
						// False when this video has never been clicked under this base url.
						boolean flag = mSharedPreferences.getBoolean(PreKey, false);

							if (flag) {
								objItem.setId(objJson.getInt("id"));
								objItem.setVideoName(objJson.getString("video_title"));
								objItem.setShow(true);
							} else {
								objItem.setId(objJson.getInt("id"));
								objItem.setVideoName(objJson.getString("video_title"));
								objItem.setShow(false);
							}
						// Entries are appended to the existing list; it is not cleared first.
						arrayOfLatestVideo.add(objItem);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

				for (int i = 0; i < arrayOfLatestVideo.size(); i++) {
					objAllBean = arrayOfLatestVideo.get(i);
					// adding all videoId
					allListVideoId.add(String.valueOf(objAllBean.getId()));
					// Convert list to array in allArrayVideoId
					allArrayVideoId = allListVideoId.toArray(allArrayVideoId);
					// adding all video names
					allListVideoName.add(String.valueOf(objAllBean
							.getVideoName()));
					allArrayVideoName = allListVideoName.toArray(allArrayVideoName);
				}
				// The adapter is built from whatever was parsed, even an empty list.
				setAdapterToListview();

			} else {
				try {
					alert.showAlertDialog(Q_CategoryItem.this,
							"تأكد من جودة اتصالك بالانترنيت",
							"يرجى اعادة محاولة فتح القسم مرة أخرى وفي حال لم تحل المشكلة قم بالخطوات التالية : اعد تشغيل الواي فاي - ان لم يظهر اعد تشغيل جهاز هاتفك - ان لم يظهر اعد تشغيل الراوتر لديك",
							false);
				} catch (Exception e) {

				}
			}
		}
	}
}
