/*
 * Shows the videos of one category in a searchable list and opens a tapped video in X_VideoPlay.
 * onCreateView starts MyTask1 when a network is available, and MyTask1 fetches the category JSON,
 * keeps the enabled entries, fills arrayOfLatestVideo and the parallel lists, sets the adapter and
 * then starts JsonTask. JsonTask stores the response in serverMethod and reads upd_decode from it
 * through resultJson. It then either takes decode from SharedPreferences or, when the stored
 * version differs, fetches it with MyTaskDecode, which saves both values. The click handler passes
 * serverMethod and decode to the player as they stand at the moment of the tap.
 */
package com.daldera.dramoctian;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.example.adapter.X_CategoryItemGridAdapter;
import com.example.item.ItemCategoryMov;
import com.example.util.ConstantMov;
import com.example.util.JsonUtils;
import com.facebook.ads.AdView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All network work runs in inner AsyncTasks, whose onPostExecute methods update this fragment's
 * fields and views on the main thread.
 */
public class X_CategoryItem extends Fragment {
    /**
     * Array copies of the matching allList* lists, reassigned by MyTask1 each time an item is
     * added to a list.
     */
    String[] allArrayVideo;
    String[] allArrayVideoId;
    String[] allArrayVideoName;
    String[] allArrayCatImageurl;
    String[] allArrayImageUrl;
    String[] allArrayImageLink;
    String[] allArrayEnable;
    String[] allArrayCatid;
    String[] allArrayCatname;
    String[] allArrayVideoCatName;

    ProgressBar pbar;

    // Array
    List<ItemCategoryMov> arrayOfLatestVideo;

    // Connection detector class
    JsonUtils util;

    /**
     * Created empty in onCreateView, which must run before MyTask1 writes to them.
     */
    ArrayList<String> allListVideo;
    ArrayList<String> allListVideoId;
    ArrayList<String> allListVideoName;
    ArrayList<String> allListImageUrl;
    ArrayList<String> allListImageLink;

    ArrayList<String> allListEnable;
    ArrayList<String> allListVideoCatName;
    /**
     * Set to each row in turn by MyTask1's copy loop, then overwritten with the tapped item on a
     * click.
     */
    private ItemCategoryMov objAllBean;
    /**
     * Base address taken from Main0Activity.SECTION; it prefixes the category request and is
     * passed to both the adapter and the player.
     */
    String constant;
    X_CategoryItemGridAdapter objAdapter;

    ListView lsv_cat, lsv_allvideos;
    private int columnWidth;
    Toolbar toolbar;
    com.google.android.gms.ads.AdView gAdview;
    AdView fAdView;
    private com.google.android.gms.ads.AdView mAdView;

    AlertDialogManager alert = new AlertDialogManager();
    Context context;
    ImageView img_no_net;
    Toast toast;
    int textlength = 0;

    String pramid;
    String pramm;
    /**
     * Version string set by resultJson and compared with the stored "decodeupd" to decide whether
     * decode is fetched again.
     */
    String upd_decode;

