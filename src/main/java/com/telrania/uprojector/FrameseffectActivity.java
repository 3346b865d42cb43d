/*
 * Lets the user decorate a bitmap handed in through a static setter with GPU colour filters, frame
 * overlays, blended light overlays and templates, then flattens the layered views into one bitmap
 * for the next screen. Each category button calls hideall, then sets contentType, refcode and one
 * of four Boolean mode flags, which both adapters test in the fixed order border, bokeh, space,
 * template. The category button then shows an interstitial or goes straight to the images on
 * external storage, or else runs a remote query that resolves a JSON URL and fills the server
 * grid. The download button saves the listed images on a background task and reloads the local
 * grid. Clicks in that grid place an image into frameiv or topiv, and save captures the whole
 * stack.
 */
package com.telrania.uprojector;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.VolleyError;
import com.telrania.uprojector.view.CircleImageView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.squareup.picasso.Picasso;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FrameseffectActivity extends Activity {
    /**
     * Shared image handed over by bitmapInformation before this activity starts. onCreate shows it
     * in tv1 and feeds it to GPUImage, and onDestroy recycles it and sets it to null, so each
     * launch needs it set again.
     */
    static Bitmap mainbitmap;
    /**
     * Rl1 is the canvas that saveclick captures. It stacks tv1 (the photo), then Rl2 holding
     * frameiv, then Rl3 holding topiv once a light overlay is picked, and later children draw
     * above earlier ones.
     */
    RelativeLayout Rl1, Rl2, Rl3;
    Addialogshare addialogshare;
    /**
     * tv1 shows the base photo and receives the filtered result from doneclick; topiv is the light
     * overlay whose alpha follows the seek bar.
     */
    TouchImageView tv1, tv2, topiv;
    /**
     * Files found on disk by loadLocalContent for each category. templateforegroundfiles pairs
     * with templatefiles by index.
     */
    ArrayList<File> borderfiles, bokehfiles, spacefiles, templatefiles, templateforegroundfiles;
    RelativeLayout.LayoutParams relativeparams;
    @BindView(R.id.spaceimg)
    ImageView spaceimg;
    @BindView(R.id.spacetext)
    TextView spacetext;
    /**
     * Boxed flags, so onCreate calls setfalse before any click can read them; unboxing a null
     * Boolean would throw.
     */
    Boolean templatemode, bordermode, bokehmode, spacemode;
    @BindView(R.id.templateimg)
    ImageView templateimg;
    @BindView(R.id.bokehimg)
    ImageView bokehimg;
    @BindView(R.id.borderimg)
    ImageView borderimg;
    @BindView(R.id.effectimg)
    ImageView effectimg;
    @BindView(R.id.templatetext)
    TextView templatetext;
    @BindView(R.id.bokehtext)
    TextView bokehtext;
    @BindView(R.id.bordertext)
    TextView bordertext;
    @BindView(R.id.effecttext)
    TextView effecttext;
    /**
     * Tint pair used by sethighlight to mark the active tool tab.
     */
    @BindColor(R.color.deactiveclick)
    int deactivecolor;
    @BindColor(R.color.activeclick)
    int activecolor;
    @BindView(R.id.deleteframe)
    ImageView deleteframe;
    @BindView(R.id.hideview)
    ImageButton hideview;
    @BindView(R.id.effectlayout)
    LinearLayout effectlayout;
    @BindView(R.id.effectrecycler)
    RecyclerView effectrecycler;
    /**
     * Filter currently set on mGPUImage; effectclick, onCreate and the effect tiles replace it,
     * and mFilterAdjuster is rebuilt around the pass-through filter.
     */
    GPUImageFilter filter;
    GPUImage mGPUImage;
    /**
     * Screen size in pixels, read once in onCreate.
     */
    int screenwidth, screenheight, resultHeight;
    ImageView frameiv;
    FramesAdapter framesAdapter;
    Typeface typeface;
    @BindView(R.id.container)
    RelativeLayout container;
    @BindView(R.id.save)
    ImageView save;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    LocalAdapter localAdapter;
    @BindView(R.id.seeky)
    SeekBar seeky;
    @BindView(R.id.blendbtn)
    ImageView blendbtn;
    @BindView(R.id.seekylayout)
    LinearLayout seekylayout;  GPUImageFilterTools.FilterAdjuster mFilterAdjuster;
    @BindView(R.id.loadingimg)
    ImageView loadingimg;
    @BindView(R.id.serverrecycler)
    RecyclerView serverrecycler;
    @BindView(R.id.categorybtn)
    Button categorybtn;
    @BindView(R.id.rootview)
    RelativeLayout rootview;
    @BindView(R.id.adContainer)
    LinearLayout adContainer;
    @BindView(R.id.serverlayout)
    LinearLayout serverlayout;
    AdView adView;
    File isfile;
    /**
     * Remote entries parsed by makeJsonObjectRequest, one list per category, which FramesAdapter
     * reads.
     */
    public ArrayList<AfterEffectPojo> borderlist, bokehlist, spacelist, templatelist;
    /**
     * Lists that DownloadImage walks by a shared index i. A name or URL is added only when its key
     * is present, so the lists pair up correctly only when every JSON entry carries the same keys.
     */
    ArrayList<String> alGetItemUrls, alGetItemThumbnail, alGetItemForeground, alGetItemNames;
    /**
     * contentType is both the JSON array key and the storage subdirectory name, e.g. "borders".
     * shareImageFileName holds the path of the last file SaveImage wrote.
     */
    String shareImageFileName, contentType, urlJsonObj;
    /**
     * Value matched against the refCode column when loadservercontent looks up the JSON file.
     */
    int refcode;
    private InterstitialAd admobinterstitial1;
    /**
     * Index of the selected effect tile; 0 is the pass-through tile.
     */
    int pos = 0;
   /**
    * 24 filter types for effect tiles 1 to 24: tile n uses filtersarray[n - 1], so tile 3 gives
    * ACV_DANLAN.
    */
   GPUImageFilterTools.FilterType[] filtersarray = {
            GPUImageFilterTools.FilterType.ACV_AIMEI,
            GPUImageFilterTools.FilterType.ACV_DANHUANG,
            GPUImageFilterTools.FilterType.ACV_DANLAN,
            GPUImageFilterTools.FilterType.ACV_FUGU,
            GPUImageFilterTools.FilterType.ACV_GAOLENG,
            GPUImageFilterTools.FilterType.ACV_HUAIJIU,
            GPUImageFilterTools.FilterType.ACV_JIAOPIAN,
            GPUImageFilterTools.FilterType.ACV_KEAI,
            GPUImageFilterTools.FilterType.ACV_LOMO,
            GPUImageFilterTools.FilterType.ACV_MORENJIAQIANG,
            GPUImageFilterTools.FilterType.ACV_NUANXIN,
            GPUImageFilterTools.FilterType.ACV_QINGXIN,
            GPUImageFilterTools.FilterType.ACV_RIXI,
            GPUImageFilterTools.FilterType.ACV_WENNUAN,
            GPUImageFilterTools.FilterType.ACV_CURVES01,
            GPUImageFilterTools.FilterType.ACV_CURVES02,
            GPUImageFilterTools.FilterType.ACV_CURVES03,
            GPUImageFilterTools.FilterType.ACV_AQUA,
            GPUImageFilterTools.FilterType.ACV_ARROW,
            GPUImageFilterTools.FilterType.ACV_BERRY,
            GPUImageFilterTools.FilterType.ACV_GREEN,
            GPUImageFilterTools.FilterType.ACV_MIXED,
            GPUImageFilterTools.FilterType.ACV_YELLOW,
            GPUImageFilterTools.FilterType.ACV_ZEEBRA,
    };
    /**
     * 25 tile images, one more than filtersarray because index 0 is the no-effect tile. Its length
     * sets EffectsAdapter's item count.
     */
    private int[] filterimages = {R.drawable.noneeffect, R.drawable.effect1,
            R.drawable.effect2, R.drawable.effect3, R.drawable.effect4,
            R.drawable.effect5, R.drawable.effect6, R.drawable.effect7,
            R.drawable.effect8, R.drawable.effect9, R.drawable.effect10,
            R.drawable.effect11, R.drawable.effect12, R.drawable.effect13,
            R.drawable.effect14, R.drawable.effect15, R.drawable.effect16,
            R.drawable.effect17, R.drawable.effect18, R.drawable.effect19,
            R.drawable.effect20, R.drawable.effect21, R.drawable.effect22,
            R.drawable.effect23, R.drawable.effect24};
    EffectsAdapter effectsAdapter;
    /**
     * Static hand-off, so a caller must set the bitmap before starting this activity.
     */
    public static void bitmapInformation(Bitmap mainbitmap1) {
        mainbitmap = mainbitmap1;
    }
    /**
     * Blocking download that DownloadImage calls off the UI thread. Any IOException yields null,
     * and a stream that does not decode also leaves null, so callers skip null results.
     */
    public static Bitmap getBitmapFromURL(String src) {
        Bitmap myBitmap = null;
        try {
            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            myBitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
        } catch (IOException e) {
            return null;
        }
        return myBitmap;
    }
    /**
     * Fetches the JSON content list and fills the list for the active mode afresh. Callers must
     * set contentType and the mode flag first.
     */
    private void makeJsonObjectRequest(String urlJsonObj) {
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,urlJsonObj, null, new Response.Listener<JSONObject>()
        {
            public void onResponse(JSONObject obj) {
                try {
                    // Every path in the file is relative. After the substring swap, imageUrl
                    // becomes the prefix for the banner and for each image, thumbnail and
                    // foreground.
                    String baseUrl = obj.getString("imageUrl").replace("oldcontent.example","newcontent.example");
                    String bannerUrl = obj.getString("banner");
                    String url = baseUrl + bannerUrl;

                    Picasso.get().load(url).into(loadingimg);
                    // Array picked by the current contentType, e.g. "bokeh". If that key is
                    // missing, a JSONException is thrown before the clears below, so the lists
                    // keep their old contents.
                    JSONArray jarray = obj.getJSONArray(contentType);
                    // Cleared on each response so that a repeated request replaces the entries
                    // instead of appending duplicates.
                    alGetItemNames.clear();
                    alGetItemUrls.clear();
                    alGetItemThumbnail.clear();
                    alGetItemForeground.clear();
                    borderlist.clear();
                    bokehlist.clear();
                    spacelist.clear();
                    templatelist.clear();

                    for (int i = 0; i < jarray.length(); i++) {
                        JSONObject new_obj = jarray.getJSONObject(i);
                        AfterEffectPojo pojo=new AfterEffectPojo();
                        if(new_obj.has("name"))
                        {
                            String name = new_obj.getString("name");
                            pojo.setName(name);
                            alGetItemNames.add(name);
                        }
                        if(new_obj.has("changeTag"))
                            pojo.setChangeTag(new_obj.getString("changeTag"));
                        if(new_obj.has("image"))
                        {
                            String imageurl = new_obj.getString("image");
                            pojo.setImage(baseUrl + imageurl);
                            alGetItemUrls.add(baseUrl + imageurl);
                        }
                        if(new_obj.has("productId"))
                            pojo.setProductId(new_obj.getString("productId"));
                        // Thumbnail and foreground are read only for templates. Other categories
                        // show their image directly.
                        if(contentType.equalsIgnoreCase("templates"))
                        {
                           if(new_obj.has("thumbnail"))
                           {
                               String thumurl = new_obj.getString("thumbnail");
                               pojo.setThumbnail(baseUrl + thumurl);
                               alGetItemThumbnail.add(baseUrl + thumurl);
                           }
                            if(new_obj.has("foreground"))
                            {
                                String foreurl = new_obj.getString("foreground");
                                pojo.setForeground(baseUrl + foreurl);
                                alGetItemForeground.add(baseUrl + foreurl);
                            }
                        }
                        // The entry goes to the list of the active mode. If no flag is set, it is
                        // parsed but kept nowhere.
                        if(bordermode)
                        {
                            borderlist.add(pojo);
                        }else if(bokehmode){
                            bokehlist.add(pojo);
                        }else if(spacemode){
                            spacelist.add(pojo);
                        }else if(templatemode){
                            templatelist.add(pojo);
                        }

                    }

                    // The adapter re-reads its count from the mode flags, so the flag must still
                    // match the list just filled.
                    framesAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // Errors are ignored; the server grid keeps what it showed before.
            public void onErrorResponse(VolleyError error) {
            }
        });
        // Queued on the app-wide Volley queue, whose listeners are delivered on the main thread,
        // where touching views is allowed.
        MyApplication.getInstance().addToRequestQueue(jsonObjReq);
    }
    /**
     * Wires the interstitial so that closing it continues into the same load path commonclick
     * takes when no ad is ready. A failed load is only logged; isLoaded then stays false and
     * commonclick loads content directly.
     */
    public void AdMobFullAd1() {
        admobinterstitial1.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Files already on disk win over the server; only a missing category directory
                // triggers the network path.
                if (isPathExists()) {
                    loadLocalContent();
                } else {
                    if (hasInternetAccess())
                        loadservercontent();
                    else
                        Toast.makeText(FrameseffectActivity.this, "please enable internet", Toast.LENGTH_SHORT).show();
                }
                // An interstitial shows once, so the next one is requested right after closing.
                admobinterstitial1.loadAd(new AdRequest.Builder().build());
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                System.out.println("adzzz admob stickerfull frames effect error " + errorCode);

            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdOpened() {

            }
        });
    }
    /**
     * Writes bmp as a PNG to external storage under /.UProjector/<filepath>/<my_imageId>.png,
     * creating the directories first. For example, id "rose" with filepath "borders" gives
     * .../.UProjector/borders/rose.png. PNG is lossless, so quality has no effect on the output.
     */
    public void SaveImage(String my_imageId, int quality, Bitmap bmp, String filepath) {
        String myPath = Environment.getExternalStorageDirectory().toString() + "/.UProjector/" + filepath;

        File pics_directory = new File(myPath);
        pics_directory.mkdirs();

        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 5;
            File target = new File(myPath, my_imageId + ".png");
            // The write is skipped when the resolved target is not directly inside the directory,
            // e.g. an id containing "../", so names from the JSON cannot place files elsewhere.
            if (!target.getCanonicalPath().startsWith(pics_directory.getCanonicalPath() + File.separator)) {
                return;
            }
            shareImageFileName = myPath + "/" + my_imageId + ".png";
            isfile = new File(myPath, my_imageId + ".png");
            FileOutputStream fos = new FileOutputStream(isfile);
            BufferedOutputStream bos = new BufferedOutputStream(fos);
            try {
                // A null bmp throws here and is only printed; the finally block still closes the
                // stream, leaving an empty file.
                bmp.compress(Bitmap.CompressFormat.PNG, quality, bos);
                bos.flush();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } finally {
                bos.close();
            }

            // Registers the new file with the media store; the completion callback does nothing.
            MediaScannerConnection.scanFile(this, new String[]{isfile.toString()},
                    null, new MediaScannerConnection.OnScanCompletedListener() {

                        public void onScanCompleted(String path, Uri uri) {

                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();

        }
    }
    /**
     * Opens the opacity slider in place of the local grid; the slider drives topiv's alpha.
     */
    @OnClick(R.id.blendbtn)
    public void blendclick(View view) {
    seekylayout.setVisibility(View.VISIBLE);
    recycler.setVisibility(View.GONE);
    }
    @OnClick(R.id.bokehclick)
    public void bokehclick(View view) {
        // hideall clears every mode flag, so it must run before the flag is set below, or the mode
        // would be undone.
        hideall();
        sethighlight(3);
        // Only selects the category. Nothing loads until the category button is pressed.
        refcode = 295;
        contentType = "bokeh";
        bokehmode = true;
    }
    @OnClick(R.id.borderclick)
    public void borderclick(View view) {
        hideall();
        sethighlight(2);
        refcode = 294;
        contentType = "borders";
        bordermode = true;
    }
    @OnClick(R.id.closeseek)
    public void closeseek(View view) {
    seekylayout.setVisibility(View.GONE);
    }
    /**
     * Order of choice: a ready interstitial first, whose close handler resumes loading; otherwise
     * local files if the category directory exists; otherwise the server if the probe succeeds.
     * Before any category is picked, contentType is null and the checked path ends in "null".
     */
    @OnClick(R.id.categorybtn)
    public void commonclick(View view) {
        if (admobinterstitial1.isLoaded()) {
            admobinterstitial1.show();

        } else {
            if (isPathExists()) {
                loadLocalContent();
            } else {
                // The blocking probe runs on the UI thread here, which the permitAll StrictMode
                // policy set in onCreate allows.
                if (hasInternetAccess()) {
                    loadservercontent();
                } else
                    Toast.makeText(FrameseffectActivity.this, "please enable internet", Toast.LENGTH_SHORT).show();

            }
        }

    }
    @OnClick(R.id.deleteframe)
    public void deleteframeclick(View view) {

        // Removes the overlay for the current mode: border and template images sit in frameiv,
        // while bokeh and light images sit in topiv inside Rl3. The mode flags stay set.
        sethighlight(0);

        if (templatemode || bordermode) {
            frameiv.setImageBitmap(null);
        } else if (bokehmode || spacemode) {
            topiv.setImageBitmap(null);
            Rl3.removeAllViews();
        }
        deleteframe.setVisibility(View.GONE);
        hideview.setVisibility(View.GONE);
        recycler.setVisibility(View.GONE);
        save.setVisibility(View.VISIBLE);
    }
    @OnClick(R.id.done)
    public void doneclick(View view) {

        // Bakes the chosen GPU filter into a new bitmap for tv1. mainbitmap stays unfiltered, so
        // effectclick always starts from the original and filters do not stack.
        hideall();
        save.setVisibility(View.VISIBLE);
        Bitmap mBitmap = mGPUImage.getBitmapWithFilterApplied();
        tv1.setImageBitmap(mBitmap);

    }
    @OnClick(R.id.downloadclick)
    public void downloadclick(View view) {
        // Downloads whatever the last JSON response listed for the current category.
        new DownloadImage().execute();
    }
    @OnClick(R.id.effectclick)
    public void effectclick(View view) {
        hideall();
        sethighlight(1);
        // Resets the effect panel: the selection goes to tile 0, GPUImage reloads the original
        // bitmap, and the pass-through shader is set.
        pos = 0;
        effectsAdapter.notifyDataSetChanged();
        effectlayout.setVisibility(View.VISIBLE);
        mGPUImage.setImage(mainbitmap);
        // Pass-through shader pair: the vertex stage copies position and texture coordinates, and
        // the fragment stage samples the texture unchanged. This is the same no-effect filter used
        // in onCreate and by tile 0.
        filter = new GPUImageFilter("attribute vec4 position;\n" +
                "attribute vec4 inputTextureCoordinate;\n" +
                " \n" +
                "varying vec2 textureCoordinate;\n" +
                " \n" +
                "void main()\n" +
                "{\n" +
                "    gl_Position = position;\n" +
                "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                "}",
                "varying highp vec2 textureCoordinate;\n" +
                        " \n" +
                        "uniform sampler2D inputImageTexture;\n" +
                        " \n" +
                        "void main()\n" +
                        "{\n" +
                        "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                        "}");
        mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(filter);
        mGPUImage.setFilter(filter);
    }
    /**
     * onCreate sets adView's size and unit id before calling this, and loadAd needs both.
     */
    public void fbbannerad() {
        adContainer.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }
    /**
     * True only when a network is connected and the probe URL answers 204 with an empty body. Any
     * IOException, including a connect or read timeout after 1500 ms, yields false.
     */
    public boolean hasInternetAccess() {
        // The HTTP probe is attempted only while a network is connected. It can block for up to
        // about 3 seconds (1500 ms to connect plus 1500 ms to read).
        if (isNetworkAvailable()) {
            try {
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
     * Returns to a neutral state: all panels hidden, every file, entry and URL list emptied, and
     * all four mode flags false. Each category click handler relies on this before setting its own
     * flag.
     */
    public void hideall() {
        recycler.setVisibility(View.GONE);
        deleteframe.setVisibility(View.GONE);
        effectlayout.setVisibility(View.GONE);
        serverlayout.setVisibility(View.GONE);
        hideview.setVisibility(View.GONE);
        blendbtn.setVisibility(View.GONE);
        seekylayout.setVisibility(View.GONE);
        borderfiles.clear();
        bokehfiles.clear();
        spacefiles.clear();
        templatefiles.clear();
        templateforegroundfiles.clear();
        borderlist.clear();
        bokehlist.clear();
        spacelist.clear();
        templatelist.clear();
        alGetItemUrls.clear();
        alGetItemThumbnail.clear();
        alGetItemForeground.clear();
        alGetItemNames.clear();
        templatemode = false;
        spacemode = false;
        bokehmode = false;
        bordermode = false;

    }
    @OnClick(R.id.hideclick)
    public void hideclick(View view) {
        // Closes the local grid without removing the applied overlay, and brings back the save
        // button.
        sethighlight(0);
        recycler.setVisibility(View.GONE);
        hideview.setVisibility(View.GONE);
        deleteframe.setVisibility(View.GONE);
        save.setVisibility(View.VISIBLE);


    }
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
    /**
     * Checks only that the category directory exists, so an empty or partly downloaded directory
     * still counts and shows a short or empty grid.
     */
    public Boolean isPathExists() {
        String myPath = Environment.getExternalStorageDirectory().toString() + "/.UProjector/" + contentType;
        File pics_directory1 = new File(myPath);

        return pics_directory1.exists();
    }
    /**
     * Depth-first walk that appends every regular file under path to sourcelist, in the order
     * listFiles returns. A missing path makes listFiles return null, and the loop then throws,
     * which loadLocalContent turns into a toast.
     */
    public void listfiles(String path,ArrayList<File> sourcelist)
    {
        File filesList[] = new File(path).listFiles();

        for (File file : filesList) {
            Log.e("path : ", "  "+file);
            if (file.isFile()) {
                sourcelist.add(file);
            } else if (file.isDirectory()) {
                listfiles(file.getAbsolutePath(),sourcelist);
            }
        }
    }
    /**
     * Lists the files on disk afresh for the active mode. Any failure here, such as a missing
     * directory, is reported as a toast instead of crashing.
     */
    public void loadLocalContent()
    {
        try {
            borderfiles.clear();
            bokehfiles.clear();
            spacefiles.clear();
            templatefiles.clear();
            templateforegroundfiles.clear();
            // myPath holds the images shown in the grid; myPath1 is the template foreground
            // directory that DownloadImage fills.
            String myPath = Environment.getExternalStorageDirectory().toString() + "/.UProjector/" + contentType;
            String myPath1 = Environment.getExternalStorageDirectory().toString() + "/.UProjector/" + contentType+"foreground";
            if (bordermode) {
                listfiles(myPath,borderfiles);
            } else if (bokehmode) {
                listfiles(myPath,bokehfiles);
            } else if (spacemode) {
              listfiles(myPath,spacefiles);
            } else if (templatemode) {
             listfiles(myPath,templatefiles);
             // Template foregrounds live in a sibling directory named contentType + "foreground",
             // each under its thumbnail's name, so the two lists pair up by index.
             for (File thumbnail : templatefiles)
                 templateforegroundfiles.add(new File(myPath1, thumbnail.getName()));
            }
            // Shows the grid along with its hide and delete controls, and hides save while
            // choosing.
            recycler.setVisibility(View.VISIBLE);
            deleteframe.setVisibility(View.VISIBLE);
            hideview.setVisibility(View.VISIBLE);
            save.setVisibility(View.GONE);
            localAdapter.notifyDataSetChanged();
        }catch (Exception e)
        {
            Toast.makeText(this, "Error occured plz try again", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Two-step load: a Parse query finds the AppXML row whose refCode matches and takes its
     * jsonFile URL, then makeJsonObjectRequest fetches and parses that file. The server panel
     * opens at once, labelled with contentType.
     */
    public void loadservercontent()
    {

        serverlayout.setVisibility(View.VISIBLE);
        categorybtn.setText(contentType);
        try {
            ParseQuery query = ParseQuery.getQuery("AppXML");
            query.selectKeys(Arrays.asList("jsonFile", "jsonChangeTag"));
            // refcode is set by the category click, e.g. 294 for borders, so this row selects the
            // file for the active category.
            query.whereEqualTo("refCode", refcode);
            query.getFirstInBackground(new GetCallback<ParseObject>() {
                public void done(ParseObject object, ParseException e) {
                    if (e == null)
                    {
                        try {

                            System.out.println("XML FILE:"+object.get("jsonFile"));
                            System.out.println("changeTag:"+object.get("jsonChangeTag"));
                            try {
                                ParseFile file = (ParseFile) object.get("jsonFile");
                                // If the row has no jsonFile, the exception is printed and
                                // urlJsonObj keeps whatever it held before.
                                urlJsonObj = file.getUrl();
                            }catch (Exception w)
                            {
                                w.printStackTrace();
                            }
                            // The file is fetched only if the probe succeeds again.
                            if (hasInternetAccess()) {
                               makeJsonObjectRequest(urlJsonObj);
                            }

                        } catch (IllegalStateException y) {
                            y.printStackTrace();
                        }
                    }
                }
            });
        } catch (Exception f) {
            f.printStackTrace();
        }
    }
    @Override
    public void onBackPressed() {
        // The first back press closes the server panel; otherwise the user must confirm before the
        // activity finishes.
        if (serverlayout.getVisibility() == View.VISIBLE) {
            serverlayout.setVisibility(View.GONE);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    this);
            builder.setIcon(R.mipmap.ic_launcher);
            builder.setTitle("Exit");
            builder.setMessage("Do you really want to exit?")
                    .setCancelable(false)
                    .setPositiveButton("Yes",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    finish();
                                }
                            })
                    .setNegativeButton("No",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });

            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frameseffect);
        ButterKnife.bind(this);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenwidth = dm.widthPixels;
        screenheight = dm.heightPixels;
        // Permits disk and network access on the UI thread, which the probe in hasInternetAccess
        // uses when called from click handlers.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();
        StrictMode.setThreadPolicy(policy);

        frameiv = new ImageView(this);
        frameiv.setScaleType(ImageView.ScaleType.FIT_XY);

        topiv = new TouchImageView(this);

        tv1 = new TouchImageView(this);
        tv2 = new TouchImageView(this);
        refcode = 0;

        typeface = Typeface.createFromAsset(getAssets(), "Montserrat-Regular.ttf");

        borderlist = new ArrayList<>();
        bokehlist = new ArrayList<>();
        spacelist = new ArrayList<>();
        templatelist = new ArrayList<>();
        alGetItemNames = new ArrayList<>();
        alGetItemForeground = new ArrayList<>();
        alGetItemThumbnail = new ArrayList<>();
        alGetItemUrls = new ArrayList<>();
        borderfiles = new ArrayList<>();
        bokehfiles = new ArrayList<>();
        spacefiles = new ArrayList<>();
        templatefiles = new ArrayList<>();
        templateforegroundfiles = new ArrayList<>();

        mGPUImage = new GPUImage(this);
        // GPUImage renders into the layout's surface view, and CENTER_INSIDE keeps the whole image
        // visible.
        mGPUImage.setGLSurfaceView(findViewById(R.id.surfaceView));
        mGPUImage.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);

        effectsAdapter = new EffectsAdapter();
        effectrecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        effectrecycler.setAdapter(effectsAdapter);
        effectsAdapter.notifyDataSetChanged();

        Rl1 = new RelativeLayout(this);
        Rl2 = new RelativeLayout(this);
        Rl3 = new RelativeLayout(this);
        // For example, a 1080 x 1920 screen gives (1920 - 80 - 1080) / 2 = 380.
        resultHeight = (screenheight - 80 - screenwidth) / 2;
        framesAdapter = new FramesAdapter();
        localAdapter=new LocalAdapter();
        // The canvas height is the bitmap's pixel height when one is present, e.g. 1200 px tall
        // for a 1200 px bitmap; otherwise it fills the container.
        if (mainbitmap != null && mainbitmap.getHeight() > 0)
        {
            relativeparams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, mainbitmap.getHeight());
        }
        else
        {
            relativeparams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        }
        // The same params are reused for each layer, so tv1, Rl2 with frameiv, and Rl3 all cover
        // the same area, with later layers drawn on top.
        container.addView(Rl1, relativeparams);
        Rl1.addView(tv1, relativeparams);
        Rl1.addView(Rl2, relativeparams);
        Rl2.addView(frameiv, relativeparams);
        Rl1.addView(Rl3, relativeparams);
        tv1.setScaleType(ImageView.ScaleType.FIT_XY);
        tv1.setImageBitmap(mainbitmap);

        recycler.setAdapter(localAdapter);
        serverrecycler.setAdapter(framesAdapter);
        recycler.setLayoutManager(new GridLayoutManager(this, 3));
        serverrecycler.setLayoutManager(new GridLayoutManager(this, 3));

        // Starts in effect mode: flags are cleared, then the effect panel opens exactly as
        // effectclick does, and the effect tab is highlighted.
        sethighlight(0);
        setfalse();
        pos = 0;
        effectlayout.setVisibility(View.VISIBLE);
        mGPUImage.setImage(mainbitmap);
        filter = new GPUImageFilter("attribute vec4 position;\n" +
                "attribute vec4 inputTextureCoordinate;\n" +
                " \n" +
                "varying vec2 textureCoordinate;\n" +
                " \n" +
                "void main()\n" +
                "{\n" +
                "    gl_Position = position;\n" +
                "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                "}",
                "varying highp vec2 textureCoordinate;\n" +
                        " \n" +
                        "uniform sampler2D inputImageTexture;\n" +
                        " \n" +
                        "void main()\n" +
                        "{\n" +
                        "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                        "}");
        mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(filter);
        mGPUImage.setFilter(filter);

        sethighlight(1);
        adView = new AdView(FrameseffectActivity.this);
        // The interstitial is requested now so it can be ready by the first category click;
        // AdMobFullAd1 attaches its listener.
        admobinterstitial1 = new InterstitialAd(getApplicationContext());
        admobinterstitial1.setAdUnitId(getString(R.string.admobstickerfullid));
        admobinterstitial1.loadAd(new AdRequest.Builder().build());
        AdMobFullAd1();
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
        fbbannerad();
        setfontforchilds(rootview);
        addialogshare = new Addialogshare(FrameseffectActivity.this);
        addialogshare.setCancelable(false);
        // Slider progress is passed straight to topiv as its image alpha.
        seeky.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                topiv.setImageAlpha(i);
                System.out.println("seeeekyy value alpha" + i+"alpha"+i);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Set after the listener is attached, so topiv's alpha starts at this initial 80.
        seeky.setProgress(80);


    }
    @Override
    protected void onDestroy() {
        // Releases the ads, adapters and dialog. The static mainbitmap is recycled, so the
        // activity cannot be reopened without a new bitmapInformation call.
        if (adView != null) {
            adView.destroy();
        }
        recycler.setAdapter(null);
        serverrecycler.setAdapter(null);
        effectrecycler.setAdapter(null);
        framesAdapter = null;
        localAdapter=null;
        effectsAdapter = null;
        if (admobinterstitial1.isLoaded()) {
            admobinterstitial1 = null;
        }
        if (addialogshare.isShowing()) {
            addialogshare.dismiss();
        }
        if (mainbitmap != null) {
            mainbitmap.recycle();
            mainbitmap = null;
        }
        super.onDestroy();
    }
    @OnClick(R.id.save)
    public void saveclick(View view) {
        sethighlight(0);
        // createBitmap copies the drawing cache, so destroying the cache afterwards leaves the
        // copy intact. The copy holds everything stacked in Rl1: photo, frame and overlay.
        Rl1.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(Rl1.getDrawingCache());
        effectlayout.setVisibility(View.GONE);

        // Handed to the next screen through its static setter, before showad starts that screen.
        FinalView.bitmapInformation(bitmap);
        Rl1.destroyDrawingCache();
        showad();

    }
    /**
     * Unlike hideall, this keeps the file and entry lists and leaves the panels alone.
     */
    public void setfalse() {
        bordermode = false;
        bokehmode = false;
        spacemode = false;
        templatemode = false;
        alGetItemUrls.clear();
        alGetItemThumbnail.clear();
        alGetItemForeground.clear();
        alGetItemNames.clear();
    }
    /**
     * Walks the view tree recursively and sets the bundled font on every TextView found.
     */
    public void setfontforchilds(View v) {

        try {
            if (v instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) v;
                for (int i = 0; i < vg.getChildCount(); i++) {

                    View child = vg.getChildAt(i);

                    setfontforchilds(child);
                }
            } else if (v instanceof TextView) {
                ((TextView) v).setTypeface(typeface);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * All five tabs are dimmed first, then only the tab for id is lit: 1 effects, 2 borders, 3
     * bokeh, 4 light, 5 templates. Any other id, such as 0, leaves every tab dimmed.
     */
    public void sethighlight(int id) {
        effectimg.setColorFilter(deactivecolor);

        borderimg.setColorFilter(deactivecolor);
        bokehimg.setColorFilter(deactivecolor);
        spaceimg.setColorFilter(deactivecolor);
        templateimg.setColorFilter(deactivecolor);
        effecttext.setTextColor(deactivecolor);
        bordertext.setTextColor(deactivecolor);
        bokehtext.setTextColor(deactivecolor);
        spacetext.setTextColor(deactivecolor);
        templatetext.setTextColor(deactivecolor);
        switch (id) {
            case 1:
                effectimg.setColorFilter(activecolor);
                effecttext.setTextColor(activecolor);
                break;
            case 2:
                borderimg.setColorFilter(activecolor);
                bordertext.setTextColor(activecolor);
                break;
            case 3:
                bokehimg.setColorFilter(activecolor);
                bokehtext.setTextColor(activecolor);
                break;
            case 4:
                spaceimg.setColorFilter(activecolor);
                spacetext.setTextColor(activecolor);
                break;
            case 5:
                templateimg.setColorFilter(activecolor);
                templatetext.setTextColor(activecolor);
                break;
        }
    }
    public void showad() {
        // The listener is set before the dialog shows, so dismissing the dialog is what moves on
        // to FinalView.
        addialogshare.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                final Intent intent = new Intent(FrameseffectActivity.this, FinalView.class);
                startActivity(intent);
                finish();
            }
        });
        // Without a network the dialog is skipped and the app moves on at once.
        if (isNetworkAvailable()) {
            addialogshare.show();
        } else {
            final Intent intent = new Intent(FrameseffectActivity.this, FinalView.class);
            startActivity(intent);
            finish();
        }
    }
    @OnClick(R.id.spaceclick)
    public void spaceclick(View view) {
        hideall();
        sethighlight(4);
        refcode = 296;
        // The category is named "lighting", so that word is both its directory name and its JSON
        // key.
        contentType = "lighting";
        spacemode = true;
    }
    @OnClick(R.id.templateclick)
    public void templateclick(View view) {
        hideall();
        sethighlight(5);
        refcode = 297;
        contentType = "templates";
        templatemode = true;

    }
    /**
     * Saves the listed images to disk behind a non-cancelable progress dialog, then shows them in
     * the local grid.
     */
    @SuppressLint("StaticFieldLeak")
    class DownloadImage extends AsyncTask<Void, Void, Void> {
        Bitmap bitmap,thumbnail,foreground;
        ProgressDialogWithNativeAd serverdownload = new ProgressDialogWithNativeAd(FrameseffectActivity.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            serverdownload.show();
            serverdownload.setCancelable(false);

        }

        @Override
        protected Void doInBackground(Void... params) {
            try {

                // Other categories save one file per URL, named by the name at the same index.
                // Templates save the thumbnail and the foreground under the same name in two
                // directories, e.g. templates/rose.png and templatesforeground/rose.png, which is
                // the pairing loadLocalContent expects.
                if(!contentType.equalsIgnoreCase("templates"))
                {
                    for (int i = 0; i < alGetItemUrls.size(); i++) {
                        bitmap = getBitmapFromURL(alGetItemUrls.get(i));
                        if (bitmap != null) {
                            SaveImage(alGetItemNames.get(i), 100, bitmap, contentType);
                        }
                    }
                }else
                {
                    for (int i = 0; i < alGetItemThumbnail.size(); i++) {
                        thumbnail = getBitmapFromURL(alGetItemThumbnail.get(i));
                        foreground = getBitmapFromURL(alGetItemForeground.get(i));
                        if (thumbnail != null) {
                            SaveImage(alGetItemNames.get(i), 100, thumbnail, contentType);
                        }
                        if (foreground != null) {
                            SaveImage(alGetItemNames.get(i), 100, foreground, contentType+"foreground");
                        }
                    }
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            serverdownload.dismiss();
            serverlayout.setVisibility(View.GONE);
            // Runs on the UI thread, so the grid can be refreshed from the new files.
            loadLocalContent();
        }
    }
    /**
     * Horizontal strip with one tile per filterimages entry; tapping a tile sets the live GPU
     * filter.
     */
    public class EffectsAdapter extends RecyclerView.Adapter<EffectsAdapter.ViewHolder> {

        @Override
        public EffectsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(getLayoutInflater().inflate(R.layout.item_effect, parent, false));
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            try {
                holder.itemeffect.setImageResource(filterimages[position]);
                holder.itemeffect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time rather than at bind time, so it stays
                        // right after the list changes.
                        if (holder.getAdapterPosition() == 0) {
                            filter = new GPUImageFilter("attribute vec4 position;\n" +
                                    "attribute vec4 inputTextureCoordinate;\n" +
                                    " \n" +
                                    "varying vec2 textureCoordinate;\n" +
                                    " \n" +
                                    "void main()\n" +
                                    "{\n" +
                                    "    gl_Position = position;\n" +
                                    "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                                    "}",
                                    "varying highp vec2 textureCoordinate;\n" +
                                            " \n" +
                                            "uniform sampler2D inputImageTexture;\n" +
                                            " \n" +
                                            "void main()\n" +
                                            "{\n" +
                                            "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                                            "}");
                        } else {
                            filter = GPUImageFilterTools.createFilterForType(FrameseffectActivity.this, filtersarray[holder.getAdapterPosition() - 1]);
                        }
                        mGPUImage.setFilter(filter);
                        pos = holder.getAdapterPosition();
                        // Rebinds every tile so the tick moves from the old selection to the new
                        // one.
                        EffectsAdapter.this.notifyDataSetChanged();
                    }
                });
                // The selected tile shows a tick image in place of its thumbnail; tile 0 uses its
                // own tick image.
                if (pos == position) {
                    holder.itemeffect.setImageResource(position == 0 ? R.drawable.tickhighlight2 : R.drawable.tickhighlight);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return filterimages.length;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private CircleImageView itemeffect;

            ViewHolder(View view) {
                super(view);
                itemeffect = view.findViewById(R.id.itemeffect);
            }
        }
    }
    /**
     * Preview grid of server entries for the active mode; tapping only explains that the download
     * button applies them.
     */
    private class FramesAdapter extends RecyclerView.Adapter<FramesAdapter.ViewHolder> {
        @Override
        public FramesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = getLayoutInflater().inflate(R.layout.itemserver, parent, false);
            return new FramesAdapter.ViewHolder(v);
        }
        @Override
        public void onBindViewHolder(FramesAdapter.ViewHolder holder, final int position) {
            try {
                // Templates preview their thumbnail; the other categories show the full image.
                if (bordermode)
                {
                    Picasso.get().load(borderlist.get(position).getImage()).fit().into(holder.serverimg);
                } else if (bokehmode)
                {
                    Picasso.get().load(bokehlist.get(position).getImage()).fit().into(holder.serverimg);
                } else if (spacemode)
                {
                    Picasso.get().load(spacelist.get(position).getImage()).fit().into(holder.serverimg);
                } else if (templatemode)
                {
                    Picasso.get().load(templatelist.get(position).getThumbnail()).fit().into(holder.serverimg);
                }
                holder.serverimg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(FrameseffectActivity.this, "click download button to apply", Toast.LENGTH_SHORT).show();
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        @Override
        public int getItemCount() {
            if (bordermode) {
                return borderlist.size();
            } else if (bokehmode) {
                return bokehlist.size();
            } else if (spacemode) {
                return spacelist.size();
            } else if (templatemode) {
                return templatelist.size();
            } else {
                return 0;
            }
        }
        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView serverimg;

            ViewHolder(View view) {
                super(view);
                serverimg = view.findViewById(R.id.itemserver);
            }
        }
    }
    /**
     * Grid of downloaded files for the active mode; a tap places the file on the canvas and closes
     * the grid.
     */
    private class LocalAdapter extends RecyclerView.Adapter<LocalAdapter.ViewHolder> {
        @Override
        public LocalAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = getLayoutInflater().inflate(R.layout.itemserver, parent, false);
            return new LocalAdapter.ViewHolder(v);
        }
        @Override
        public void onBindViewHolder(final LocalAdapter.ViewHolder holder, final int position) {
            try {
                if (bordermode)
                {
                    Picasso.get().load(borderfiles.get(holder.getAdapterPosition())).into(holder.localimg);
                } else if (bokehmode)
                {
                    Picasso.get().load(bokehfiles.get(holder.getAdapterPosition())).into(holder.localimg);
                } else if (spacemode)
                {
                    Picasso.get().load(spacefiles.get(holder.getAdapterPosition())).into(holder.localimg);
                } else if (templatemode)
                {
                    Picasso.get().load(templatefiles.get(holder.getAdapterPosition())).into(holder.localimg);
                }

                holder.localimg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (bordermode)
                        {
                            // Borders go into frameiv, which sits in Rl2 above the photo.
                            Picasso.get().load(borderfiles.get(holder.getAdapterPosition())).into(frameiv);
                        } else if (bokehmode)
                        {
                            // topiv is detached before it is added again, because adding a view
                            // that already has a parent throws.
                            Rl3.removeAllViews();
                            Rl3.addView(topiv, relativeparams);
                            Picasso.get().load(bokehfiles.get(holder.getAdapterPosition())).into(topiv);
                            // Opacity control is offered only for the topiv overlays.
                            blendbtn.setVisibility(View.VISIBLE);
                        } else if (spacemode)
                        {
                            Rl3.removeAllViews();
                            Rl3.addView(topiv, relativeparams);
                            Picasso.get().load(spacefiles.get(holder.getAdapterPosition())).into(topiv);
                            blendbtn.setVisibility(View.VISIBLE);
                        } else if (templatemode)
                        {
                            // The grid shows templatefiles, and the click loads the entry at the
                            // same index from templateforegroundfiles, which loadLocalContent
                            // builds from the thumbnails' names.
                            Picasso.get().load(templateforegroundfiles.get(holder.getAdapterPosition())).into(frameiv);
                        }

                        // Closes the picker and shows save, as hideclick does.
                        recycler.setVisibility(View.GONE);
                        hideview.setVisibility(View.GONE);
                        deleteframe.setVisibility(View.GONE);
                        save.setVisibility(View.VISIBLE);
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        @Override
        public int getItemCount() {
            if (bordermode) {
                return borderfiles.size();
            } else if (bokehmode) {
                return bokehfiles.size();
            } else if (spacemode) {
                return spacefiles.size();
            } else if (templatemode) {
                return templatefiles.size();
            } else {
                return 0;
            }
        }
        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView localimg;

            ViewHolder(View view) {
                super(view);
                localimg = view.findViewById(R.id.itemserver);
            }
        }
    }
}
