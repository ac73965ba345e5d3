/*
 * Builds the home screen: it inflates the layout, sets up two radial pop-up menus and a search
 * box, and shows an update notice fetched from the server. Each menu button, and most other
 * buttons, writes navigation state into static fields on Main0Activity, Constant or ConstantMov.
 * It then replaces R.id.main_fragment with a list, category, search or favourites fragment and
 * pushes the change onto the back stack. Almost every handler branches on Main0Activity.txt: when
 * it is true, text screens, dialogs or email intents are used instead of the video and category
 * screens. JsonTask fetches the notice on a background thread and renders it into the WebView on
 * the UI thread. setUpViews attaches the remaining click listeners only when a network is
 * available, so offline those buttons stay inert.
 */
package com.daldera.dramoctian;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.example.util.Constant;
import com.example.util.ConstantMov;
import com.example.util.JsonUtils;
import com.facebook.ads.AdView;
import com.nightonke.boommenu.BoomButtons.ButtonPlaceEnum;
import com.nightonke.boommenu.BoomButtons.OnBMClickListener;
import com.nightonke.boommenu.BoomButtons.TextOutsideCircleButton;
import com.nightonke.boommenu.BoomMenuButton;
import com.nightonke.boommenu.ButtonEnum;
import com.nightonke.boommenu.OnBoomListenerAdapter;
import com.nightonke.boommenu.Piece.PiecePlaceEnum;