    /**
     * Thumbnail values of the last tapped item, forwarded to the player as extras.
     */
    String video_thumbnail;
    String vid_img_url;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_allvideos, container, false);

        img_no_net = rootView.findViewById(R.id.img_no_net);
        img_no_net.setVisibility(View.GONE);

        // Must be assigned before any task finishes, because JsonTask and MyTaskDecode read and
        // write it in onPostExecute.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        Main0Activity.current_fragment = "no";
        constant = Main0Activity.SECTION;


        lsv_allvideos = rootView.findViewById(R.id.lsv_allphotos);
        lsv_allvideos.setFastScrollAlwaysVisible(true);


        pbar = rootView.findViewById(R.id.progressBar1);

        // Without this call onCreateOptionsMenu is not invoked and the search field never appears.
        setHasOptionsMenu(true);

        // Array
        arrayOfLatestVideo = new ArrayList<ItemCategoryMov>();

        allListVideo = new ArrayList<String>();
        allListVideoId = new ArrayList<String>();
        allListVideoName = new ArrayList<String>();
        allListImageUrl = new ArrayList<String>();
        allListImageLink = new ArrayList<String>();

        allListEnable = new ArrayList<String>();
        // The arrays start with length zero, so each later toArray call returns a new array sized
        // to its list.
        allArrayVideo = new String[allListVideo.size()];
        allArrayVideoId = new String[allListVideoId.size()];
        allArrayVideoName = new String[allListVideoName.size()];
        allArrayImageUrl = new String[allListImageUrl.size()];
        allArrayImageLink = new String[allListImageLink.size()];

        allArrayEnable = new String[allListEnable.size()];

        // Open the selected video in the player
        lsv_allvideos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long id) {

                // The row position indexes arrayOfLatestVideo, the same list that was handed to
                // the adapter.
                objAllBean = arrayOfLatestVideo.get(position);
                // The item's server id, not its row position, is what goes out as the "POSITION"
                // extra.
                int videoID = objAllBean.getId();
                video_thumbnail = objAllBean.getImageUrl();
                vid_img_url = objAllBean.getImageLink();

                Intent newAct = new Intent(getActivity(), X_VideoPlay.class);
                newAct.putExtra("CONSTANT_LINK", constant);
                newAct.putExtra("POSITION", videoID);
                // serverMethod and decode stay null until JsonTask, and MyTaskDecode when it runs,
                // have finished; a tap before then sends null for them.
                newAct.putExtra("serverMethod", serverMethod);
                newAct.putExtra("decode", decode);
                newAct.putExtra("video_thumbnail", video_thumbnail);
                newAct.putExtra("vid_img_url", vid_img_url);

                startActivity(newAct);
            }
        });

        // ----------------------------------------------------------------------//
        //  Check Internet connection and call Json task, if Internet is connected
        //        (call Server Methods.)                -----------------//
        // ----------------------------------------------------------------------//
        if (JsonUtils.isNetworkAvailable(getActivity())) {
            // Call Json task for fetching android data



            new MyTask1().execute(constant + "movie/api2.php?cat_id=" + ConstantMov.CATEGORY_ID);


        } else if (JsonUtils.isNetworkAvailable(getActivity())) {


            new MyTask1().execute(constant + "movie/api2.php?cat_id=" + ConstantMov.CATEGORY_ID);

        } else {
            // Internet connection is not present

            try {
                // Ask user to connect to Internet
                alert.showAlertDialog(getActivity(), "مشكلة اتصال انترنيت",
                        "تأكد من اتصالك بالانترنيت هناك مشكلة بالاتصال",
                        false);
                // The image acts as a retry control: each tap starts a new MyTask1 with the same
                // URL.
                img_no_net.setVisibility(View.VISIBLE);
                img_no_net.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new MyTask1().execute(constant + "movie/api2.php?cat_id=" + ConstantMov.CATEGORY_ID);
                    }
                });
            } catch (Exception e) {
            }
        }
        return rootView;
    }

    /**
     * Builds a new adapter over arrayOfLatestVideo after each load; it is skipped once the
     * fragment is detached, because getActivity() then returns null.
     */
    public void setAdapterToListview() {
        if (getActivity() != null) {
            objAdapter = new X_CategoryItemGridAdapter(getActivity(),
                    R.layout.allvideos_lsv_item, constant, arrayOfLatestVideo);


            lsv_allvideos.setAdapter(objAdapter);
            // Hides the retry image once rows are shown.
            img_no_net.setVisibility(View.GONE);

        }
    }


    // Menu Search
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_search, menu);
        final SearchView searchView = (SearchView) menu.findItem(R.id.search)
                .getActionView();
        final MenuItem searchMenuItem = menu.findItem(R.id.search);

        // Losing focus collapses the action view and clears the query without submitting it.
        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (!hasFocus) {
                    searchMenuItem.collapseActionView();
                    searchView.setQuery("", false);
                }
            }
        });


        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit handling to the SearchView's default behaviour.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // The query is lower-cased with the device locale before filtering. objAdapter is
                // null until the first load finishes, so anything typed earlier is ignored.
                String text = newText.toLowerCase(Locale.getDefault());
                if (objAdapter != null) {


                    objAdapter.filter(text);

                }
                return false;
            }

        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The toolbar's home button behaves like the back key.
        if (itemId == android.R.id.home) {
            getActivity().onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    ///////////////////////////

    String serverMethod;
    /**
     * Set either by JsonTask from preferences or by MyTaskDecode from the network.
     */
    String decode;
    private SharedPreferences sharedPreferences;
    MyTaskDecode myTaskDecode;

    /**
     * Fetches the decode value. Only a non-empty result replaces it, so after a failed fetch the
     * stored "decode" and "decodeupd" stay as they were and the decode field keeps its earlier
     * value.
     */
    private class MyTaskDecode extends AsyncTask<String, String, String> {

        protected String doInBackground(String... urls) {


            return JsonUtils.getJSONString(urls[0]);

        }

        String FinalLink;

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result != null && result.length() != 0) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // The version and the value are saved together, so a later JsonTask can skip this
                // fetch while upd_decode stays the same.
                editor.putString("decodeupd", upd_decode);
                editor.putString("decode", result);
                editor.apply();
                decode = result;

            }


        }

    }

    // ------//--------------//-----//------------------------------//----------
