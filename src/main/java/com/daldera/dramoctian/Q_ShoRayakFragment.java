/*
 * Fetches a JSON list of poll questions from a server path built on Main0Activity.SECTION, turns
 * each entry into an ItemShoRayak, and shows them in a ListView through Q_ShoRayakAdapter, with an
 * action-bar search box that filters the adapter. onCreateView prepares the list and views and
 * starts MyTask1 only when the network is available. MyTask1 shows the progress bar, fetches off
 * the main thread and parses on it, then hands the item list to setAdapterToListview. The item
 * list is shared by the task, the adapter and the row click handler. A tap opens the question's
 * link in the external Sho Rayak app, or offers a Play Store install dialog when that fails.
 */
package com.daldera.dramoctian;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;

import com.example.adapter.Q_ShoRayakAdapter;
import com.example.item.ItemShoRayak;
import com.example.util.JsonUtils;
import com.facebook.ads.AdView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment whose own state lives only in fields. A recreated view rebuilds all lists, and the data
 * is fetched again.
 */
public class Q_ShoRayakFragment extends Fragment {

	/**
	 * Scratch reference: holds the last tapped item, or the last item visited by the copy loop in
	 * onPostExecute.
	 */
	private ItemShoRayak objAllBean;
    Q_ShoRayakAdapter objAdapter;
	/**
	 * Filled once per load by MyTask1. It backs the adapter and is indexed by row position in the
	 * click handler.
	 */
	List<ItemShoRayak> arrayOfAllvideos;
	Context context;
	ListView lsv_allvideos;

	com.example.util.AlertDialogManager alert = new com.example.util.AlertDialogManager();
    int textlength = 0;
	/**
	 * constant holds the base URL prefix copied from Main0Activity.SECTION. It is used both for
	 * the request and for the adapter.
	 */
	String serverMethod, decode, upd_decode, constant;
	Toast toast;
	ProgressBar pbar;
    com.google.android.gms.ads.AdView mAdView;
    com.google.android.gms.ads.AdView gAdview;
    AdView fAdView;
	/**
	 * Each list gets one string per loaded item, in item order, taken from the matching
	 * ItemShoRayak field.
	 */
	ArrayList<String> allListId, allListText, allListImg1, allListImg2, allListImg3, allListImg4, allListTxt1, allListTxt2, allListTxt3, allListTxt4;
	String[] allArrayId, allArrayText, allArrayImg1, allArrayImg2, allArrayImg3, allArrayImg4, allArrayTxt1, allArrayTxt2, allArrayTxt3, allArrayTxt4;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        
    	View rootView = inflater.inflate(R.layout.fragment_allvideos, container, false);

		// Sets a static flag on Main0Activity that is shared with the rest of the app.
		Main0Activity.current_fragment = "no";
		lsv_allvideos = rootView.findViewById(R.id.lsv_allphotos);
		lsv_allvideos.setFastScrollAlwaysVisible(true);

        pbar = rootView.findViewById(R.id.progressBar1);
		arrayOfAllvideos = new ArrayList<>();

        // Without this call, onCreateOptionsMenu is never invoked and the search box does not
        // appear.
        setHasOptionsMenu(true);
        
        constant = Main0Activity.SECTION;

        allListId = new ArrayList<>();
        allListText = new ArrayList<>();
        allListImg1 = new ArrayList<>();
        allListTxt1 = new ArrayList<>();
        allListImg2 = new ArrayList<>();
        allListTxt2 = new ArrayList<>();
        allListImg3 = new ArrayList<>();
        allListTxt3 = new ArrayList<>();
        allListImg4 = new ArrayList<>();
        allListTxt4 = new ArrayList<>();

        // The arrays start at length zero. When toArray gets an array that is too small, it
        // returns a new one sized to the list, so each later call yields an array matching the
        // list length.
        allArrayId = new String[allListId.size()];
        allArrayText = new String[allListText.size()];
        allArrayImg1 = new String[allListImg1.size()];
        allArrayTxt1 = new String[allListTxt1.size()];
        allArrayImg2 = new String[allListImg2.size()];
        allArrayTxt2 = new String[allListTxt2.size()];
        allArrayImg3 = new String[allListImg3.size()];
        allArrayTxt3 = new String[allListTxt3.size()];
        allArrayImg4 = new String[allListImg4.size()];
        allArrayTxt4 = new String[allListTxt4.size()];


