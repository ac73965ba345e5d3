/*
 * Runs a text search against a server and lists the matching series and movies; tapping a row
 * opens a player screen for a movie or a category screen for any other section. The first search
 * text comes from the fragment arguments, and the toolbar search field can submit new queries that
 * replace the list. MyTask1 fetches and parses the results into arrayOfAllvideos and, when any are
 * found, starts JsonTask. JsonTask stores the servers response and either reuses a cached decode
 * payload or starts MyTaskDecode to download it. serverMethod and decode, which are forwarded to
 * the opened screens, are therefore set only once that chain has run.
 */
package com.daldera.dramoctian;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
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
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;

import com.example.adapter.Q_SearchListAdapter;
import com.example.item.ItemAllVideos;
import com.example.util.AlertDialogManager;
import com.example.util.Constant;
import com.example.util.JsonUtils;
import com.facebook.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Q_SearchFragment extends Fragment {

    Context context;

    AdView fAdView;
    com.google.android.gms.ads.AdView gAdview;

    /**
     * Current results in server order: enabled series first, then enabled movies. MyTask1 appends
     * to it, the click handler indexes it by row, and the adapter is built over it; a new
     * submitted search clears it.
     */
    List<ItemAllVideos> arrayOfAllvideos;
    private ItemAllVideos objAllBean;

    AlertDialogManager alert = new AlertDialogManager();
    Toast toast;

    ListView lsv_allvideos;
    ProgressBar pbar;

    /**
     * Parallel copies of each result field, one entry per item in arrayOfAllvideos order. Each
     * array is rebuilt from its list with toArray, which returns a new array whenever the list has
     * outgrown the one passed in.
     */
    String[] allArrayCatid, allArrayCatname, allArrayCatImageurl, allArrayCatSection, allArrayCatImageLink, allArrayEnable;
    ArrayList<String> allListCatid, allListCatName, allListCatImageUrl, allListCatSection, allListCatImageLink, allListEnable;

    Q_SearchListAdapter objAdapter;
    int textlength = 0;
    /**
     * serverMethod holds the raw servers response and decode the decode payload; both stay null
     * until JsonTask or MyTaskDecode sets them. upd_decode is the version token read by
     * resultJson, and constant is the base address prefix taken from Main0Activity.SECTION.
     */
    String serverMethod, upd_decode, decode, constant;
    /**
     * Default preferences, holding the cached decode payload under "decode" and its version under
     * "decodeupd".
     */
    private SharedPreferences sharedPreferences;
    MyTaskDecode myTaskDecode;
    /**
     * Kept so that a newly submitted search can cancel the one still running.
     */
    MyTask1 myTask1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments() must contain "search_text". The text is percent-encoded into the URL, so
        // an "&" or "#" in it stays part of the search term.
        String txtSearch = getArguments().getString("search_text");
        View rootView = inflater.inflate(R.layout.fragment_allvideos, container, false);

        Main0Activity.current_fragment = "no";
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

        Main0Activity.toolbar.setTitle("نتائج البحث");

        lsv_allvideos = rootView.findViewById(R.id.lsv_allphotos);
        lsv_allvideos.setFastScrollAlwaysVisible(true);
        pbar = rootView.findViewById(R.id.progressBar1);

        arrayOfAllvideos = new ArrayList<ItemAllVideos>();

        setHasOptionsMenu(true);

        constant = Main0Activity.SECTION;
        allListCatid = new ArrayList<String>();
        allListCatImageUrl = new ArrayList<String>();
        allListCatName = new ArrayList<String>();
        allListCatImageLink = new ArrayList<String>();
        allListCatSection = new ArrayList<String>();
        allListEnable = new ArrayList<String>();
        // Zero-length starting arrays; they grow through toArray once results arrive.
        allArrayCatid = new String[allListCatid.size()];
        allArrayCatname = new String[allListCatName.size()];
        allArrayCatImageurl = new String[allListCatImageUrl.size()];
        allArrayCatImageLink = new String[allListCatImageLink.size()];
        allArrayCatSection = new String[allListCatSection.size()];
        allArrayEnable = new String[allListEnable.size()];

        //Item OnClick
        lsv_allvideos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row index maps straight into arrayOfAllvideos, because the adapter is built
                // over this same list in the same order.
                objAllBean = arrayOfAllvideos.get(position);

                // Pos is the item's id (cid for series, id for movies), not its row; it travels
                // under the extra named POSITION.
                int Pos = objAllBean.getCategoryId();
                // The selected item's fields are also copied into the static fields of Constant,
                // replacing those of any earlier selection.
                Constant.CATEGORY_ID = objAllBean.getCategoryId();
                Constant.CATEGORY_TITLE = objAllBean.getCategoryName();
                String Imgurl = objAllBean.getCategoryImageurl();
                Constant.CATEGORY_IMG = objAllBean.getCategoryImageurl();
                String ImgLink = objAllBean.getCategoryImageLink();
                Constant.CATEGORY_IMG_LINK = objAllBean.getCategoryImageLink();
                String ContSect = objAllBean.getCategorySection();
                Constant.CATEGORY_Enb = objAllBean.getEnable();

                // Movie items always carry the section "movie", set in MyTask1, so they open the
                // player; every other section opens the category screen.
                if (ContSect.equals("movie")) {
                    Intent intent = new Intent(getActivity(), X_VideoPlay.class);
                    intent.putExtra("CONSTANT_LINK", constant);
                    intent.putExtra("POSITION", Pos);
                    intent.putExtra("serverMethod", serverMethod);
                    intent.putExtra("decode", decode);
                    intent.putExtra("video_thumbnail", Imgurl);
                    intent.putExtra("vid_img_url", ImgLink);
                    startActivity(intent);
                } else {
                    Constant.CATEGORY_SEC = ContSect;

                    Intent intent = new Intent(getActivity(), Q_CategoryItem.class);
                    intent.putExtra("POSITION", Pos);
                    intent.putExtra("serverMethod", serverMethod);
                    intent.putExtra("decode", decode);
                    // The section name is appended to the base prefix, so a section "x" gives
                    // constant + "x".
                    intent.putExtra("CONSTANT_LINK", constant + ContSect);
                    intent.putExtra("CAT_IMAGE_URL", Imgurl);
                    intent.putExtra("CAT_IMAGE_Link", ImgLink);
                    startActivity(intent);
                }
            }
        });
        // Without a network no request is sent and only the dialog is shown; any exception while
        // showing it is ignored.
        if (JsonUtils.isNetworkAvailable(getActivity())) {
            // Example: the search text "ab c" is sent as search=ab%20c.
            String url = constant + "upd/newupd/search.php?search=" + Uri.encode(txtSearch);
            myTask1 = new MyTask1();
            myTask1.execute(url);
        } else {
            try {
                alert.showAlertDialog(getActivity(), "مشكلة اتصال انترنيت", "تأكد من اتصالك بالانترنيت هناك مشكلة بالاتصال", false);
            } catch (Exception ignored) {
            }
        }

        return rootView;
    }

    /**
     * Builds a fresh adapter over arrayOfAllvideos on each call. It is skipped when the fragment
     * is not attached, since getActivity() then returns null.
     */
    public void setAdapterToListview() {

        if (getActivity() != null) {

            objAdapter = new Q_SearchListAdapter(getActivity(), R.layout.allvideos_lsv_item, constant, arrayOfAllvideos);
            lsv_allvideos.setAdapter(objAdapter);
        }
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.menu_search, menu);

        final SearchView searchView = (SearchView) menu.findItem(R.id.search).getActionView();

        final MenuItem searchMenuItem = menu.findItem(R.id.search);

        // When the search field loses focus, the action view collapses and its text is cleared
        // without submitting.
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

                // Queries of three or more characters start a new search, while "ab" only shows
                // the toast.
                if (query.length() > 2) {

                    // The parallel lists are emptied and the arrays reset to length zero, so the
                    // next results are not appended to the previous ones.
                    allListCatid.clear();
                    allListCatName.clear();
                    allListCatImageUrl.clear();
                    allListCatImageLink.clear();
                    allListCatSection.clear();
                    allListEnable.clear();
                    allArrayCatid = new String[allListCatid.size()];
                    allArrayCatname = new String[allListCatName.size()];
                    allArrayCatImageurl = new String[allListCatImageUrl.size()];
                    allArrayCatImageLink = new String[allListCatImageLink.size()];
                    allArrayCatSection = new String[allListCatSection.size()];
                    allArrayEnable = new String[allListEnable.size()];

                    arrayOfAllvideos.clear();

                    // A search still running is cancelled, so only this query's results are listed.
                    if (myTask1 != null) {
                        myTask1.cancel(true);
                    }
                    myTask1 = new MyTask1();
                    myTask1.execute(constant + "upd/newupd/search.php?search=" + Uri.encode(query));
                } else {
                    Toast toast = Toast.makeText(getActivity(), "يجب ادخال ثلاث أحرف على الأقل", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.TOP, 25, 200);
                    toast.getView().setBackgroundResource(R.color.color_alfa_65);
                    toast.show();
                }

                // Returning false lets the SearchView also perform its default submit action.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar home button acts as Back.
        if (item.getItemId() == android.R.id.home) {
            getActivity().onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs the search request: it fetches on a background thread, then on the UI thread parses the
     * response into arrayOfAllvideos, shows it and starts JsonTask. Cancelling it, as a new submit
     * does, keeps onPostExecute from running, so stale results are never added.
     */
    private class MyTask1 extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The list stays hidden behind the progress bar until onPostExecute.
            pbar.setVisibility(View.VISIBLE);
            lsv_allvideos.setVisibility(View.GONE);
        }

        protected String doInBackground(String... url) {


            // Up to three attempts while the response stays empty
            String json_string = JsonUtils.getJSONString(url[0]);
            // A null or empty body triggers a second and then a third fetch, while a non-empty
            // body is returned at once.
            if (json_string == null || json_string.length() == 0) {
                json_string = JsonUtils.getJSONString(url[0]);
            }
            if (json_string == null || json_string.length() == 0) {
                json_string = JsonUtils.getJSONString(url[0]);
            }
            return json_string;
        }

        protected void onPostExecute(String json) {
            super.onPostExecute(json);

            pbar.setVisibility(View.INVISIBLE);
            lsv_allvideos.setVisibility(View.VISIBLE);

            // A null or empty body after all three attempts falls through to the connection
            // dialog.
            if (json != null && json.length() != 0) {
                try {
                    // The response holds a "series" object optionally followed by a "movie" object
                    String jsonMovie = "", jsonSeries = "";
                    // Example: {"series":[...]}{"movie":[...]} is cut at the index of {"movie":[
                    // into a series part before it and a movie part starting there. The movie part
                    // must begin with exactly that text, with no spaces.
                    if (json.contains("\"series\"")) {
                        jsonSeries = json;
                    }
                    if (json.contains("\"movie\"")) {
                        int mov = json.indexOf("{\"movie\":[");
                        jsonMovie = json.substring(mov);
                        jsonSeries = json.substring(0, mov);
                    }

                    if (json.contains("\"series\"")) {
                        JSONArray arrayseries = new JSONObject(jsonSeries).getJSONArray("series");
                        for (int i = 0; i < arrayseries.length(); i++) {
                            JSONObject seriesobj = arrayseries.getJSONObject(i);

                            // Only entries whose enable is the string "1" are listed; all others
                            // are skipped.
                            if (seriesobj.getString("enable").equals("1")) {
                                ItemAllVideos objItem = new ItemAllVideos();
                                objItem.setCategoryName(seriesobj.getString("category_name"));
                                objItem.setCategoryId(seriesobj.getInt("cid"));
                                objItem.setCategoryImageurl(seriesobj.getString("category_image"));
                                objItem.setCategoryImageLink(seriesobj.getString("cat_img_url"));
                                objItem.setCategorySection(seriesobj.getString("section"));
                                objItem.setEnable(seriesobj.getString("enable"));
                                arrayOfAllvideos.add(objItem);
                            }
                        }
                    }

                    if (json.contains("\"movie\"")) {
                        JSONArray arraymovie = new JSONObject(jsonMovie).getJSONArray("movie");

                        for (int i = 0; i < arraymovie.length(); i++) {
                            JSONObject movieobj = arraymovie.getJSONObject(i);
                            if (movieobj.getString("enable").equals("1")) {
                                ItemAllVideos objItem = new ItemAllVideos();
                                // Movie fields map onto the same item fields as series: the title
                                // becomes the name, id the category id and the thumbnail the
                                // image.
                                objItem.setCategoryName(movieobj.getString("video_title"));
                                objItem.setCategoryId(movieobj.getInt("id"));
                                objItem.setCategoryImageurl(movieobj.getString("video_thumbnail"));
                                objItem.setCategoryImageLink(movieobj.getString("vid_img_url"));
                                objItem.setCategorySection("movie");
                                objItem.setEnable(movieobj.getString("enable"));
                                arrayOfAllvideos.add(objItem);
                            }
                        }
                    }

                } catch (JSONException e) {
                    // A parse error stops parsing, but items added before it stay in the list and
                    // are still shown.
                    e.printStackTrace();
                }

                // Each pass adds one entry to every parallel list and rebuilds its array, so after
                // n items every array has length n.
                if (arrayOfAllvideos.size() > 0) {
                    for (int i = 0; i < arrayOfAllvideos.size(); i++) {
                        objAllBean = arrayOfAllvideos.get(i);
                        allListCatid.add(String.valueOf(objAllBean.getCategoryId()));
                        allArrayCatid = allListCatid.toArray(allArrayCatid);
                        allListCatName.add(objAllBean.getCategoryName());
                        allArrayCatname = allListCatName.toArray(allArrayCatname);
                        allListCatImageUrl.add(objAllBean.getCategoryImageurl());
                        allArrayCatImageurl = allListCatImageUrl.toArray(allArrayCatImageurl);
                        allListCatImageLink.add(objAllBean.getCategoryImageLink());
                        allArrayCatImageLink = allListCatImageLink.toArray(allArrayCatImageLink);
                        allListCatSection.add(objAllBean.getCategorySection());
                        allArrayCatSection = allListCatSection.toArray(allArrayCatSection);
                        allListEnable.add(objAllBean.getEnable());
                        allArrayEnable = allListEnable.toArray(allArrayEnable);
                    }

                    // The servers request starts only when results were found; with no results,
                    // serverMethod and decode are not fetched. It uses Main0Activity.hosink as its
                    // base, not the search prefix.
                    setAdapterToListview();
                    new JsonTask().execute(Main0Activity.hosink + "upd/newupd/servers1.php");
                } else {
                    try {
                        alert.showAlertDialog(getActivity(), "لا يوجد نتائج تخص هذا البحث", "يرجى التأكد والتجريب مرة أخرى مع كتابة كلمات البحث بدقة وخاصة الهمزات والـ التعريف في الكلمات العربية ويمكنك ان تبحث عن الدراما بذاتك ضمن أقسام التطبيق فمن الممكن ان يكون للدراما أكثر من اسم أو ان تكون كتبت الاسم بطريقة خاطئة", false);
                    } catch (Exception ignored) {
                    }
                }
            } else {
                try {
                    alert.showAlertDialog(getActivity(), "تأكد من جودة اتصالك بالانترنيت", "يرجى اعادة محاولة فتح القسم مرة أخرى وفي حال لم تحل المشكلة قم بالخطوات التالية : اعد تشغيل الواي فاي - ان لم يظهر اعد تشغيل جهاز هاتفك - ان لم يظهر اعد تشغيل الراوتر لديك", false);
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Fetches the servers response, stores it in serverMethod and reads its upd_decode version
     * through resultJson. It then either reuses the cached decode payload or starts MyTaskDecode.
     */
    private class JsonTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pbar.setVisibility(View.VISIBLE);
            lsv_allvideos.setVisibility(View.GONE);
        }

        protected String doInBackground(String... url) {
            return JsonUtils.getJSONString(url[0]);
        }

        @Override
        protected void onPostExecute(String json) {
            super.onPostExecute(json);
            // The list hidden in onPreExecute is shown again whatever the outcome.
            pbar.setVisibility(View.INVISIBLE);
            lsv_allvideos.setVisibility(View.VISIBLE);
            // The literal text "null" counts as no response and shows the connection dialog.
            if (json != null && !json.isEmpty() && !json.equals("null")) {
                if (!json.equals("")) {
                    serverMethod = json;
                    resultJson(serverMethod, "decode.com");
                    // On first use both reads return "default value", which differs from any real
                    // version, so the payload is downloaded. If no version was ever read,
                    // upd_decode is null, the equals check fails and the download also runs.
                    String lastDecUpd = sharedPreferences.getString("decodeupd", "default value");
                    String lastDecode = sharedPreferences.getString("decode", "default value");
                    // Fetch the decode data again only when its version changed
                    if (!lastDecUpd.equals(upd_decode)) {
                        String url = Main0Activity.hosink + "upd/newupd/decode.php";
                        myTaskDecode = new MyTaskDecode();
                        myTaskDecode.execute(url);
                    } else {
                        decode = lastDecode;
                    }
                }
            } else {
                try {
                    alert.showAlertDialog(getActivity(), "تأكد من جودة اتصالك بالانترنيت", "يرجى اعادة محاولة فتح القسم مرة أخرى وفي حال لم تحل المشكلة قم بالخطوات التالية : اعد تشغيل الواي فاي - ان لم يظهر اعد تشغيل جهاز هاتفك - ان لم يظهر اعد تشغيل الراوتر لديك", false);
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Reads "upd_decode" from the servers response. It starts 20 characters before the first
     * occurrence of decodeCom, takes the first "{" after that point and cuts up to the next "}".
     * That entry must be a flat object with no nested braces, and it must begin inside those 20
     * characters. When decodeCom is missing or lies before index 20, the scan starts at 0; with no
     * brace there, no object is read and upd_decode keeps its value.
     */
    public void resultJson(String objValue, String decodeCom) {
        // Example: in {"v":"7","n":"decode.com","upd_decode":"3"} the marker is at index 14, so
        // the scan starts at 0. The brace at index 0 opens the object and the first "}" closes the
        // whole object, giving upd_decode "3".
        int markerIndex = objValue.indexOf(decodeCom);
        String tail = objValue.substring(Math.max(0, markerIndex - 20));
        int openIndex = tail.indexOf("{");
        String fromOpen = tail.substring(Math.max(0, openIndex));
        int closeIndex = fromOpen.indexOf("}");
        // With no "}" closeIndex is -1 and jsonText is empty; that fails to parse, and the
        // exception is caught below.
        String jsonText = fromOpen.substring(0, closeIndex + 1);
        try {
            JSONObject json = new JSONObject(jsonText);
            // An object without upd_decode also throws here; the exception is only logged.
            upd_decode = json.getString("upd_decode");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Downloads the decode payload and caches it with the version read by the servers task, so a
     * later JsonTask can reuse it while that version is unchanged.
     */
    private class MyTaskDecode extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {

            final String url = params[0];

            return JsonUtils.getJSONString(url);
        }

        String FinalLink;

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // A null or empty result changes nothing: the cache and decode keep their earlier
            // values.
            if (result != null && result.length() != 0) {

                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("decodeupd", upd_decode);
                editor.putString("decode", result);
                // apply() updates the in-memory preferences at once and writes them to disk in the
                // background.
                editor.apply();

                decode = result;
            }
        }

    }

    /**
     * Hides the soft keyboard for the window that holds focusedView. It returns without effect
     * when focusedView is null or no input method is active.
     */
    public static void HideKeyboard(Context context, View focusedView) {
        if (focusedView == null) return;
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        boolean active = imm.isActive();
        if (!active) return;
        imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
    }

}