// JsonTask()---------//------------------------------------//----------
// ------//--------------//-----//------------------------------//----------
    private class JsonTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The list stays hidden behind the progress bar while the request runs.
            pbar.setVisibility(View.VISIBLE);
            lsv_allvideos.setVisibility(View.GONE);

        }

        protected String doInBackground(String... urls) {
            return JsonUtils.getJSONString(urls[0]);
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The loaded list shows again whether or not the server method arrived.
            pbar.setVisibility(View.INVISIBLE);
            lsv_allvideos.setVisibility(View.VISIBLE);
            // A null or empty body, or the literal text "null", counts as a failure and only
            // raises an alert; serverMethod and decode are left unchanged.
            if (result == null || result.isEmpty() ||result.equals("null") ) {
                try {


                    // Ask user to connect to Internet
                    alert.showAlertDialog(getActivity(), "تأكد من جودة اتصالك بالانترنيت",
                            "يرجى اعادة محاولة فتح القسم مرة أخرى وفي حال لم تحل المشكلة قم بالخطوات التالية : اعد تشغيل الواي فاي - ان لم يظهر اعد تشغيل جهاز هاتفك - ان لم يظهر اعد تشغيل الراوتر لديك",
                            false);

                } catch (Exception e) {
                }


            } else {
                if (!result.equals("")) {
                    serverMethod = result;
                    // This must run before the preference lookup below, because it sets the
                    // upd_decode that the lookup is compared against.
                    resultJson(serverMethod, "decode.com");
                    // On first run the "default value" fallback does not match a real version, so
                    // decode is fetched. For example, stored "3" against server "4" starts
                    // MyTaskDecode, while "4" against "4" reuses the stored decode.
                    String lastDecUpd = sharedPreferences.getString("decodeupd", "default value");
                    String lastDecode = sharedPreferences.getString("decode", "default value");

                    if (!lastDecUpd.equals(upd_decode)) {
                        String FinalLink = Main0Activity.hosink + "upd/newupd/decode.php";

                        myTaskDecode = new MyTaskDecode();
                        myTaskDecode.execute(FinalLink);
                    } else {
                        decode = lastDecode;

                    }


                }


            }

        }
    }

    // Reads "upd_decode" from the JSON object found shortly before the marker
    public void resultJson(String postData, String marker) {

        int markerIndex = postData.indexOf(marker);
        // The search starts 20 characters before the marker. For example, with the marker at index
        // 100 the scan begins at 80, so the opening brace must lie at or after that point. A marker
        // nearer the start, or none, starts it at 0; with no brace there, no object is read.
        String tail = postData.substring(Math.max(0, markerIndex - 20));
        // If the tail has no opening brace, openIndex is -1 and fromOpen is the whole tail.
        int openIndex = tail.indexOf("{");
        String fromOpen = tail.substring(Math.max(0, openIndex));
        // The cut ends at the first closing brace, so only a flat object parses. For example, in
        // {"upd_decode":"5"} the brace is at 17 and substring(0, 18) keeps it.
        int closeIndex = fromOpen.indexOf("}");
        String jsonText = fromOpen.substring(0, closeIndex + 1);

        try {
            JSONObject jo2 = new JSONObject(jsonText);

            // A missing key or unparsable text falls into the catch, leaving upd_decode at its
            // previous value, which is null before the first success.
            upd_decode = jo2.getString("upd_decode");


        } catch (JSONException e1) {
            e1.printStackTrace();
        }

    }