        lsv_allvideos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {


				// The row position is used directly as an index into arrayOfAllvideos.
				objAllBean = arrayOfAllvideos.get(position);
				Uri uri = Uri.parse("https://sho-rayak.com/question/B"+objAllBean.getId());
				try
				{
					// Throws NameNotFoundException when the app is not installed
					getActivity().getPackageManager().getPackageInfo("com.focuscode.shorayak", 0 );
					// Setting the package limits the VIEW intent to that one app, so the chooser
					// can only offer it and not a browser.
					Intent sendIntent = new Intent(Intent.ACTION_VIEW,uri);
					sendIntent.setPackage("com.focuscode.shorayak");
					sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					Intent chooser = Intent.createChooser(sendIntent,"صوت على السؤال الآن من تطبيق شو رأيك");
					startActivity(chooser);
				} catch(PackageManager.NameNotFoundException | ActivityNotFoundException e){

					// Both a missing package and a missing handling activity lead to the install
					// prompt.
					dialog_install();

				} catch(Exception e) {

					// Any other failure while launching also falls back to the install prompt
					// instead of crashing the click.
					dialog_install();

				}
			}
		});

        //Starting MyTask1 to load the list on a background thread.
        if(JsonUtils.isNetworkAvailable(getActivity())){
			// The request URL is the section prefix plus a fixed relative PHP path.
			new MyTask1().execute(constant + "upd/newupd/sho_rayak.php");
        }else{
            try{
            	// Any exception thrown while showing the offline dialog is swallowed.
            	alert.showAlertDialog(getActivity(), "مشكلة اتصال انترنيت",
                        "تأكد من اتصالك بالانترنيت هناك مشكلة بالاتصال", false);
            }catch(Exception e){}
        }
    	
        //Return the View associated with the fragment
        return rootView;
    }

    private class MyTask1 extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The list is hidden while loading so the spinner is the only visible content.
            pbar.setVisibility(View.VISIBLE);
            lsv_allvideos.setVisibility(View.GONE);
        }

        @Override
        protected String doInBackground(String... params) {

            // A null or empty string counts as a failed fetch, which gives at most three attempts
            // in total.
            String jsonString = JsonUtils.getJSONString(params[0]);

            // Retry up to two more times on an empty response
            if(jsonString == null || jsonString.length() == 0){
            	jsonString = JsonUtils.getJSONString(params[0]);
            }

            if(jsonString == null || jsonString.length() == 0){
            	jsonString = JsonUtils.getJSONString(params[0]);
            }

            return jsonString;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // INVISIBLE hides the spinner but keeps the layout space it takes up.
            pbar.setVisibility(View.INVISIBLE);
            lsv_allvideos.setVisibility(View.VISIBLE);

            // If all three attempts came back null or empty, the else branch shows a
            // connection-help dialog and no adapter is set.
            if(result != null && result.length() != 0) {
				try {
                    JSONObject mainJson = new JSONObject(result);
                    // The response must be an object with a "ShoRayak" array. Each element needs
                    // "id" as an int and all nine string keys. A missing key throws JSONException
                    // and ends the loop, and the items parsed before it stay in the list and are
                    // still shown.
                    JSONArray mainArray = mainJson.getJSONArray("ShoRayak");

					for (int i = 0; i < mainArray.length(); i++) {

						JSONObject objJson = mainArray.getJSONObject(i);
						ItemShoRayak objItem = new ItemShoRayak();

						objItem.setId(objJson.getInt("id"));
						objItem.setText(objJson.getString("text"));
                        objItem.setImgchoice1(objJson.getString("img_choice1"));
                        objItem.setImgchoice2(objJson.getString("img_choice2"));
                        objItem.setImgchoice3(objJson.getString("img_choice3"));
                        objItem.setImgchoice4(objJson.getString("img_choice4"));
                        objItem.setTextchoice1(objJson.getString("text_choice1"));
                        objItem.setTextchoice2(objJson.getString("text_choice2"));
                        objItem.setTextchoice3(objJson.getString("text_choice3"));
                        objItem.setTextchoice4(objJson.getString("text_choice4"));
						arrayOfAllvideos.add(objItem);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

				// This runs over whatever was parsed, including a partial list after a parse
				// error.
				for (int i = 0; i < arrayOfAllvideos.size(); i++) {
					objAllBean = arrayOfAllvideos.get(i);

					allListId.add(String.valueOf(objAllBean.getId()));
					// The returned array must be reassigned, because toArray allocates a larger
					// one once the list outgrows it. After three items, for example, the array has
					// length three.
					allArrayId = allListId.toArray(allArrayId);

					allListText.add(String.valueOf(objAllBean.getText()));
					allArrayText = allListText.toArray(allArrayText);

                    allListTxt1.add(String.valueOf(objAllBean.getTextchoice1()));
                    allArrayTxt1 = allListTxt1.toArray(allArrayTxt1);

					allListTxt2.add(String.valueOf(objAllBean.getTextchoice2()));
					allArrayTxt2 = allListTxt2.toArray(allArrayTxt2);

                    allListTxt3.add(String.valueOf(objAllBean.getTextchoice3()));
                    allArrayTxt3 = allListTxt3.toArray(allArrayTxt3);

					allListTxt4.add(String.valueOf(objAllBean.getTextchoice4()));
					allArrayTxt4 = allListTxt4.toArray(allArrayTxt4);

                    allListImg1.add(String.valueOf(objAllBean.getImgchoice1()));
                    allArrayImg1 = allListImg1.toArray(allArrayImg1);

                    allListImg2.add(String.valueOf(objAllBean.getImgchoice2()));
                    allArrayImg2 = allListImg2.toArray(allArrayImg2);

                    allListImg3.add(String.valueOf(objAllBean.getImgchoice3()));
                    allArrayImg3 = allListImg3.toArray(allArrayImg3);

					allListImg4.add(String.valueOf(objAllBean.getImgchoice4()));
					allArrayImg4 = allListImg4.toArray(allArrayImg4);

				}
				// Runs even when parsing failed, so an empty or partial list is still bound to the
				// view.
				setAdapterToListview();
			}else {
				try{
                        alert.showAlertDialog(getActivity(),
                                "تأكد من جودة اتصالك بالانترنيت",
                                "يرجى اعادة محاولة فتح القسم مرة أخرى وفي حال لم تحل المشكلة قم بالخطوات التالية : اعد تشغيل الواي فاي - ان لم يظهر اعد تشغيل جهاز هاتفك - ان لم يظهر اعد تشغيل الراوتر لديك",
                                false);
				}catch(Exception e){}
				
			} 
        }
    }

    public void setAdapterToListview() {
    	// The task can finish after the fragment is detached, and then getActivity() is null. In
    	// that case no adapter is created.
    	if (getActivity() != null) {
			// The adapter gets the same list instance that the click handler reads.
			objAdapter = new Q_ShoRayakAdapter (getActivity(), R.layout.shorayak, constant, arrayOfAllvideos);
    		lsv_allvideos.setAdapter(objAdapter);
    	}
    }

    // create the search action in the action bar
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);	
        
    	// Inflate the options menu from XML
        inflater.inflate(R.menu.menu_search, menu);
 
        // Get the SearchView and collapse it when it loses focus
        SearchView searchView = (SearchView) menu.findItem(R.id.search).getActionView();
        final MenuItem searchMenuItem = menu.findItem(R.id.search);
        // When the search box loses focus, it collapses and its text is cleared.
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
                // Returning false leaves submit handling to SearchView's default behaviour.
                // Filtering happens only as the text changes.
                return false;
            }
 
            @Override
            public boolean onQueryTextChange(String newText) {
                // The query is lowercased with the device locale before filtering. Typing before
                // the data arrives does nothing, because objAdapter is still null.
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

    	switch (item.getItemId()) {
    	case android.R.id.home:
    		// The action-bar home button acts like the back button.
    		getActivity().onBackPressed();
    		return true;
    	default:
    		return super.onOptionsItemSelected(item);
    	}
    }

	/**
	 * Shows a dialog that can't be dismissed by tapping outside it. The positive button opens the
	 * app's Play Store page through ACTION_VIEW, and the negative button only closes the dialog.
	 */
	public void dialog_install(){
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				getActivity(), R.style.AppTheme_Dark_Dialog);
		alertDialogBuilder.setTitle("تحميل تطبيق شو رأيك");
		alertDialogBuilder
				.setMessage("يمنكم التصويت على هذا السؤال ومعرفة التفاصيل والتواصل معنا من خلال صفحتنا على تطبيق - شو رأيك - وهو أكبر منصة اجتماعية عربية للتواصل من خلال استبيان الرأي والتصويت وطرح الأسئلة والمسابقات والتحديات ومعرفة الاحصائيات .. ندعوك لهذه التجربة الرائعة من خلال تحميل التطبيق والاستمتاع بميزاته من الاحصائيات والدردشة والتواصل الاجتماعي")
				.setCancelable(false)
				.setPositiveButton("تحميل التطبيق",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								Intent intent = new Intent(Intent.ACTION_VIEW, Uri
										.parse("https://play.google.com/store/apps/details?id=com.focuscode.shorayak"));
								startActivity(intent);

							}
						})
				.setNegativeButton("ليس الآن",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
		AlertDialog alertDialog = alertDialogBuilder.create();
		// The icon is set on the built dialog, before show().
		alertDialog.setIcon(R.drawable.icon_shorayak);
		alertDialog.show();
	}

}