import io.alterac.blurkit.BlurLayout;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment {

    /**
     * These are looked up in onCreateView, but their click listeners are attached only in
     * setUpViews, which runs only when JsonUtils.isNetworkAvailable returns true.
     */
    View rateicon, abouticon, askbutton, problembutton, facebutton, newbutton, favorite_button, shoraik_button;
    View shareicon;
    private View view;
    /**
     * Shows the search-failure dialog and the no-connection dialogs built in onCreateView.
     */
    com.example.util.AlertDialogManager alert;
    private RelativeLayout root_LL;
    /**
     * bmb_drama is filled with nine buttons and bmb_cinema with five in onCreateView; seriesbutton
     * and moviebutton open them by calling boom().
     */
    BoomMenuButton bmb_drama,bmb_cinema;
    AdView fAdView;

    String[] link;
    String[] name;

    /**
     * Holds the update-notice WebView; newbutton toggles its visibility, and JsonTask can force it
     * visible.
     */
    LinearLayout updlayout;
    WebView webnewsdes;
    /**
     * Made visible by both menus' onBoomWillShow and hidden again by onBoomWillHide, so it covers
     * the screen only while a menu is open.
     */
    BlurLayout blurLayout;
    ImageView sendicon;

    /**
     * Downloads the update notice in doInBackground and renders it in onPostExecute, which runs on
     * the UI thread and may therefore touch webnewsdes and updlayout.
     */
    private class JsonTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            // params[0] is the full URL built from Main0Activity.hosink; the result may be null,
            // and onPostExecute checks for that.
            return JsonUtils.getJSONString(params[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A null body, an empty body or the literal text "null" skips the whole update, so the
            // WebView keeps its old content and updlayout keeps its current visibility.
            if (result != null && !result.isEmpty() && !result.equals("null")) {
                try {
                    JSONObject job = new JSONObject(result);
                    // getString throws JSONException when the "link" key is absent; the catch
                    // below handles it. The value is treated as an HTML fragment, not as a URL.
                    String newsDes = job.getString("link");
                    // The transparent background lets the screen behind show through, and turning
                    // off focus keeps the WebView from taking focus away from the search box.
                    webnewsdes.setBackgroundColor(Color.TRANSPARENT);
                    webnewsdes.setFocusableInTouchMode(false);
                    webnewsdes.setFocusable(false);
                    WebSettings webSettings = webnewsdes.getSettings();
                    webSettings.setDefaultTextEncodingName("UTF-8");
                    // Wraps the fragment in a full HTML page whose CSS makes body text white, so
                    // it is readable over the transparent background.
                    newsDes = "<html><head><style type=\"text/css\">body{color: #ffffff;}"
                            + "</style></head>"
                            + "<body>"
                            + newsDes
                            + "</body></html>";
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
                        // Base64-encoding the page stops WebView.loadData from reading characters
                        // such as '#' or '%' in the HTML as URL syntax. getBytes uses Android's
                        // default charset, UTF-8, which matches the charset declared in the MIME
                        // type.
                        String str = Base64.encodeToString(newsDes.getBytes(), Base64.DEFAULT);
                        webnewsdes.loadData(str, "text/html; charset=utf-8", "base64");
                    } else {
                        String mimeType = "text/html; charset=UTF-8";
                        String xmlTxt = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>";
                        // The fallback path sends raw markup with an XML declaration prepended and
                        // passes no encoding argument.
                        webnewsdes.loadData(xmlTxt + newsDes, mimeType, null);
                    }
                    // The panel is shown automatically only when the activity's shared title
                    // equals "view"; otherwise the content loads but visibility is left to the
                    // layout and the newbutton toggle.
                    if (Main0Activity.title.equals("view")){
                        updlayout.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    // A malformed body is only logged; the WebView and the panel keep their
                    // previous state.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Because this field is static, all instances share it, and each call to onCreateView
     * overwrites it with the newest view.
     */
    static ImageView streambutton;
    ImageView moviebutton, seriesbutton;

    SearchView searchView;

    TextView scrollingtext;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             final Bundle savedInstanceState) {
        // This stays false and is passed as the last argument of both no-connection dialogs below.
        Boolean isInternetPresent = false;
        view = inflater.inflate(R.layout.fragment_home, container, false);

        alert = new com.example.util.AlertDialogManager();
        // Records on the activity's shared state that the home screen is the current fragment.
        Main0Activity.current_fragment = "home";
        rateicon = view.findViewById(R.id.rate_icon);
        streambutton = view.findViewById(R.id.live);

        shareicon = view.findViewById(R.id.share_icon);
        abouticon = view.findViewById(R.id.about_icon);
        seriesbutton = view.findViewById(R.id.drama);
        moviebutton = view.findViewById(R.id.cinema);
        problembutton = view.findViewById(R.id.problem_button);
        askbutton = view.findViewById(R.id.ask_button);
        facebutton = view.findViewById(R.id.face_button);
        favorite_button = view.findViewById(R.id.favorite_button);
        shoraik_button = view.findViewById(R.id.shoraik_button);
        newbutton = view.findViewById(R.id.newupd_button);




        updlayout = view.findViewById(R.id.updlayout);
        webnewsdes = view.findViewById(R.id.webView_upd);

        searchView = view.findViewById(R.id.search_view);

        root_LL = view.findViewById(R.id.root_main);


        blurLayout = view.findViewById(R.id.blurLayout);
        // The home screen shows textViewToChange and hides the toolbar; each navigation handler
        // below reverses both before it replaces the fragment.
        Main0Activity.textViewToChange.setVisibility(View.VISIBLE);
        Main0Activity.toolbar.setVisibility(View.INVISIBLE);


        // The typeface is loaded once from assets and shared by the search text and every menu
        // button built below.
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "promoter.ttf");

        // In portrait the search field stays expanded
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
            searchView.setIconifiedByDefault(false);


        // For SearchView
        TextView searchText = searchView.findViewById(R.id.search_src_text);
        searchText.setTypeface(font);
        searchText.setGravity(Gravity.CENTER);
        searchText.setTextColor(getResources().getColor(R.color.color_light));
        ImageView searchIcon = searchView.findViewById(R.id.search_mag_icon);    // hide the search icon
        // A zero-size layout means the hidden icon also takes up no space beside the centred text.
        searchIcon.setLayoutParams(new LinearLayout.LayoutParams(0,0));
        searchIcon.setVisibility(View.GONE);
        // Tapping anywhere on the search view expands it for typing, not just tapping its icon.
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchView.setIconified(false);
            }
        });

        // The drama menu uses nine parallel arrays indexed by button position. For example, index
        // 2 gives koria_icon, the label at arr_texts1[2], the link key "koria" and the toolbar
        // title at arr_first_texts1[2].
        int arr_images1[] = {R.drawable.turkey_icon, R.drawable.india_icon,R.drawable.koria_icon,
                R.drawable.egypt_icon, R.drawable.syria_icon , R.drawable.arab_icon,
                R.drawable.foreign_icon, R.drawable.maxico_icon, R.drawable.program_icon };

        // The cinema menu's five images line up by index with arr_texts2, arr_links2,
        // arr_first_texts2 and arr_links3.
        int arr_images2[] = {R.drawable.foreign_icon, R.drawable.arab_icon,R.drawable.india_icon,
                 R.drawable.turkey_icon, R.drawable.koria_icon };

        // There are nine background colours; the drama menu uses all of them and the cinema menu
        // uses only the first five.
        int arr_images_backgrounds[] = {R.color.color1, R.color.color2,R.color.color3,R.color.color4,
                 R.color.color5, R.color.color6,R.color.color7, R.color.color8,
                 R.color.color9 };

        String[] arr_texts1 = {"تركي","هندي","كوري","مصري","سوري","عربي","أجنبي","مكسيكي","برامج"};
        String[] arr_links1 = {"turky","india","koria","egypt","syria","arabic","youplay","maxic","program"};
        String[] arr_first_texts1 = {"دراما تركية","دراما هندية","دراما كورية","دراما مصرية","دراما سورية","دراما عربية","دراما أجنبية","دراما مكسيكية","برامج تلفزيونية"};

        String[] arr_texts2 = {"أجنبي","عربي","هندي","تركي","كوري"};
        String[] arr_links2 = {"movie_y","movie_a","movie_i","movie_t","movie_k"};
        String[] arr_first_texts2 = {"سينما أجنبية","سينما عربية","سينما هندية","سينما تركية","سينما كورية"};

        // These numeric category ids are used only by the cinema menu in video mode: index 0 maps
        // to 11 and index 4 maps to 15.
        int arr_links3[] = {11,12,13,14,15};


        // Find BoomMenuButton id from
        // fragment_home xml file
        bmb_drama = view.findViewById(R.id.bmb1);
        bmb_cinema = view.findViewById(R.id.bmb2);

        // DOT_9_1 has nine pieces, which sets the loop bound below. Every drama array must
        // therefore have at least pieceNumber() entries, or indexing throws.
        bmb_drama.setButtonEnum(ButtonEnum.TextOutsideCircle);
        bmb_drama.setPiecePlaceEnum(PiecePlaceEnum.DOT_9_1);
        bmb_drama.setButtonPlaceEnum(ButtonPlaceEnum.SC_9_1);

        // While the menu is showing, the blur overlay hides the home screen behind it.
        bmb_drama.setOnBoomListener(new OnBoomListenerAdapter() {

            @Override
            public void onBoomWillShow() {
                blurLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onBoomWillHide() {
                blurLayout.setVisibility(View.GONE);
            }
        });

        // The loop count comes from the piece layout, so the number of buttons always matches the
        // number of dots.
        for (int i = 0; i < bmb_drama.getPiecePlaceEnum().pieceNumber(); i++){
            // Initialises a custom object for
            // TextOutsideCircleButton Builder Class
            TextOutsideCircleButton.Builder builder = new TextOutsideCircleButton.Builder();

            // Sets a Image Resource for
            // each Button imageRes(arr_images[i]) ,
            // image on the each TextOutsideCircleButton
            builder.normalImageRes(arr_images1[i]);

            // Disables the Shadow Effect from
            // each TextOutsideCircleButton
            builder.shadowEffect(false);

            // Sets each TextOutsideCircleButton the Text
            // which is predefined into the
            // arr_texts1
            builder.normalText(arr_texts1[i]);

            // Sets each TextOutsideCircleButton the Color
            // from the Predefined Colors
            // from arr_images_backgrounds
            builder.normalColorRes(arr_images_backgrounds[i]);

            // Sets the Font Size for each
            // TextOutsideCircleButton on the screen
            builder.textSize(15);

            // custom font for
            // all the text used on
            // TextOutsideCircleButton
            builder.typeface(font);

            // Sets each TextOutsideCircleButton
            // with a OnBMClicked Listener class
            // implements the methods of
            // TextOutsideCircleButton
            builder.listener(new OnBMClickListener() {

                // Receives the index of
                // the clicked button
                @Override
                public void onBoomButtonClick(int index) {

                    // Before navigating, the handler sets the activity's shared Back flag to "yes"
                    // and swaps the header from textViewToChange to the toolbar, titled with the
                    // full section label.
                    Main0Activity.Back="yes";
                    Main0Activity.textViewToChange.setVisibility(View.INVISIBLE);
                    Main0Activity.toolbar.setVisibility(View.VISIBLE);
                    Main0Activity.toolbar.setTitle(arr_first_texts1[index]);
                    // In text mode, SECTION is the bare host and the section key goes to
                    // SECTIONTEXT. In video mode, the key is appended to the host, so index 0
                    // gives SECTION = hosink + "turky", and it is also copied into
                    // Constant.CATEGORY_SEC.
                    if(Main0Activity.txt) {
                        Q_AllTextsFragment fragment = new Q_AllTextsFragment();
                        Main0Activity.SECTION = Main0Activity.hosink;
                        Main0Activity.SECTIONTEXT = arr_links1[index];
                        FragmentTransaction ft = getFragmentManager()
                                .beginTransaction();
                        ft.replace(R.id.main_fragment, fragment);
                        // Adding the transaction to the back stack means pressing Back pops it and
                        // returns to this home fragment.
                        ft.addToBackStack(null);
                        ft.commit();
                    }else{
                        Constant.CATEGORY_SEC = arr_links1[index];
                        Q_AllVideosFragment fragment = new Q_AllVideosFragment();
                        Main0Activity.SECTION = Main0Activity.hosink + arr_links1[index];
                        FragmentTransaction ft = getFragmentManager()
                                .beginTransaction();
                        ft.replace(R.id.main_fragment, fragment);
                        ft.addToBackStack(null);
                        ft.commit();
                    }
                }
            });

            // Adds the initialise custom object
            // with all the builder methods created
            // to the BoomMenuButton Class
            bmb_drama.addBuilder(builder);
        }


        // DOT_5_1 has five pieces, matching the five-entry cinema arrays and the first five
        // colours.
        bmb_cinema.setButtonEnum(ButtonEnum.TextOutsideCircle);
        bmb_cinema.setPiecePlaceEnum(PiecePlaceEnum.DOT_5_1);
        bmb_cinema.setButtonPlaceEnum(ButtonPlaceEnum.SC_5_3);

        bmb_cinema.setOnBoomListener(new OnBoomListenerAdapter() {

            @Override
            public void onBoomWillShow() {
                blurLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onBoomWillHide() {
                blurLayout.setVisibility(View.GONE);
            }
        });


        for (int i = 0; i < bmb_cinema.getPiecePlaceEnum().pieceNumber(); i++)
        {
            // Initialises a custom object for
            // TextOutsideCircleButton Builder Class
            TextOutsideCircleButton.Builder builder = new TextOutsideCircleButton.Builder();

            // Sets a Image Resource for
            // each Button imageRes(arr_images[i]) ,
            // image on the each TextOutsideCircleButton
            builder.normalImageRes(arr_images2[i]);

            // Disables the Shadow Effect from
            // each TextOutsideCircleButton
            builder.shadowEffect(false);

            // Sets each TextOutsideCircleButton the Text
            // which is predefined into the
            // arr_texts
            builder.normalText(arr_texts2[i]);

            // Sets each TextOutsideCircleButton the Color
            // from the Predefined Colors
            // from arr_images_backgrounds
            builder.normalColorRes(arr_images_backgrounds[i]);

            // Sets the Font Size for each
            // TextOutsideCircleButton on the screen
            builder.textSize(15);

            // custom font for
            // all the text used on
            // TextOutsideCircleButton
            builder.typeface(font);

            // Sets each TextOutsideCircleButton
            // with a OnBMClicked Listener class
            // implements the methods of
            // TextOutsideCircleButton
            builder.listener(new OnBMClickListener() {

                // Receives the index of
                // the clicked button
                @Override
                public void onBoomButtonClick(int index) {

                    Main0Activity.Back="yes";
                    Main0Activity.textViewToChange.setVisibility(View.INVISIBLE);
                    Main0Activity.toolbar.setVisibility(View.VISIBLE);
                    Main0Activity.toolbar.setTitle(arr_first_texts2[index]);
                    // Unlike the drama video branch, the cinema menu sets SECTION to the bare host
                    // in both modes.
                    Main0Activity.SECTION = Main0Activity.hosink;
                    if(Main0Activity.txt) {
                        Q_AllTextsFragment fragment = new Q_AllTextsFragment();
                        Main0Activity.SECTIONTEXT = arr_links2[index];
                        FragmentTransaction ft = getFragmentManager()
                                .beginTransaction();
                        ft.replace(R.id.main_fragment, fragment);
                        ft.addToBackStack(null);
                        ft.commit();
                    }else{
                        // In video mode, the category id and title go to ConstantMov for
                        // X_CategoryItem. For example, index 3 sets CATEGORY_ID to 14 and
                        // CATEGORY_TITLE to arr_first_texts2[3].
                        ConstantMov.CATEGORY_ID = arr_links3[index];
                        ConstantMov.CATEGORY_TITLE = arr_first_texts2[index];
                        X_CategoryItem fragment = new X_CategoryItem();
                        FragmentTransaction ft = getFragmentManager()
                                .beginTransaction();
                        ft.replace(R.id.main_fragment, fragment);
                        ft.addToBackStack(null);
                        ft.commit();
                    }
                }
            });

            // Adds the initialise custom object
            // with all the builder methods created
            // to the BoomMenuButton Class
            bmb_cinema.addBuilder(builder);
        }

        // Each tap refetches the notice and toggles the panel between INVISIBLE and VISIBLE; a
        // panel in the GONE state is left alone. The toggle runs before the async result arrives,
        // so when the title is "view", a panel just hidden is made visible again by onPostExecute.
        newbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new JsonTask().execute(Main0Activity.hosink+"upd/newupd/new_upd.php?id=dramoctian_newupd1");
                if(updlayout.getVisibility()==View.INVISIBLE){updlayout.setVisibility(View.VISIBLE);}else
                if(updlayout.getVisibility()==View.VISIBLE){updlayout.setVisibility(View.INVISIBLE);}
            }
        });
        // The notice is fetched each time the view is created, so it may be visible without any
        // tap.
        new JsonTask().execute(Main0Activity.hosink+"upd/newupd/new_upd.php?id=dramoctian_newupd1");

        // Losing focus clears the typed text without submitting it; onResume relies on this to
        // reset the box.
        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if(!hasFocus){
                    searchView.setQuery("",false);
                }
            }
        });

        // The query listener is attached only when a network is available; offline, submitting a
        // query runs no search and the no-connection dialog is shown instead.
        if (JsonUtils.isNetworkAvailable(getActivity())) {

            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

                @Override
                public boolean onQueryTextSubmit(String query) {
                    // In text mode, every submission shows the no-results dialog and no search is
                    // run.
                    if(Main0Activity.txt){
                        // Show an error message
                        alert.showAlertDialog(getActivity(), "فشل في البحث",
                            "لا يوجد نتائج ضمن البحث الذي قمت به",
                            false);
                    }else {
                        //   Otherwise, run the query
                        if (query.length() > 2) {
                            Main0Activity.Back="yes";
                            Main0Activity.textViewToChange.setVisibility(View.INVISIBLE);
                            Main0Activity.toolbar.setVisibility(View.VISIBLE);
                            Bundle bundle = new Bundle();
                            bundle.putString("search_text", query);

                            Q_SearchFragment search_fragment = new Q_SearchFragment();
                            search_fragment.setArguments(bundle);
                            Main0Activity.SECTION = Main0Activity.hosink;
                            FragmentTransaction ft = getFragmentManager()
                                    .beginTransaction();
                            ft.replace(R.id.main_fragment, search_fragment);
                            ft.addToBackStack(null);
                            ft.commit();

                        } else {
                            Toast toast = Toast.makeText(getActivity(), "يجب ادخال ثلاث أحرف على الأقل", Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.TOP, 25, 200);
                            View view = toast.getView();
                            view.setBackgroundResource(R.color.color_alfa_65);
                            toast.show();
                        }
                    }
                    // Returning false lets the SearchView carry out its default submit action
                    // after this handler.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    return false;
                }
            });
        } else {
            // Show an error message
            alert.showAlertDialog(getActivity(), "مشكلة اتصال انترنيت",
                    "تأكد من اتصالك بالانترنيت هناك مشكلة بالاتصال",
                    isInternetPresent);
        }
        // This check is separate from the one above, so offline both else branches call
        // showAlertDialog with the same message.
        if (JsonUtils.isNetworkAvailable(getActivity())) {
            // setUpViews must run after every view field above has been assigned, because its
            // listeners use those fields directly.
            setUpViews();
        } else {
            // Show an error message
            alert.showAlertDialog(getActivity(), "مشكلة اتصال انترنيت",
                    "تأكد من اتصالك بالانترنيت هناك مشكلة بالاتصال",
                    isInternetPresent);
        }

        return view;
    }

    /**
     * Attaches click listeners to the home buttons; it depends on the views found in onCreateView
     * and is called only when a network is available.
     */
    private void setUpViews() {

        moviebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the cinema menu, which fires the listener that shows the blur overlay.
                bmb_cinema.boom();
            }
        });


        seriesbutton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Opens the drama menu, with the same blur behaviour as the cinema menu.
                bmb_drama.boom();
            }
        });
        facebutton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The handler first tries the app-specific fb: URI. If no app handles that scheme,
                // ActivityNotFoundException leads to the web URL, which starts only when
                // resolveActivity finds a handler; otherwise the tap does nothing.
                try {
                    Intent fbIntent = new Intent(Intent.ACTION_VIEW, Uri
                            .parse("fb://group/123456789012345"));
                    // FLAG_ACTIVITY_NEW_DOCUMENT opens the target as a separate document task in
                    // the recents list.
                    fbIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    startActivity(fbIntent);
                } catch (ActivityNotFoundException e) {

                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://www.facebook.com/groups/sample-group"));

                    // check if an app can receive the intent
                    if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                        getActivity().startActivity(intent);
                    }
                }
            }
        });

        rateicon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Using the runtime package name means the store link always follows the installed
                // application id.
                final String appName = getContext().getPackageName();
                Intent rateIntent = new Intent(Intent.ACTION_VIEW);
                rateIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + appName));
                // This intent starts without a resolveActivity check, unlike the link fallbacks in
                // this method.
                startActivity(rateIntent);
            }
        });

        shareicon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Intent share
                Intent sendIntent = new Intent();
                // Shares the text from R.string.share_text as plain text through the system
                // chooser.
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT,
                        getString(R.string.share_text));
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "مشاركة التطبيق باستخدام"));

            }
        });
        abouticon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds a cancelable dialog with two actions: the positive button composes an
                // email and the negative button opens a profile link.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),R.style.AppTheme_Dark_Dialog);
                builder.setTitle("تواصل مع المطور");
                builder.setMessage("يمكنكم التواصل مع مطور التطبيق من خلال البريد الالكتروني أو صفحته على الفيس")
                        .setCancelable(true)
                        .setPositiveButton("البريد الالكتروني",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {

                                        // ACTION_SENDTO with a mailto URI limits the chooser to
                                        // email apps; the subject line is built from
                                        // R.string.app_name.
                                        final Intent _Intent = new Intent(android.content.Intent.ACTION_SENDTO, Uri.fromParts(
                                                "mailto", "support@mail.example", null));
                                        _Intent.putExtra(Intent.EXTRA_SUBJECT, " حول " + getString(R.string.app_name));
                                        startActivity(Intent.createChooser(_Intent, "ارسال بريد الكتروني"));

                                    }
                                }).setNegativeButton("صفحة الفيس",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                                // The profile link uses the same app-URI-first, web-fallback
                                // pattern as facebutton.
                                try {
                                    Intent fbIntent = new Intent(Intent.ACTION_VIEW, Uri
                                            .parse("fb://profile/100000000000000"));
                                    fbIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                                    startActivity(fbIntent);
                                } catch (ActivityNotFoundException e) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("https://www.facebook.com/sample.profile"));
                                    if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                                        getActivity().startActivity(intent);
                                    }
                                }
                            }
                        });
                AlertDialog alert = builder.create();
                // The icon is set on the dialog created from the builder, before it is shown.
                alert.setIcon(R.drawable.ic_launcher);
                alert.show();
            }
        });
        askbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Because the class is launched with an explicit Intent through startActivity, it
                // must be an Activity declared in the manifest.
                Intent intent = new Intent(getActivity(), AskFragment.class);
                startActivity(intent);
            }
        });
        problembutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In text mode, the handler composes a support email with a fixed subject;
                // otherwise it starts the ProblemFragment activity.
                if(Main0Activity.txt){
                    String[] TO = {"support@mail.example"};
                    Intent emailIntent = new Intent(Intent.ACTION_SEND);
                    emailIntent.setData(Uri.parse("mailto:"));
                    emailIntent.setType("text/plain");
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT,"لأي مشكلة يمكنك مراسلتنا");

                    startActivity(Intent.createChooser(emailIntent, "ارسال بريد الكتروني"));
                }else {
                    Intent intent = new Intent(getActivity(), ProblemFragment.class);
                    startActivity(intent);
                }
            }
        });
        // In both modes, the live button sets ConstantMov.CATEGORY_ID to 2 and sets the category
        // title. In text mode it also sets SECTIONTEXT to "live" and opens Q_AllTextsFragment
        // instead of X_CategoryItem.
        streambutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Main0Activity.Back="yes";
                Main0Activity.textViewToChange.setVisibility(View.INVISIBLE);
                Main0Activity.toolbar.setVisibility(View.VISIBLE);
                Main0Activity.toolbar.setTitle("بث مباشر");
                if(Main0Activity.txt) {
                    Q_AllTextsFragment fragment = new Q_AllTextsFragment();
                    Main0Activity.SECTION = Main0Activity.hosink;
                    Main0Activity.SECTIONTEXT = "live";
                    ConstantMov.CATEGORY_ID = 2;
                    ConstantMov.CATEGORY_TITLE = "بث مباشر";
                    FragmentTransaction ft = getFragmentManager()
                            .beginTransaction();
                    ft.replace(R.id.main_fragment, fragment);
                    ft.addToBackStack(null);
                    ft.commit();
                }else{
                    X_CategoryItem fragment = new X_CategoryItem();
                    Main0Activity.SECTION = Main0Activity.hosink;

                    ConstantMov.CATEGORY_ID = 2;
                    ConstantMov.CATEGORY_TITLE = "بث مباشر";
                    FragmentTransaction ft = getFragmentManager()
                            .beginTransaction();
                    ft.replace(R.id.main_fragment, fragment);
                    ft.addToBackStack(null);
                    ft.commit();
                }

            }
        });
        favorite_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In text mode there are no favourites, so only a toast is shown; otherwise the
                // header is swapped and Q_FavFragment is pushed.
                if(Main0Activity.txt){
                    Toast toast = Toast.makeText(getActivity(), "لا يوجد مفضلة لديك", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.BOTTOM, 25, 200);
                    View view = toast.getView();
                    view.setBackgroundResource(R.color.color_alfa_65);
                    toast.show();
                }else {
                    Main0Activity.Back="yes";
                    Main0Activity.textViewToChange.setVisibility(View.INVISIBLE);
                    Main0Activity.toolbar.setVisibility(View.VISIBLE);
                    Main0Activity.toolbar.setTitle("المفضلة");
                    Main0Activity.SECTION = Main0Activity.hosink;
                    Q_FavFragment fragment = new Q_FavFragment();
                    FragmentTransaction ft = getFragmentManager()
                            .beginTransaction();
                    ft.replace(R.id.main_fragment, fragment);
                    ft.addToBackStack(null);
                    ft.commit();
                }
            }
        });
        shoraik_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This mirrors problembutton: in text mode it composes an email, otherwise it
                // swaps the header and pushes Q_ShoRayakFragment onto the back stack.
                if(Main0Activity.txt){
                    String[] TO = {"support@mail.example"};
                    Intent emailIntent = new Intent(Intent.ACTION_SEND);
                    emailIntent.setData(Uri.parse("mailto:"));
                    emailIntent.setType("text/plain");
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT,"ابدي رأيك عن طريق مراسلتنا");

                    startActivity(Intent.createChooser(emailIntent, "ارسال بريد الكتروني"));
                }else {
                    Main0Activity.Back="yes";
                    Main0Activity.textViewToChange.setVisibility(View.INVISIBLE);
                    Main0Activity.toolbar.setVisibility(View.VISIBLE);
                    Main0Activity.toolbar.setTitle("شو رأيك");
                    Main0Activity.SECTION = Main0Activity.hosink;
                    Q_ShoRayakFragment fragment = new Q_ShoRayakFragment();

                    FragmentTransaction ft = getFragmentManager()
                            .beginTransaction();
                    ft.replace(R.id.main_fragment, fragment);
                    ft.addToBackStack(null);
                    ft.commit();
                }
            }
        });
    }

    /**
     * When the user comes back from a pushed fragment, focus is cleared; through the focus
     * listener on the search view, this also empties any leftover query text.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Clear the focus on the searchview on returning to the fragment
         searchView.clearFocus();
    }

}