///////////////////////////////////////

    private class MyTask1 extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pbar.setVisibility(View.VISIBLE);
            // The list stays hidden while loading; onPostExecute shows it again on both success
            // and failure.
            lsv_allvideos.setVisibility(View.GONE);

        }

        /**
         * Requests the same URL up to three times, stopping at the first non-empty response; null
         * or empty comes back only if all three attempts fail.
         */
        @Override
        protected String doInBackground(String... urls) {


            String result1 = JsonUtils.getJSONString(urls[0]);
            if (result1 == null || result1.length() == 0) {
                result1 = JsonUtils.getJSONString(urls[0]);

            }
            if (result1 == null || result1.length() == 0) {
                result1 = JsonUtils.getJSONString(urls[0]);
            }
            return result1;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pbar.setVisibility(View.INVISIBLE);
            lsv_allvideos.setVisibility(View.VISIBLE);
            // On failure the earlier rows and adapter are left as they were.
            if (result == null || result.length() == 0) {

                try {


                    // Ask user to connect to Internet
                    alert.showAlertDialog(getActivity(), "مشكلة اتصال انترنيت",
                            "هناك مشكلة .. تحقق من جودة اتصالك بالانترنيت", false);


                } catch (Exception e) {
                }
            } else {
                // A repeated load (another tap on the no-network image) replaces the earlier rows.
                arrayOfLatestVideo.clear();
                allListVideo.clear();
                allListVideoId.clear();
                allListVideoName.clear();
                allListImageUrl.clear();
                allListImageLink.clear();
                allListEnable.clear();
                try {

                    // The response must be an object holding an "HDvideo" array. A parse error
                    // part-way keeps the items added before it, and the copy loop, adapter and
                    // JsonTask still run on those items.
                    JSONObject jsonobj = new JSONObject(result);
                    JSONArray jsonarray = jsonobj.getJSONArray("HDvideo");

                    for (int i = 0; i < jsonarray.length(); i++) {
                        JSONObject jsonobject = jsonarray.getJSONObject(i);

                        // Only entries whose enable value is exactly "1" are listed; all other
                        // entries never reach the adapter.
                        if (jsonobject.getString("enable").equals("1")) {
                            ItemCategoryMov objItem = new ItemCategoryMov();
                            objItem.setId(jsonobject.getInt("id"));
                            objItem.setVideoName(jsonobject.getString("video_title"));
                            objItem.setImageUrl(jsonobject.getString("video_thumbnail"));
                            objItem.setImageLink(jsonobject.getString("vid_img_url"));

                            objItem.setEnable(jsonobject.getString("enable"));
                            arrayOfLatestVideo.add(objItem);
                        }


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


                // Copies each item into parallel lists and arrays, so index i refers to the same
                // video in all of them.
                for (int i = 0; i < arrayOfLatestVideo.size(); i++) {



                    objAllBean = arrayOfLatestVideo.get(i);



                    allListVideo.add(objAllBean.getVideoId());
                    // toArray reuses the given array when it is large enough and otherwise returns
                    // a new one, which is why the field is reassigned. After a third add, the
                    // length-2 array is replaced by a length-3 one. On a repeat load with fewer
                    // items, the longer old array is kept, with a null just after the last copied
                    // entry.
                    allArrayVideo = allListVideo.toArray(allArrayVideo);

                    allListVideoId.add(String.valueOf(objAllBean.getId()));
                    allArrayVideoId = allListVideoId.toArray(allArrayVideoId);

                    allListVideoName.add(String.valueOf(objAllBean.getVideoName()));
                    allArrayVideoName = allListVideoName.toArray(allArrayVideoName);

                    allListImageUrl.add(objAllBean.getImageUrl());
                    allArrayImageUrl = allListImageUrl.toArray(allArrayImageUrl);

                    allListImageLink.add(objAllBean.getImageLink());
                    allArrayImageLink = allListImageLink.toArray(allArrayImageLink);


                    allListEnable.add(objAllBean.getEnable());
                    allArrayEnable = allListEnable.toArray(allArrayEnable);

                }

                // Adapter
                setAdapterToListview();
                //Fetch Codes
                // Call Json task for fetching android data
                final String FinalLink = Main0Activity.hosink + "upd/newupd/servers1.php";

                // JsonTask starts only after a successful list load, so serverMethod and decode
                // depend on that load.
                new JsonTask().execute(FinalLink);


            }
        }
    }


}
