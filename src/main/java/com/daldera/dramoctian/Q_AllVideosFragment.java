/*
 * Lists the enabled categories downloaded from the current section's server and opens a category
 * screen when a row is tapped. onCreateView starts MyTask1, which fetches constant + "/api2.php",
 * fills arrayOfAllvideos and the parallel lists, binds the adapter and only then starts JsonTask.
 * JsonTask keeps the server body in serverMethod, reads its upd_decode value through resultJson
 * and, when that differs from the cached version, runs MyTaskDecode to download and cache a new
 * decode value. The tap handler passes serverMethod and decode to Q_CategoryItem, so both extras
 * are null until those later tasks finish.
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
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;

import com.example.adapter.Q_AllVideosListAdapter;
import com.example.item.ItemAllVideos;
import com.example.util.AlertDialogManager;
import com.example.util.Constant;
import com.example.util.JsonUtils;
import com.facebook.ads.AdView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Q_AllVideosFragment extends Fragment {

    ListView lsv_allvideos;
    ProgressBar pbar;
    List<ItemAllVideos> arrayOfAllvideos;
    /**
     * Parallel lists rebuilt on each load, holding one entry per row of arrayOfAllvideos in the
     * same order.
     */
    ArrayList<String> allListCatid, allListCatImageUrl, allListCatName, allListCatImageLink,
            allListEnable;
    Q_AllVideosListAdapter objAdapter;

    /**
     * Array copies of the parallel lists; they start with length zero and are replaced by toArray
     * as each row is appended.
     */
    String[] allArrayCatid, allArrayCatname, allArrayCatImageurl, allArrayCatImageLink,
            allArrayEnable;

    private ItemAllVideos objAllBean;
    Context context;
    String constant;
    Toast toast;
    com.google.android.gms.ads.AdView mAdView;
    AdView fAdView;
    com.google.android.gms.ads.AdView gAdview;

    AlertDialogManager alert = new AlertDialogManager();
    int textlength = 0;

    private SharedPreferences sharedPreferences;

    /**
     * Raw body of the servers1.php request, set by JsonTask; null until that request returns a
     * non-empty body.
     */
    String serverMethod;
    /**
     * decode comes from MyTaskDecode or from the preference cache; upd_decode is the version read
     * by resultJson and compared with the cached "decodeupd" value.
     */
    String decode, upd_decode;

    MyTaskDecode myTaskDecode;
    ImageView img_no_net;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_allvideos, container, false);

        Main0Activity.current_fragment = "no";

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        img_no_net = view.findViewById(R.id.img_no_net);
        img_no_net.setVisibility(View.GONE);
        lsv_allvideos = view.findViewById(R.id.lsv_allphotos);
        lsv_allvideos.setFastScrollAlwaysVisible(true);

        pbar = view.findViewById(R.id.progressBar1);

        arrayOfAllvideos = new ArrayList<>();

        setHasOptionsMenu(true);


        // Base URL for this section, read once per view creation and used for the list request,
        // the adapter and the CONSTANT_LINK extra.
        constant = Main0Activity.SECTION;

        allListCatid = new ArrayList<>();
        allListCatImageUrl = new ArrayList<>();
        allListCatName = new ArrayList<>();
        allListCatImageLink = new ArrayList<>();
        allListEnable = new ArrayList<>();

        allArrayCatid = new String[allListCatid.size()];
        allArrayCatname = new String[allListCatName.size()];
        allArrayCatImageurl = new String[allListCatImageUrl.size()];
        allArrayCatImageLink = new String[allListCatImageLink.size()];
        allArrayEnable = new String[allListEnable.size()];


        lsv_allvideos.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                // The tapped row goes both into static Constant fields and into the extras below;
                // the POSITION extra carries the category id, not the list position.
                objAllBean = arrayOfAllvideos.get(position);
                final int catid = objAllBean.getCategoryId();
                Constant.CATEGORY_ID = objAllBean.getCategoryId();

                Constant.CATEGORY_TITLE = objAllBean.getCategoryName();

                String catImageUrl = objAllBean.getCategoryImageurl();
                Constant.CATEGORY_IMG = objAllBean.getCategoryImageurl();

                String catImgLink = objAllBean.getCategoryImageLink();
                Constant.CATEGORY_IMG_LINK = objAllBean.getCategoryImageLink();

                Constant.CATEGORY_Enb = objAllBean.getEnable();


                Intent intent = new Intent(getActivity(), Q_CategoryItem.class);
                intent.putExtra("POSITION", catid);
                intent.putExtra("serverMethod", serverMethod);
                intent.putExtra("decode", decode);
                intent.putExtra("CONSTANT_LINK", constant);
                intent.putExtra("CAT_IMAGE_URL", catImageUrl);
                intent.putExtra("CAT_IMAGE_Link", catImgLink);

                startActivity(intent);


            }
        });


        // With a network the list loads at once; otherwise an alert shows and the no-network image
        // becomes a retry button that starts the same request.
        if (JsonUtils.isNetworkAvailable(getActivity())) {

            new MyTask1().execute(constant + "/api2.php");

        } else if (JsonUtils.isNetworkAvailable(getActivity())) {
            new MyTask1().execute(constant + "/api2.php");
        } else {
            try{
                alert.showAlertDialog(getActivity(), "مشكلة اتصال انترنيت",
                        "تأكد من اتصالك بالانترنيت هناك مشكلة بالاتصال", false);
                img_no_net.setVisibility(View.VISIBLE);
                img_no_net.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retry loading the category list
                        new MyTask1().execute(constant + "/api2.php");
                    }
                });

            }catch (Exception e){}

        }


        return view;
    }


    /**
     * Second stage of loading: fetches the servers list, then decides whether the cached decode
     * value is still current.
     */
    private class JsonTask extends AsyncTask<String, String, String> {
        protected void onPreExecute() {
            super.onPreExecute();
            pbar.setVisibility(View.VISIBLE);
            lsv_allvideos.setVisibility(View.GONE);
        }

        protected String doInBackground(String... params) {

            return JsonUtils.getJSONString(params[0]);
        }


        @Override
        protected void onPostExecute(String server) {
            super.onPostExecute(server);
            // The loaded categories show again whether or not the server list arrived.
            pbar.setVisibility(View.INVISIBLE);
            lsv_allvideos.setVisibility(View.VISIBLE);

            // A null, empty or literal "null" body shows the connection dialog and stops here.
            if (server == null || server.isEmpty() || server.equals("null")) {
                try{
                alert.showAlertDialog(getActivity(), "تأكد من جودة اتصالك بالانترنيت",
                        "يرجى اعادة محاولة فتح القسم مرة أخرى وفي حال لم تحل المشكلة قم بالخطوات التالية : اعد تشغيل الواي فاي - ان لم يظهر اعد تشغيل جهاز هاتفك - ان لم يظهر اعد تشغيل الراوتر لديك", false);
            }catch (Exception e){}
                return;
            }

            if (server.equals("")) {

            } else {

                serverMethod = server;

                // Sets upd_decode from the small JSON object surrounding the text "decode.com" in
                // the body.
                resultJson(serverMethod, "decode.com");

                // On first run the stored version is "default value", so any other upd_decode
                // starts a download.
                String sharedDeUpd = sharedPreferences.getString("decodeupd", "default value");
                String sharedDeName = sharedPreferences.getString("decode", "default value");

                // If resultJson left upd_decode null, equals returns false and the download runs
                // as well.
                if (!sharedDeUpd.equals(upd_decode)) {

                    String link = Main0Activity.hosink + "upd/newupd/decode.php";
                    myTaskDecode = new MyTaskDecode();
                    myTaskDecode.execute(link);
                } else {
                    decode = sharedDeName;
                }

            }
        }
    }

    /**
     * Downloads the decode value; a non-empty result is cached together with upd_decode as read
     * when the download ends, and an empty or null result leaves the cache and decode unchanged.
     */
    private class MyTaskDecode extends AsyncTask<String, String, String> {
        String FinalLink;

        @Override
        protected String doInBackground(String... params) {
            return JsonUtils.getJSONString(params[0]);
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result == null || result.length() == 0) {
                return;
            } else {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("decodeupd", upd_decode);
                editor.putString("decode", result);
                editor.apply();
                decode = result;

            }
        }
    }

    private class MyTask1 extends AsyncTask<String, Void, String> {
        protected void onPreExecute() {
            super.onPreExecute();
            pbar.setVisibility(View.VISIBLE);
            lsv_allvideos.setVisibility(View.GONE);
        }

        /**
         * Up to three attempts on the same URL, stopping at the first non-empty body.
         */
        protected String doInBackground(String... params) {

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
            lsv_allvideos.setVisibility(View.VISIBLE);

            // Reached only when all three attempts returned null or empty text.
            if (result == null || result.length() == 0) {
                try{
                alert.showAlertDialog(getActivity(), "تأكد من جودة اتصالك بالانترنيت",
                        "يرجى اعادة محاولة فتح القسم مرة أخرى وفي حال لم تحل المشكلة قم بالخطوات التالية : اعد تشغيل الواي فاي - ان لم يظهر اعد تشغيل جهاز هاتفك - ان لم يظهر اعد تشغيل الراوتر لديك", false);
                }catch (Exception e){}
                return;
            }
            // A repeated load (another tap on the retry image) replaces the earlier rows.
            arrayOfAllvideos.clear();
            allListCatid.clear();
            allListCatName.clear();
            allListCatImageUrl.clear();
            allListCatImageLink.clear();
            allListEnable.clear();
            try {
                JSONObject mainJson = new JSONObject(result);
                JSONArray jsonArray = mainJson.getJSONArray("HDvideo");
                JSONObject objJson;


                for (int i = 0; i < jsonArray.length(); i++) {

                    objJson = jsonArray.getJSONObject(i);
                    // Only categories whose enable is "1" become rows. A missing key throws
                    // JSONException, which ends the loop and keeps the rows added before it.
                    if (objJson.getString("enable").equals("1")) {

                    ItemAllVideos objItem = new ItemAllVideos();

                    objItem.setCategoryName(objJson.getString("category_name"));
                    objItem.setCategoryId(objJson.getInt("cid"));
                    objItem.setCategoryImageurl(objJson.getString("category_image"));
                    objItem.setCategoryImageLink(objJson.getString("cat_img_url"));
                    objItem.setEnable(objJson.getString("enable"));

                    arrayOfAllvideos.add(objItem);
                }}
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The parallel lists hold one entry per listed category, in the same order.
            for (int i = 0; i < arrayOfAllvideos.size(); i++) {
                objAllBean = arrayOfAllvideos.get(i);

                allListCatid.add(String.valueOf(objAllBean.getCategoryId()));
                // toArray with a too-small array returns a new array sized to the list, so after
                // the loop each array holds one element per row.
                allArrayCatid = allListCatid.toArray(allArrayCatid);

                allListCatName.add(objAllBean.getCategoryName());
                allArrayCatname = allListCatName.toArray(allArrayCatname);

                allListCatImageUrl.add(objAllBean.getCategoryImageurl());
                allArrayCatImageurl = allListCatImageUrl.toArray(allArrayCatImageurl);
                allListCatImageLink.add(objAllBean.getCategoryImageLink());
                allArrayCatImageLink = allListCatImageLink.toArray(allArrayCatImageLink);
                allListEnable.add(objAllBean.getEnable());
                allArrayEnable = allListEnable.toArray(allArrayEnable);

            }

            // The adapter is bound even when parsing failed, showing whatever rows were added,
            // possibly none.
            setAdapterToListview();

            String Link = Main0Activity.hosink + "upd/newupd/servers1.php";
            // The servers request is chained after the list is shown, so serverMethod and decode
            // arrive later than the rows.
            new JsonTask().execute(Link);

        }
    }

    public void setAdapterToListview() {
        // After the fragment is detached getActivity returns null and binding is skipped, leaving
        // the rows unshown.
        if (getActivity() != null) {

            // The adapter receives arrayOfAllvideos itself, the list the click handler indexes by
            // position.
            objAdapter = new Q_AllVideosListAdapter(getActivity(), R.layout.allvideos_lsv_item,
                    constant, arrayOfAllvideos);
            lsv_allvideos.setAdapter(objAdapter);
            img_no_net.setVisibility(View.GONE);
        }
    }


    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_search, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.search).getActionView();

        final MenuItem searchMenuItem = menu.findItem(R.id.search);

        // Losing focus collapses the search item and clears the query without submitting; clearing
        // fires onQueryTextChange with an empty string.
        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (!hasFocus) {

                    searchMenuItem.collapseActionView();
                    searchView.setQuery("", false);
                }
            }
        });

        SearchView.OnQueryTextListener listener = new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {

                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Text is lower-cased with the device locale before filtering; returning false
                // leaves default handling in place.
                String text = newText.toLowerCase(Locale.getDefault());
                if (objAdapter != null) {
                    objAdapter.filter(text);
                }
                return false;
            }

        };
        searchView.setOnQueryTextListener(listener);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int itemId = item.getItemId();

        // The home button acts as back and the event is marked handled; other items go to the
        // superclass.
        if (itemId == android.R.id.home) {
            getActivity().onBackPressed();

        } else {
            return super.onOptionsItemSelected(item);
        }

        return true;
    }


    /**
     * Finds substr, steps back 20 characters, takes the first "{" from there up to the next "}"
     * and parses that as an object. For example, with "decode.com" at index 30 the search starts
     * at index 10, and {"url":"decode.com","upd_decode":"2"} gives upd_decode "2". A JSON error
     * there leaves upd_decode unchanged.
     */
    public void resultJson(String JSON, String substr) {
        try {
            int pos = JSON.indexOf(substr);
            String substring = JSON.substring(pos - 20);
            int pos1 = substring.indexOf("{");
            String substring1 = substring.substring(pos1);
            int pos2 = substring1.indexOf("}");
            String substring2 = substring1.substring(0, pos2 + 1);
            try {
                JSONObject jsnobject = new JSONObject(substring2);

                upd_decode = jsnobject.getString("upd_decode");


            } catch (JSONException e) {
                e.printStackTrace();
            }


        }catch (Exception e){
        // A missing substr (indexOf gives -1), a match in the first 20 characters, or no brace
        // after the start point makes substring throw, and upd_decode becomes "1".
        upd_decode = "1";}

    }

    /**
     * Hides the soft keyboard for the view's window; does nothing for a null view or when the
     * input method is not active.
     */
    public static void HideKeyboard(Context context, View view) {
        if (view == null)
            return;

        InputMethodManager inputManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        if (!inputManager.isActive())
            return;
        inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

}
