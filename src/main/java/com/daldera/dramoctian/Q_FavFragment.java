/*
 * Shows the category favourites stored in the local database as a searchable list, and opens
 * Q_CategoryItem for a tapped entry, passing its details both as intent extras and through static
 * Constant fields. onCreateView wires up the list and, when the network is up, starts JsonTask to
 * fetch the server configuration; onResume reloads the favourites and rebuilds the adapter each
 * time the screen returns. JsonTask keeps the raw response in serverMethod and uses resultJson to
 * pull the upd_decode version out of it. It compares that version with the one saved in shared
 * preferences: a mismatch starts MyTaskDecode to download and cache a new decode value, and a
 * match reuses the cached one. The database manager is closed on pause and when the view is
 * destroyed.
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
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.example.adapter.FavoriteAdapter;
import com.example.favorite.DatabaseHandler;
import com.example.favorite.Pojo;
import com.example.item.ItemAllVideos;
import com.example.util.Constant;
import com.example.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class Q_FavFragment extends Fragment {
    Context context;

    /**
     * Version string parsed from the server configuration by resultJson; it stays null until a
     * parse succeeds.
     */
    String upd_decode;
    /**
     * Decode value that is either downloaded by MyTaskDecode or read from preferences; it is null
     * until one of those happens, so a tap before then sends a null extra.
     */
    String decode;
    MyTaskDecode myTaskDecode;
    ProgressBar pbar;
    JsonUtils util;
    String constant;
    /**
     * Raw body of the servers1.php response, forwarded unchanged to Q_CategoryItem.
     */
    String serverMethod;
    ListView lsv_allvideos;
    TextView txt_no;
    /**
     * Favourites read from the database and replaced on every onResume; the click listener indexes
     * it by list position.
     */
    List<Pojo> allData;
    String[] allArrayCatid;
    String[] allArrayCatname;
    String[] allArrayCatImageurl;
    String[] allArrayCatImageLink;
    String[] allArraySection;
    String[] allArrayEnable;
    ArrayList<String> allListCatid;
    ArrayList<String> allListCatName;
    ArrayList<String> allListCatImageUrl;
    ArrayList<String> allListCatImageLink;
    ArrayList<String> allListCatSection;
    ArrayList<String> allListEnable;
    Pojo pojo;
    DatabaseHandler db;
    private DatabaseHandler.DatabaseManager dbManager;
    FavoriteAdapter adapter;
    private ItemAllVideos objAllBean;
    int textlength = 0;
    Toast toast;
    com.example.util.AlertDialogManager alert = new com.example.util.AlertDialogManager();
    /**
     * Default preferences holding the cached pair "decodeupd" (the version) and "decode" (its
     * value).
     */
    private SharedPreferences sharedPreferences;

    com.google.android.gms.ads.AdView gAdview;
    com.facebook.ads.AdView fAdView;

    private int columnWidth;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_allvideos, container,
                false);
        Main0Activity.current_fragment = "no";

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

        txt_no = rootView.findViewById(R.id.txt_no);
        db = new DatabaseHandler(getActivity());
        dbManager = DatabaseHandler.DatabaseManager.INSTANCE;
        this.dbManager.init(getActivity());

        util = new JsonUtils(getActivity());
        allData = db.getAllData();

        lsv_allvideos = rootView.findViewById(R.id.lsv_allphotos);

        lsv_allvideos.setFastScrollAlwaysVisible(true);

        pbar = rootView.findViewById(R.id.progressBar1);

        // Without this call the fragment's onCreateOptionsMenu is never invoked, so the search
        // item would not appear.
        setHasOptionsMenu(true);

        lsv_allvideos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position,
                                    long id) {

                pojo = allData.get(position);
                // The category id must be a numeric string, because parseInt throws on anything
                // else and the exception is not caught here.
                int catId = Integer.parseInt(pojo.getCategoryId());
                // These static Constant fields carry the selection to the next screen alongside
                // the intent extras, and each tap overwrites them.
                Constant.CATEGORY_ID = Integer.parseInt(pojo.getCategoryId());
                Constant.CATEGORY_TITLE = pojo.getCategoryName();
                String imgUrl = pojo.getCategoryImageurl();
                Constant.CATEGORY_IMG = pojo.getCategoryImageurl();
                String imgLink = pojo.getCategoryImageLink();
                Constant.CATEGORY_IMG_LINK = pojo.getCategoryImageLink();
                Constant.CATEGORY_SEC = pojo.getCategorySection();
                Constant.CATEGORY_Enb = pojo.getEnable();

                Intent intent = new Intent(getActivity(), Q_CategoryItem.class);
                intent.putExtra("POSITION", catId);
                intent.putExtra("serverMethod", serverMethod);
                intent.putExtra("decode", decode);
                // Combines the activity's SECTION prefix with this favourite's section to form the
                // link.
                intent.putExtra("CONSTANT_LINK", Main0Activity.SECTION + pojo.getCategorySection());
                intent.putExtra("CAT_IMAGE_URL", imgUrl);
                intent.putExtra("CAT_IMAGE_Link", imgLink);
                startActivity(intent);
            }
        });

        // The configuration is fetched only when a network is available; otherwise a dialog is
        // shown, and any exception raised while showing it is ignored.
        if (JsonUtils.isNetworkAvailable(getActivity())) {
            new JsonTask().execute(Main0Activity.hosink + "upd/newupd/servers1.php");
        } else {
            try {
                alert.showAlertDialog(getActivity(),
                        "مشكلة اتصال انترنيت", "تأكد من اتصالك بالانترنيت هناك مشكلة بالاتصال",
                        false);
            } catch (Exception e) {
            }
        }

        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.menu_search, menu);

        // The menu_search item must declare an appcompat SearchView as its action view, or this
        // cast fails.
        final androidx.appcompat.widget.SearchView searchView = (androidx.appcompat.widget.SearchView) menu.findItem(R.id.search).getActionView();

        final MenuItem searchMenuItem = menu.findItem(R.id.search);
        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus collapses the search and clears its text; setQuery with false does
                // not submit, but the text change still reaches onQueryTextChange with an empty
                // string.
                if (!hasFocus) {

                    searchMenuItem.collapseActionView();

                    searchView.setQuery("", false);
                }
            }
        });

        searchView.setOnQueryTextListener(new androidx.appcompat.widget.SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit handling to the SearchView's default behaviour.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                String text = newText.toLowerCase(Locale.getDefault());
                // The adapter is null until onResume has created it, so typing earlier filters
                // nothing.
                if (adapter != null) {
                    adapter.filter(text);
                }
                return false;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                getActivity().onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    // Reads "upd_decode" from the JSON object found just before the given marker in the response.
    public void resultJson(String postData, String marker) {

        // The search window starts 20 characters before the marker to reach back to the opening
        // brace of its enclosing object, or at the start when the marker is nearer to it or absent;
        // text with no brace there gives no object, so upd_decode is left unset.
        String tail = postData.substring(Math.max(0, postData.indexOf(marker) - 20));
        String fromOpen = tail.substring(Math.max(0, tail.indexOf("{")));
        // Everything is cut at the first closing brace, so a nested object would be truncated. For
        // {"k":"decode.com","upd_decode":"5"} the marker sits at index 6, the start clamps to 0,
        // the whole object is kept, and upd_decode becomes "5".
        String jsonText = fromOpen.substring(0, fromOpen.indexOf("}") + 1);
        try {
            JSONObject json = new JSONObject(jsonText);
            // A missing key throws JSONException, which is caught, leaving upd_decode at its
            // previous value.
            upd_decode = json.getString("upd_decode");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns early for a null view or an inactive input method; otherwise it hides the keyboard
     * attached to the view's window.
     */
    public static void HideKeyboard(Context mContext, View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (!imm.isActive()) {
            return;
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void onDestroyView() {
        // onPause runs before onDestroyView and closes the same manager, so the closed check
        // avoids a second close.
        if (!dbManager.isDatabaseClosed()) {
            dbManager.closeDatabase();
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!dbManager.isDatabaseClosed()) {
            dbManager.closeDatabase();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume makes favourites added or removed on other screens show up when
        // the user comes back.
        allData = db.getAllData();

        adapter = new FavoriteAdapter(allData, getActivity(), Main0Activity.SECTION, columnWidth);
        lsv_allvideos.setAdapter(adapter);

        int lengthfav = allData.size();
        // An empty favourites table shows the txt_no message instead of a blank list.
        if (lengthfav == 0) {
            txt_no.setVisibility(View.VISIBLE);

        } else {
            txt_no.setVisibility(View.INVISIBLE);
        }

        allListCatid = new ArrayList<String>();
        allListCatImageUrl = new ArrayList<String>();
        allListCatName = new ArrayList<String>();
        allListCatImageLink = new ArrayList<String>();
        allListCatSection = new ArrayList<String>();
        allListEnable = new ArrayList<String>();

        allArrayCatid = new String[allListCatid.size()];
        allArrayCatname = new String[allListCatName.size()];
        allArrayCatImageurl = new String[allListCatImageUrl.size()];
        allArrayCatImageLink = new String[allListCatImageLink.size()];
        allArraySection = new String[allListCatSection.size()];
        allArrayEnable = new String[allListEnable.size()];

        // toArray allocates a new array whenever the one passed in is too small, so each pass
        // copies into a fresh array. After the loop the id, name, image url, image link and enable
        // arrays hold one entry per favourite, in database order.
        for (int i = 0; i < allData.size(); i++) {

            Pojo pojo = allData.get(i);

            allListCatid.add(String.valueOf(pojo.getCategoryId()));
            allArrayCatid = allListCatid
                    .toArray(allArrayCatid);

            allListCatName.add(pojo.getCategoryName());
            allArrayCatname = allListCatName
                    .toArray(allArrayCatname);

            allListCatImageUrl.add(pojo.getCategoryImageurl());
            allArrayCatImageurl = allListCatImageUrl
                    .toArray(allArrayCatImageurl);

            allListCatImageLink.add(pojo.getCategoryImageLink());
            allArrayCatImageLink = allListCatImageLink
                    .toArray(allArrayCatImageLink);

            allListEnable.add(pojo.getEnable());
            allArrayEnable = allListEnable
                    .toArray(allArrayEnable);
        }
    }

    /**
     * Runs the configuration fetch off the main thread; the progress bar replaces the list until
     * onPostExecute runs on the UI thread.
     */
    private class JsonTask extends AsyncTask<String, String, String> {

        protected void onPreExecute() {
            super.onPreExecute();
            pbar.setVisibility(View.VISIBLE);
            lsv_allvideos.setVisibility(View.GONE);
        }

        protected String doInBackground(String... params) {

            // The URL is the single parameter passed to execute.
            return JsonUtils.getJSONString(params[0]);
        }

        @Override
        protected void onPostExecute(String server) {
            super.onPostExecute(server);
            // The favourites come from the database, so they show whether or not the server
            // config arrived.
            pbar.setVisibility(View.INVISIBLE);
            lsv_allvideos.setVisibility(View.VISIBLE);
            // A null, empty or literal "null" body counts as a failed fetch and shows the
            // connection dialog.
            if (server != null && !server.isEmpty() && !server.equals("null")) {

                if (!server.equals("")) {
                    serverMethod = server;
                    resultJson(serverMethod, "decode.com");

                    // "default value" stands in when nothing has been cached yet.
                    String decodeupd = sharedPreferences.getString("decodeupd", "default value");
                    String olddecode = sharedPreferences.getString("decode", "default value");
                    // A null upd_decode never equals the stored string, so a failed parse also
                    // triggers a download.
                    if (!decodeupd.equals(upd_decode)) {
                        String MyLink = Main0Activity.hosink + "upd/newupd/decode.php";
                        myTaskDecode = new MyTaskDecode();
                        myTaskDecode.execute(MyLink);
                    } else {
                        decode = olddecode;
                    }
                }
            } else {
                try {
                    alert.showAlertDialog(getActivity(),
                            "تأكد من جودة اتصالك بالانترنيت",
                            "يرجى اعادة محاولة فتح القسم مرة أخرى وفي حال لم تحل المشكلة قم بالخطوات التالية : " +
                                    "اعد تشغيل الواي فاي - ان لم يظهر اعد تشغيل جهاز هاتفك " +
                                    "- ان لم يظهر اعد تشغيل الراوتر لديك",
                            false);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Downloads the decode value for the new version and caches it together with that version.
     */
    private class MyTaskDecode extends AsyncTask<String, String, String> {

        String FinalLink;

        protected String doInBackground(String... params) {

            return JsonUtils.getJSONString(params[0]);

        }

        @Override
        protected void onPostExecute(String result_decode) {
            super.onPostExecute(result_decode);
            // Only a non-empty result is saved, so after a failed download the preferences keep
            // their old pair and the next config check tries again.
            if (result_decode != null && result_decode.length() != 0) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // Saving the version together with the value makes the next comparison in JsonTask
                // match, so the download is skipped until the server's version changes.
                editor.putString("decodeupd", upd_decode);
                editor.putString("decode", result_decode);
                editor.apply();
                decode = result_decode;
            }
        }
    }

}
