/*
 * Runs the app's start screen. Three buttons set static mode flags and open Preview_Activity
 * behind an ad dialog, while promotion icons and a more-apps grid are filled from JSON files
 * listed in Parse "AppXML" rows. An AsyncTask started in onCreate fires three Parse queries. Each
 * compares the row's jsonChangeTag with the tag SaveJson stored earlier, then either reads the
 * cached JSON or downloads the file with Volley and caches it. The result is parsed into
 * prmtnbtnlist or appGridData. A handler runnable rotates the promotion icons every 3 seconds, and
 * the back key shows appGridData in an exit dialog when the network probe succeeds.
 */
package com.telrania.uprojector;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class MainActivity extends AppCompatActivity implements Animation.AnimationListener
{
    LinearLayout moreappslayout;
    /**
     * Static and null until setfalse runs; startclick sets at most one of this and frameeffectmode
     * to true before Preview_Activity opens.
     */
    public static Boolean filtermode;
    public static final String TAG = "MainActivity";
    public static Boolean frameeffectmode;
    /**
     * Shared by both more-apps parsers, the exit dialog adapter and the main grid adapter; each
     * parse clears and refills it, so every view reads whichever parse ran last.
     */
    public ArrayList<AppSettings> appGridData;
    // size of device
    int screenWidth, screenHeight;
    /**
     * Ad dialog shown before the preview screen; the dismiss listener set in showad opens
     * Preview_Activity once it closes.
     */
    Addialogmain addialogmain;
    /**
     * Filled only by appending in makeJsonObjectRequestForPLStore; read by the rotation runnable
     * and both promotion button clicks.
     */
    private ArrayList<PlayStorePOJO> prmtnbtnlist;
    ImageView promotionbutton1, promotionbutton2;
    Typeface typeface;
    /**
     * One Dialog reused for every exit prompt; onBackPressed sets its content view again on each
     * back press.
     */
    Dialog dialog;
    RecyclerView recyclerView;
    RVExit rvExit;
    Button bt_ok, bt_cancel;
    /**
     * Size of prmtnbtnlist after the last append; the rotation wraps count back to 0 when it
     * reaches this value.
     */
    int al_size;
    JsonLoadclass jsonLoadclass;
    SaveJson saveJson;
    /**
     * Change tags from the Parse rows, kept in fields so the Volley listeners can store them
     * alongside the downloaded JSON.
     */
    String jsonchangetagb, jsonchangetagm, jsonchangetagp;
    private String urlJsonObj, urlJsonObj1;
    /**
     * Created in useHandler; the rotation runnable reposts itself through it, and onDestroy
     * removes it.
     */
    Handler mHandler;
    private TextView slide_left;
    /**
     * Repeating slide for slide_left, restarted by onAnimationEnd after each run.
     */
    private Animation slideRight;
    NestedScrollView rootview;
    RecyclerView moreappsrecycler;
    MoreappsAdapter moreappsAdapter;
    /**
     * Index of the next promotion icon the runnable will draw.
     */
    int count = 0;
    /**
     * Starts at 0, so until the rotation reaches index 1 a tap on promotionbutton2 opens item 0.
     */
    int pos = 0;
    LinearLayoutManager linearLayoutManager;

    /**
     * Returns false at the first permission not granted. Below API 23, or when context or the
     * array is null, it returns true without checking anything.
     */
    public static boolean hasPermissions(Context context, String... Permission_All) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && Permission_All != null) {
            for (String permission : Permission_All) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Appends one PlayStorePOJO per "promoAds2" item without clearing the list, so each call adds
     * its items after any already there. Icon and store link are the base URLs joined to each
     * item's fields, e.g. iconUrl "base/" plus icon "a.png" gives "base/a.png". The bare appId is
     * kept separately as the package to launch.
     */
    private void makeJsonObjectRequestForPLStore(JSONObject response) {
        try {
            String iconUrl = response.getString("iconUrl");
            String appUrl = response.getString("appUrl");
            // Swaps one host text for another in the icon base only; the app link base is used
            // unchanged.
            iconUrl = iconUrl.replace("oldhost.example", "newhost.example");

            JSONArray jArray = response.getJSONArray("promoAds2");
            for (int i = 0; i < jArray.length(); i++) {
                PlayStorePOJO playStorePOJO = new PlayStorePOJO();
                JSONObject result = jArray.getJSONObject(i);
                String name = result.getString("name");
                String icon = result.getString("icon");
                String appId = result.getString("appId");
                playStorePOJO.setName(name);
                playStorePOJO.setIcon(iconUrl + icon);
                playStorePOJO.setAppId(appUrl + appId);
                playStorePOJO.setPackageAp(appId);
                prmtnbtnlist.add(playStorePOJO);
                // Updated inside the loop, so if a JSONException stops parsing partway, al_size
                // still matches the entries already added.
                al_size = prmtnbtnlist.size();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills appGridData afresh with one entry per "promoAds" item without notifying any adapter. The
     * exit dialog builds a new adapter each time it opens, so it sees the current list.
     */
    private void makeJsonObjectRequestmoreapps(JSONObject response) {
        try {
            String iconUrl = response.getString("iconUrl");
            String appUrl = response.getString("appUrl");
            iconUrl = iconUrl.replace("oldhost.example", "newhost.example");
            JSONArray jArray = response.getJSONArray("promoAds");
            // Cleared only after the three top-level keys are read, so a response missing one of
            // them leaves the previous list in place.
            appGridData.clear();

            for (int i = 0; i < jArray.length(); i++) {
                AppSettings settings = new AppSettings();
                JSONObject result = jArray.getJSONObject(i);
                String name = result.getString("name");
                String icon = result.getString("icon");
                String appId = result.getString("appId");
                // Entries for this app's own package are dropped, so a list of five items that
                // includes this app yields four.
                if (!appId.equals("com.telrania.uprojector")) {
                    settings.setAppName(name);
                    settings.setAppiconImage(iconUrl + icon);
                    settings.setAppId(appUrl + appId);
                    appGridData.add(settings);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same parsing as makeJsonObjectRequestmoreapps, but it then notifies moreappsAdapter so the
     * main-screen grid redraws; a JSONException skips the notify.
     */
    private void makeJsonObjectRequestmoreappss(JSONObject response) {
        try {
            String iconUrl = response.getString("iconUrl");
            String appUrl = response.getString("appUrl");
            iconUrl = iconUrl.replace("oldhost.example", "newhost.example");
            JSONArray jArray = response.getJSONArray("promoAds");
            appGridData.clear();

            for (int i = 0; i < jArray.length(); i++) {
                AppSettings settings = new AppSettings();
                JSONObject result = jArray.getJSONObject(i);
                String name = result.getString("name");
                String icon = result.getString("icon");
                String appId = result.getString("appId");
                if (!appId.equals("com.telrania.uprojector")) {
                    settings.setAppName(name);
                    settings.setAppiconImage(iconUrl + icon);
                    settings.setAppId(appUrl + appId);
                    appGridData.add(settings);
                }
            }
            moreappsAdapter.notifyDataSetChanged();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A single Animation instance is attached to all five buttons, so they share one timeline.
     */
    private void updateAnim() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.scale);
        findViewById(R.id.policebtn).setAnimation(animation);
        findViewById(R.id.effectbtn).setAnimation(animation);
        findViewById(R.id.editbtn).setAnimation(animation);
        promotionbutton1.setAnimation(animation);
        promotionbutton2.setAnimation(animation);
    }

    /**
     * Blocks the calling thread for up to the 1.5 second connect timeout, plus up to 1.5 seconds of
     * waiting for the response. Returns true only when the probe answers 204 with an empty
     * body. A network that answers with something else, such as a sign-in page, counts as offline,
     * and any IOException also yields false.
     */
    public boolean hasInternetAccess() {
        // Skips the probe and returns false at once when the connectivity service reports no
        // connected network.
        if (isNetworkAvailable()) {
            try {
                // The probe address comes from a string resource; the connection is dropped after
                // the status and length are read.
                HttpURLConnection urlc = (HttpURLConnection) (new URL(getString(R.string.probe_url)).openConnection());
                urlc.setRequestProperty("User-Agent", "Android");
                urlc.setRequestProperty("Connection", "close");
                urlc.setConnectTimeout(1500);
                urlc.setReadTimeout(1500);
                urlc.connect();
                boolean reachable = (urlc.getResponseCode() == HttpURLConnection.HTTP_NO_CONTENT &&
                        urlc.getContentLength() == 0);
                urlc.disconnect();
                return reachable;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Reports only whether the active network is connected, not whether the internet answers.
     * showad relies on this cheaper check, while the promotion clicks and back press use
     * hasInternetAccess.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Finds the first AppXML row with refCode 553, fetching only its file and change tag, and
     * fills prmtnbtnlist from it. When the tag stored under "playstoreitems" equals the row's tag,
     * the cached JSON is parsed; otherwise the file is downloaded through Volley, stored with the
     * new tag and parsed. A failed query, failed download or thrown exception leaves the list as
     * it was.
     */
    public void loadPlayStoreItem() {
        try {
            ParseQuery<ParseObject> query = ParseQuery.getQuery("AppXML");
            query.selectKeys(Arrays.asList("jsonFile", "jsonChangeTag"));
            query.whereEqualTo("refCode", 553);
            query.getFirstInBackground(new GetCallback<ParseObject>() {
                public void done(ParseObject object, ParseException e) {
                    if (e == null) {
                        try {
                            jsonchangetagp = String.valueOf(object.get("jsonChangeTag"));
                            System.out.println("jsonnnchangetag " + jsonchangetagp);
                            // Comparing tags first means the file is downloaded only when the
                            // row's tag differs from the one saved with the last copy.
                            if (saveJson.checkJsonChangeTag("playstoreitems", jsonchangetagp, MainActivity.this)) {
                                System.out.println("Jsonnn from memory");
                                JSONObject rootObj = saveJson.getJsonFromInternalStorage("playstoreitems", MainActivity.this);
                                makeJsonObjectRequestForPLStore(rootObj);
                            } else {
                                System.out.println("Jsonnn from server");
                                ParseFile file = (ParseFile) object.get("jsonFile");
                                urlJsonObj1 = file.getUrl();
                                final JsonObjectRequest obreq = new JsonObjectRequest(Request.Method.GET, urlJsonObj1, null, new Response.Listener<JSONObject>() {
                                    @Override
                                    public void onResponse(JSONObject response) {
                                        // Saved before parsing, so the copy and its tag are stored
                                        // even if parsing then stops partway.
                                        saveJson.saveJsonToInternalStorage("playstoreitems", jsonchangetagp, response, MainActivity.this);
                                        makeJsonObjectRequestForPLStore(response);
                                    }
                                }, new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {

                                    }
                                });
                                MyApplication.getInstance().addToRequestQueue(obreq);

                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the same refCode 1608 row and "moreapps" cache entry as loadmoreAppss, but parses with
     * makeJsonObjectRequestmoreapps, which does not notify the grid adapter. Both run from
     * JsonLoadclass, so appGridData ends up holding whichever parse finishes last.
     */
    public void loadmoreApps() {
        try {
            ParseQuery<ParseObject> query = ParseQuery.getQuery("AppXML");
            query.selectKeys(Arrays.asList("jsonFile", "jsonChangeTag"));
            query.whereEqualTo("refCode", 1608);
            query.getFirstInBackground(new GetCallback<ParseObject>() {
                @Override
                public void done(ParseObject object, ParseException e) {
                    if (e == null) {
                        try {
                            jsonchangetagm = String.valueOf(object.get("jsonChangeTag"));
                            System.out.println("jsonnnchangetag moreapps " + jsonchangetagm);
                            if (saveJson.checkJsonChangeTag("moreapps", jsonchangetagm, MainActivity.this)) {
                                System.out.println("Jsonnn moreapps from memory");
                                JSONObject rootObj = saveJson.getJsonFromInternalStorage("moreapps", MainActivity.this);
                                makeJsonObjectRequestmoreapps(rootObj);
                            } else {
                                System.out.println("Jsonnn moreapps from server");
                                ParseFile file = (ParseFile) object.get("jsonFile");
                                urlJsonObj1 = file.getUrl();

                                final JsonObjectRequest obreq = new JsonObjectRequest(Request.Method.GET, urlJsonObj1, null, new Response.Listener<JSONObject>() {
                                    @Override
                                    public void onResponse(JSONObject response) {
                                        saveJson.saveJsonToInternalStorage("moreapps", jsonchangetagm, response, MainActivity.this);
                                        makeJsonObjectRequestmoreapps(response);
                                    }
                                }, new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                    }
                                });
                                MyApplication.getInstance().addToRequestQueue(obreq);
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Twin of loadmoreApps whose parse notifies moreappsAdapter, so the main-screen grid is drawn
     * from this call. It writes urlJsonObj rather than urlJsonObj1.
     */
    public void loadmoreAppss() {
        try {
            ParseQuery<ParseObject> queryy = ParseQuery.getQuery("AppXML");
            queryy.selectKeys(Arrays.asList("jsonFile", "jsonChangeTag"));
            queryy.whereEqualTo("refCode", 1608);
            queryy.getFirstInBackground(new GetCallback<ParseObject>() {
                @Override
                public void done(ParseObject object, ParseException e) {
                    if (e == null) {
                        try {
                            jsonchangetagm = String.valueOf(object.get("jsonChangeTag"));
                            System.out.println("jsonnnchangetag preview moreapps " + jsonchangetagm);
                            if (saveJson.checkJsonChangeTag("moreapps", jsonchangetagm, MainActivity.this)) {
                                System.out.println("Jsonnn preview moreapps from memory");
                                JSONObject rootObj = saveJson.getJsonFromInternalStorage("moreapps", MainActivity.this);
                                makeJsonObjectRequestmoreappss(rootObj);
                            } else
                                {
                                System.out.println("Jsonnn preview moreapps from server");
                                ParseFile file = (ParseFile) object.get("jsonFile");
                                urlJsonObj = file.getUrl();
                                final JsonObjectRequest obreq = new JsonObjectRequest(Request.Method.GET, urlJsonObj, null, new Response.Listener<JSONObject>() {
                                    @Override
                                    public void onResponse(JSONObject response) {
                                        // When the tag has changed, both loaders may download and
                                        // save under "moreapps", each storing the same tag.
                                        saveJson.saveJsonToInternalStorage("moreapps", jsonchangetagm, response, MainActivity.this);
                                        makeJsonObjectRequestmoreappss(response);

                                    }
                                }, new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                    }
                                });
                                MyApplication.getInstance().addToRequestQueue(obreq);
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    /**
     * Fires when either animSlideRight or slideRight ends, since both use this listener. After a 5
     * second pause, slide_left plays slideRight again, so the slide repeats endlessly with a 5
     * second gap.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                slide_left.startAnimation(slideRight);
            }
        }, 5000);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onBackPressed() {
        // The custom dialog needs a successful probe, which may hold the main thread for about 3
        // seconds, and at least one more-apps entry; otherwise a plain Yes/No alert is shown.
        if (hasInternetAccess() && appGridData.size() > 0) {
            // Setting the layout again on each back press gives fresh buttons and a fresh
            // RecyclerView, so the listeners below attach to the views now shown.
            dialog.setContentView(R.layout.custom_exit);
            dialog.setCancelable(false);
            recyclerView = dialog.findViewById(R.id.rv_exit);
            bt_cancel = dialog.findViewById(R.id.bt_cancel);
            bt_ok = dialog.findViewById(R.id.bt_ok);

            bt_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                    // cancel(true) only flags the AsyncTask; the queries and downloads it started
                    // through Parse and Volley still deliver their own callbacks.
                    if (!jsonLoadclass.isCancelled()) {
                        jsonLoadclass.cancel(true);
                    }
                }
            });
            bt_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // A new adapter on each opening reads appGridData as it is now, laid out as a 3-column
            // grid.
            rvExit = new RVExit();
            GridLayoutManager gridLayoutManager = new GridLayoutManager(MainActivity.this, 3);
            recyclerView.setAdapter(rvExit);
            recyclerView.setLayoutManager(gridLayoutManager);
            rvExit.notifyDataSetChanged();
            dialog.show();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setIcon(R.mipmap.ic_launcher);
            builder.setTitle("Exit");
            builder.setMessage("Do you really want to exit?");
            builder.setCancelable(false);
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    MainActivity.this.finish();
                }
            });
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
            AlertDialog alert11 = builder.create();
            alert11.show();
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Allows everything on the main thread, including the blocking probe in hasInternetAccess
        // that onCreate, onBackPressed and the promotion clicks run; under the default policy that
        // network call would throw NetworkOnMainThreadException.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // get the update screen size
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        rootview = findViewById(R.id.rootview);
        moreappslayout = findViewById(R.id.moreappslayout);
        moreappsrecycler = findViewById(R.id.moreappsrecycler);
        slide_left = findViewById(R.id.slide_left);
        slideRight = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.slide_right);
        slideRight.setAnimationListener(this);
        // Created before the AsyncTask starts, since all three loaders read and write the cache
        // through it.
        saveJson = new SaveJson();
        // for permission
        if (!hasPermissions(this, PERMISSIONS)) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_ALL);
        }
        addialogmain = new Addialogmain(this);
        addialogmain.setCancelable(false);
        promotionbutton1 = findViewById(R.id.promotionbutton1);
        promotionbutton2 = findViewById(R.id.promotionbutton2);
        // Loaded before setfontforchilds applies it to every TextView under rootview.
        typeface = Typeface.createFromAsset(getAssets(), "Montserrat-Regular.ttf");

        // A second slide_right instance with the same listener; it plays once at start, and its
        // end starts the repeating slideRight cycle.
        final Animation animSlideRight = AnimationUtils.loadAnimation(this, R.anim.slide_right);
        animSlideRight.setAnimationListener(this);
        dialog = new Dialog(this);
        prmtnbtnlist = new ArrayList<>();
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        // Starts the three Parse lookups; prmtnbtnlist and saveJson already exist, and the icon
        // rotation starts right after.
        jsonLoadclass = new JsonLoadclass();
        jsonLoadclass.execute();

        useHandler();

        appGridData = new ArrayList<>();
        updateAnim();
        setfontforchilds(rootview);
        slide_left.startAnimation(animSlideRight);

        // Four-column grid on the main screen bound to appGridData; loadmoreAppss notifies it
        // after parsing.
        moreappsAdapter = new MoreappsAdapter();
        moreappsrecycler.setLayoutManager(new GridLayoutManager(this, 4));
        moreappsrecycler.setAdapter(moreappsAdapter);



        // Only warns; nothing else here waits on this result.
        if (!hasInternetAccess()) {
            Toast.makeText(MainActivity.this, "Please Enbale Internet", Toast.LENGTH_SHORT).show();
        }
        // Always opens item 0 of prmtnbtnlist, the icon the rotation draws on this button. An
        // installed app is launched directly; otherwise its appId link is opened with ACTION_VIEW.
        promotionbutton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent launintent;
                    if (hasInternetAccess()) {
                        if (prmtnbtnlist.size() > 0) {
                            launintent = getPackageManager().getLaunchIntentForPackage(prmtnbtnlist.get(0).getPackageAp());
                            if (launintent != null) {
                                startActivity(launintent);
                            } else {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(prmtnbtnlist.get(0).getAppId())));
                            }
                        } else {
                            Toast.makeText(MainActivity.this, "Item Not Found!", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(MainActivity.this, "Please Enable Internet", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Opens item pos, the icon last drawn here; e.g. with three items this button shows items
        // 1 and 2 in turn, while promotionbutton1 keeps item 0.
        promotionbutton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    Intent lntnt;
                    if (hasInternetAccess()) {
                        if (prmtnbtnlist.size() > 0) {
                            lntnt = getPackageManager().getLaunchIntentForPackage(prmtnbtnlist.get(pos).getPackageAp());
                            if (lntnt != null) {
                                startActivity(lntnt);
                            } else {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(prmtnbtnlist.get(pos).getAppId())));
                            }
                        } else {
                            Toast.makeText(MainActivity.this, "Item Not Found!", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(MainActivity.this, "Please Enable Internet", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Dismisses the ad dialog before the window goes away, and removes the pending rotation so the
     * runnable stops reposting.
     */
    protected void onDestroy() {
        if (addialogmain.isShowing()) {
            addialogmain.dismiss();
        }
        mHandler.removeCallbacks(mRunnable);
        super.onDestroy();
    }

    protected void onResume() {
        super.onResume();
    }

    // to make false the effect
    public void setfalse() {
        // Resets both static flags; startclick calls this first, so only the tapped mode stays
        // true.
        filtermode = frameeffectmode = false;
    }

    // to set the typeface for all child views
    public void setfontforchilds(View v) {

        try {
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); ++i) {
                    setfontforchilds(((ViewGroup) v).getChildAt(i));
                }
            } else if (v instanceof TextView) {
                ((TextView) v).setTypeface(typeface);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The dismiss listener is set again on each call, replacing the previous one, so
     * Preview_Activity opens once the ad dialog closes. Without a connected network the dialog is
     * skipped and the preview opens at once.
     */
    public void showad() {

        addialogmain.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                Intent i = new Intent(MainActivity.this, Preview_Activity.class);
                startActivity(i);
            }
        });
        if (isNetworkAvailable())
            addialogmain.show();
        else
            startActivity(new Intent(MainActivity.this, Preview_Activity.class));
    }

    // button click
    public void startclick(View v) {

        setfalse();

        switch (v.getId()) {
            case R.id.editbtn:
                filtermode = true;
                break;

            case R.id.effectbtn:
                frameeffectmode = true;
                break;

            case R.id.policebtn:
                break;
        }

        showad();
    }

    public void useHandler() {
        mHandler = new Handler();
        // The first rotation runs 3 seconds after onCreate; later runs are posted by the runnable
        // itself, until onDestroy removes it.
        mHandler.postDelayed(mRunnable, 3000);
    }

    // rotates the promotion icons every 3 seconds
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // Example with three items (al_size 3): tick one draws item 0 on promotionbutton1
                // and count becomes 1. Tick two draws item 1 on promotionbutton2, sets pos 1 and
                // makes count 2. Tick three draws item 2, sets pos 2, and count reaches 3 and
                // wraps to 0.
                if (prmtnbtnlist.size() > 0) {
                    if (count == 0) {
                        Picasso.get().load(prmtnbtnlist.get(count).getIcon()).into(promotionbutton1);
                    } else {
                        Picasso.get().load(prmtnbtnlist.get(count).getIcon()).into(promotionbutton2);
                    }
                    // pos keeps the index last drawn on promotionbutton2, so a tap on it opens the
                    // app whose icon that button currently shows.
                    if (count > 0) pos = count;
                    count++;
                    if (count == al_size) {
                        count = 0;
                    }
                }
                // Posted again while the list is still empty too, so the rotation starts once it
                // arrives.
                mHandler.postDelayed(mRunnable, 3000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Its only work is starting three asynchronous lookups, so doInBackground returns at once; the
     * results arrive later through Parse and Volley callbacks, not through onPostExecute.
     */
    @SuppressLint("StaticFieldLeak")
    public class JsonLoadclass extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            MainActivity.this.loadmoreApps();
            MainActivity.this.loadmoreAppss();
            MainActivity.this.loadPlayStoreItem();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

        }
    }

    /**
     * Exit-dialog grid; the item count and rows come straight from appGridData at bind time.
     */
    public class RVExit extends RecyclerView.Adapter<RVExit.ViewHolder> {

        @Override
        public int getItemCount() {
            return appGridData.size();
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.item_exit, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
            if (appGridData.size() > 0) {
                holder.tv_exit.setText(appGridData.get(position).getAppName());
                Picasso.get().load(appGridData.get(position).appiconImage).into(holder.iv_exit);
                holder.ll_exit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reads the holder's adapter position at click time, so the link matches
                        // the row as it is now shown.
                        Intent appair = new Intent(Intent.ACTION_VIEW, Uri.parse(appGridData.get(holder.getAdapterPosition()).getAppId()));
                        startActivity(appair);
                    }
                });
            }
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView iv_exit;
            TextView tv_exit;
            LinearLayout ll_exit;

            ViewHolder(View itemView) {
                super(itemView);
                iv_exit = itemView.findViewById(R.id.iv_exit);
                tv_exit = itemView.findViewById(R.id.tv_exit);
                ll_exit = itemView.findViewById(R.id.ll_exit);
            }
        }
    }

    /**
     * Main-screen grid over the same appGridData; rows bind by the holder's adapter position and
     * open the item's store link on tap.
     */
    private class MoreappsAdapter extends RecyclerView.Adapter<MoreappsAdapter.ViewHolder> {

        @Override
        public int getItemCount() {
            return appGridData.size();
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.app_row_layout, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
            Picasso.get().load(appGridData.get(holder.getAdapterPosition()).getAppiconImage()).into(holder.appicon);
            holder.apptext.setText(appGridData.get(holder.getAdapterPosition()).getAppName());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String applink = appGridData.get(holder.getAdapterPosition()).getAppId();
                    Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(applink));
                    startActivity(appIntent);
                }
            });
        }


        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView appicon;
            TextView apptext;

            ViewHolder(View itemView) {
                super(itemView);
                appicon = itemView.findViewById(R.id.appicon);
                apptext = itemView.findViewById(R.id.apptext);
            }
        }
    }

    /**
     * Request code passed with the permission request in onCreate.
     */
    int PERMISSION_ALL = 1;
    /**
     * Checked and requested together in onCreate.
     */
    String[] PERMISSIONS = {WRITE_EXTERNAL_STORAGE, CAMERA, READ_EXTERNAL_STORAGE};

}
