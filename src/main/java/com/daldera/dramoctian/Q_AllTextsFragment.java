/*
 * Text-only category list for the current section. Each time the view is built, it checks the
 * network. A background task then fetches the section's api2.php JSON, parses its "HDvideo" array
 * into items and fills a ListView with their names. Without a network, or when all three fetches
 * come back empty, an alert dialog is shown instead.
 */
package com.daldera.dramoctian;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.example.item.ItemAllTxt;
import com.example.util.AlertDialogManager;
import com.example.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Text mode: the section's categories as plain names, with no images.
 */
public class Q_AllTextsFragment extends Fragment {

    ListView lsv_alltexts;
    ProgressBar pbar;
    /**
     * Filled by the task's onPostExecute and read by setAdapterToListview. It is recreated on each
     * onCreateView.
     */
    List<ItemAllTxt> arrayOfAllTexts;
    AlertDialogManager alert = new AlertDialogManager();

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_alltexts, container, false);

        Main0Activity.current_fragment = "no";

        lsv_alltexts = view.findViewById(R.id.lsv_allphotos);
        pbar = view.findViewById(R.id.progressBar1);

        arrayOfAllTexts = new ArrayList<>();

        if (JsonUtils.isNetworkAvailable(getActivity())) {
            // The URL is the section base, the text section and "/api2.php" joined as plain
            // strings, so SECTION "S/" and SECTIONTEXT "t" give "S/t/api2.php".
            new MyTask1().execute(Main0Activity.SECTION + Main0Activity.SECTIONTEXT + "/api2.php");
        } else {
            alert.showAlertDialog(getActivity(), "مشكلة اتصال انترنيت",
                    "تأكد من اتصالك بالانترنيت هناك مشكلة بالاتصال", false);
        }

        return view;
    }

    private class MyTask1 extends AsyncTask<String, Void, String> {
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress bar shows and the list hides while the fetch runs, and onPostExecute
            // reverses both.
            pbar.setVisibility(View.VISIBLE);
            lsv_alltexts.setVisibility(View.GONE);
        }

        /**
         * Up to three attempts are made. A later attempt runs only when the previous one returned
         * null or empty.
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
            // INVISIBLE keeps the bar's space in the layout, unlike GONE.
            pbar.setVisibility(View.INVISIBLE);
            lsv_alltexts.setVisibility(View.VISIBLE);

            if (result == null || result.length() == 0) {
                // Any exception while showing the dialog is swallowed, and nothing is parsed.
                try {
                    alert.showAlertDialog(getActivity(), "تأكد من جودة اتصالك بالانترنيت",
                            "يرجى اعادة محاولة فتح القسم مرة أخرى وفي حال لم تحل المشكلة قم بالخطوات التالية : اعد تشغيل الواي فاي - ان لم يظهر اعد تشغيل جهاز هاتفك - ان لم يظهر اعد تشغيل الراوتر لديك", false);
                } catch (Exception e) {}
                return;
            }
            try {
                JSONObject mainJson = new JSONObject(result);
                // The JSON root must be an object with an "HDvideo" array. Otherwise a
                // JSONException skips all parsing.
                JSONArray jsonArray = mainJson.getJSONArray("HDvideo");
                JSONObject objJson;

                for (int i = 0; i < jsonArray.length(); i++) {

                    objJson = jsonArray.getJSONObject(i);
                    // As in Q_AllVideosFragment, only categories whose "enable" is "1" are listed.
                    if (objJson.getString("enable").equals("1")) {

                        ItemAllTxt objItem = new ItemAllTxt();

                        objItem.setCategoryName(objJson.getString("category_name"));
                        // cid must be an integer or getInt throws, which ends the loop at that
                        // entry.
                        objItem.setCategoryId(objJson.getInt("cid"));

                        arrayOfAllTexts.add(objItem);
                    }
                }
            } catch (JSONException e) {
                // A bad entry ends the loop but keeps the items already added, and the adapter
                // below is still set, so a partial list can show.
                e.printStackTrace();
            }

            setAdapterToListview();
        }
    }

    public void setAdapterToListview() {
        // A task may finish after the fragment has detached. In that case getActivity() is null
        // and the adapter is skipped.
        if (getActivity() != null) {
            // Names keep the order of arrayOfAllTexts, so row i shows item i.
            List<String> names = new ArrayList<>();
            for (int i = 0; i < arrayOfAllTexts.size(); i++) {
                names.add(arrayOfAllTexts.get(i).getCategoryName());
            }
            lsv_alltexts.setAdapter(new ArrayAdapter<>(getActivity(),
                    android.R.layout.simple_list_item_1, names));
        }
    }
}
