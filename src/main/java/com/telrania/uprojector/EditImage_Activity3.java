/*
 * Builds a photo editor that puts one picked image into two masked, zoomable slots over a chosen
 * frame. Users can add text stickers, bitmap stickers and overlays and adjust saturation, and the
 * composed layout is then captured and passed to EffectActivity. Each bottom-bar handler calls
 * hideall before it opens its own panel. Sticker and overlay categories come from Parse queries
 * and Volley JSON fetches, cached through SaveJson by change tag. A tapped category is read from a
 * local folder, or listed online in Subadapter and downloaded by DownloadImage. The shared flags
 * onlinemode and stickermode decide what Subadapter shows and which JSON array is read.
 */
package com.telrania.uprojector;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Layout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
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
import com.telrania.uprojector.TextSticker.BitmapStickerIcon;
import com.telrania.uprojector.TextSticker.DeleteIconEvent;
import com.telrania.uprojector.TextSticker.FlipHorizontallyEvent;
import com.telrania.uprojector.TextSticker.FlipVerticallyEvent;
import com.telrania.uprojector.TextSticker.FontProvider;
import com.telrania.uprojector.TextSticker.FontsAdapter;
import com.telrania.uprojector.TextSticker.Sticker;
import com.telrania.uprojector.TextSticker.TextSticker;
import com.telrania.uprojector.TextSticker.ZoomIconEvent;
import com.telrania.uprojector.view.StickerView;
import com.esafirm.imagepicker.features.ImagePicker;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.squareup.picasso.Picasso;
import com.yalantis.ucrop.UCrop;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is the seek bar listener only for the saturation bar, which onCreate registers on
 * seekBarSaturation. The text opacity, shadow and size bars each get their own anonymous listener
 * instead.
 */
public class EditImage_Activity3 extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener {
    RelativeLayout rootview,maincontainer, container,rlt,stLt;
    /**
     * Download URLs of JSON files found through Parse: the sticker category list, the tapped
     * category's item list, and the overlay category list.
     */
    String urlsticker,urlsubcat,urloverlay;
    /**
     * Change tags read from Parse. SaveJson compares each one with the tag stored beside the
     * cached JSON to choose between the cached copy and a fresh download.
     */
    String jsonchangetagsticker,jsonchangetagoverlay;
    String TAG="editimage";
    SaveJson saveJson;
    /**
     * When true, Subadapter counts and binds sublist, which holds remote thumbnails; when false it
     * uses bitlist, which holds decoded bitmaps. Several methods flip this flag, so it must hold
     * the right value before subadapter is notified of a change.
     */
    boolean onlinemode;
    /**
     * stickerlist and overlaylist hold category entries, and MainAdapter.arrayList is pointed at
     * one of them by stickerclick or overlayclick. sublist holds the online items of one category,
     * and bitlist the bitmaps shown from disk or resources.
     */
    ArrayList<StickerPojo> stickerlist,overlaylist;
    ArrayList<StickersubPojo> sublist;
    ArrayList<Bitmap> bitlist;
    /**
     * Frame backgrounds indexed by frame position 0 to 35. framesarray, mask1array, mask2array,
     * thumbarray and thumbborderarray each hold 36 entries and are read with the same index, so an
     * entry added to one needs a matching entry at the same place in all the others and a matching
     * case in setframe.
     */
    int[] framesarray = {R.drawable.f20, R.drawable.f33, R.drawable.f34, R.drawable.f35, R.drawable.f36, R.drawable.f32,R.drawable.f19, R.drawable.f21, R.drawable.f22,
            R.drawable.f23, R.drawable.f24, R.drawable.f25, R.drawable.f26, R.drawable.f27, R.drawable.f28, R.drawable.f29,
            R.drawable.f30, R.drawable.f31, R.drawable.f01, R.drawable.f02, R.drawable.f03, R.drawable.f04, R.drawable.f05,
            R.drawable.f06, R.drawable.f07, R.drawable.f08, R.drawable.f09, R.drawable.f10, R.drawable.f11, R.drawable.f12,
            R.drawable.f13, R.drawable.f14, R.drawable.f15, R.drawable.f16, R.drawable.f17, R.drawable.f18};
    /**
     * Mask applied to masker2 for each frame position.
     */
    int[] mask2array = {R.drawable.m201, R.drawable.m233, R.drawable.m234, R.drawable.m235, R.drawable.m236,R.drawable.m322, R.drawable.m191, R.drawable.m211,
            R.drawable.m221, R.drawable.m231, R.drawable.m241, R.drawable.m251, R.drawable.m261, R.drawable.m271, R.drawable.m281,
            R.drawable.m291, R.drawable.m301, R.drawable.m311, R.drawable.m11, R.drawable.m21, R.drawable.m31, R.drawable.m41,
            R.drawable.m51, R.drawable.m61, R.drawable.m71, R.drawable.m81, R.drawable.m91, R.drawable.m101, R.drawable.m111,
            R.drawable.m121, R.drawable.m131, R.drawable.m141, R.drawable.m151, R.drawable.m161, R.drawable.m171, R.drawable.m181};
    /**
     * Mask applied to masker1 for each frame position.
     */
    int[] mask1array = {R.drawable.m202, R.drawable.m133, R.drawable.m134, R.drawable.m135, R.drawable.m136,R.drawable.m321, R.drawable.m192, R.drawable.m212,
            R.drawable.m222, R.drawable.m232, R.drawable.m242, R.drawable.m252, R.drawable.m262, R.drawable.m272, R.drawable.m282,
            R.drawable.m292, R.drawable.m302, R.drawable.m312, R.drawable.m12, R.drawable.m22, R.drawable.m32, R.drawable.m42,
            R.drawable.m52, R.drawable.m62, R.drawable.m72, R.drawable.m82, R.drawable.m92, R.drawable.m102, R.drawable.m112,
            R.drawable.m122, R.drawable.m132, R.drawable.m142, R.drawable.m152, R.drawable.m162, R.drawable.m172, R.drawable.m182};
    /**
     * Plain thumbnails bound by FramesAdapter; for the selected frame the entry at the same index
     * in thumbborderarray is shown instead.
     */
    int[] thumbarray = {R.drawable.th20, R.drawable.th33, R.drawable.th34, R.drawable.th35, R.drawable.th36,R.drawable.th32,
            R.drawable.th19, R.drawable.th21, R.drawable.th22, R.drawable.th23, R.drawable.th24, R.drawable.th25, R.drawable.th26,
            R.drawable.th27, R.drawable.th28, R.drawable.th29, R.drawable.th30, R.drawable.th31, R.drawable.th01, R.drawable.th02,
            R.drawable.th03, R.drawable.th04, R.drawable.th05, R.drawable.th06, R.drawable.th07, R.drawable.th08, R.drawable.th09,
            R.drawable.th10, R.drawable.th11, R.drawable.th12, R.drawable.th13, R.drawable.th14, R.drawable.th15, R.drawable.th16,
            R.drawable.th17, R.drawable.th18};
    int[] thumbborderarray = {R.drawable.thb20, R.drawable.thb33, R.drawable.thb34, R.drawable.thb35, R.drawable.thb36,R.drawable.thb32,
            R.drawable.thb19, R.drawable.thb21, R.drawable.thb22, R.drawable.thb23, R.drawable.thb24, R.drawable.thb25, R.drawable.thb26,
            R.drawable.thb27, R.drawable.thb28, R.drawable.thb29, R.drawable.thb30, R.drawable.thb31, R.drawable.thb01, R.drawable.thb02,
            R.drawable.thb03, R.drawable.thb04, R.drawable.thb05, R.drawable.thb06, R.drawable.thb07, R.drawable.thb08, R.drawable.thb09,
            R.drawable.thb10, R.drawable.thb11, R.drawable.thb12, R.drawable.thb13, R.drawable.thb14, R.drawable.thb15, R.drawable.thb16,
            R.drawable.thb17, R.drawable.thb18};

    /**
     * Twenty-five bundled sticker drawables, decoded by showstickersLocal when no network is
     * available.
     */
    int[] loveArray = {R.drawable.loves1, R.drawable.loves2,
            R.drawable.loves3, R.drawable.loves4,
            R.drawable.loves5, R.drawable.loves6,
            R.drawable.loves7, R.drawable.loves8,
            R.drawable.loves9, R.drawable.loves10,
            R.drawable.loves11, R.drawable.loves12,
            R.drawable.loves13, R.drawable.loves14,
            R.drawable.loves15, R.drawable.loves16,
            R.drawable.loves17, R.drawable.loves18,
            R.drawable.loves19, R.drawable.loves20,
            R.drawable.loves21, R.drawable.loves22,
            R.drawable.loves23, R.drawable.loves24,
            R.drawable.loves25};

    /**
     * srefcode is the Parse refCode of the tapped category, parsed from its id. sticker_set
     * becomes true once a bitmap sticker is added, and tells saveclick that mCurrentView exists.
     * stickermode picks the stickers or overlays JSON array and the wording of the unlock dialog.
     */
    int screenwidth, screenheight,srefcode; boolean sticker_set,t1mode,stickermode;
    /**
     * Ratios of the screen to a 1280x720 reference layout, set in onCreate and used by addimages2.
     */
    private float scaleX, scaleY;
    ResizeImage resizeImage;
    MainAdapter mainAdapter;
    Subadapter subadapter;
    FramesAdapter framesAdapter;
    /**
     * Static handoff of the image to edit. bitmapInformation must be called before this activity
     * starts, because onCreate copies it into both slots and into saturationBitmap. A crop result
     * replaces it.
     */
    static Bitmap mainbitmap;
    /**
     * Index of the current frame. It is kept so that a new crop can re-apply the same frame
     * through setframe.
     */
    int positionframe;
    RelativeLayout.LayoutParams rlparams;
    ImageView saveimg,galimg,frameimg,textimg,stickerimg,overlayimg,saturationimg;
    TextView savetext,galtext,frametext,texttext,stickertext,overlaytext,saturationtext;
    int activecolor,deactivecolor;
    /**
     * masker1 and masker2 are the two masked slots placed by setframe; t1 and t2 are the zoomable
     * image views inside them.
     */
    MaskableFrameLayout masker1,masker2;
    TouchImageView t1,t2;
    /**
     * mainrecyler lists categories, subrecycler the items of one category, and framerecycler the
     * frame thumbnails.
     */
    RecyclerView mainrecyler,subrecycler,framerecycler;
    ImageButton hide_view;
    /**
     * Layer for text stickers and their corner controls; bitmap stickers are added separately to
     * stLt.
     */
    com.telrania.uprojector.TextSticker.StickerView mainstickerview;

    int PERMISSION_ALL = 1;
    /**
     * Storage and camera permissions checked before the image picker opens; PERMISSION_ALL is the
     * request code used when asking for them.
     */
    String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Stores the bitmap in the static field read by onCreate. Because the field is not tied to an
     * instance, the caller sets it before starting the activity.
     */
    public static void bitmapInformation(Bitmap bitmap) {
        mainbitmap = bitmap;
    }
    private InterstitialAd admobinterstitial;
    private FontProvider fontProvider;
    private TextSticker textsticker;
    ImageView textfont,addtext,bold,italic,underline, shadow,textcolor,size,txtopacity;
    Addialogmain adddialogGallary;
    HorizontalScrollView textbuttonscroll;
    SeekBar opacitybar,shadowbar,sizebar;
    Button opacityok,shadowok,sizeok;
    LinearLayout opacitylayout,sizelayout,shadowlayout,saturation_layout;
    SeekBar seekBarSaturation;


    /**
     * Returns false as soon as one listed permission is not granted. Below API 23, or with a null
     * context or null array, the loop is skipped and the result is true, and an empty array also
     * gives true.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Parses the overlay category JSON. The base URL from imageUrl has one host string rewritten,
     * and each entry of categories becomes a StickerPojo whose image is that base plus its
     * relative path. A missing key leaves its field unset. A JSONException ends the loop but keeps
     * entries already added, and overlaylist is not cleared first, so each call appends.
     */
    private void jsonreqoverlays(JSONObject jsonObject)  {
        try {
            String baseurl= jsonObject.getString("imageUrl");
            baseurl = baseurl.replace("old-images.example", "images.example");
            JSONArray jsonArray=jsonObject.getJSONArray("categories");
            for ( int i=0;i<jsonArray.length();i++){
                StickerPojo pojo=new StickerPojo();
                JSONObject obj=jsonArray.getJSONObject(i);
                if (obj.has("name")){
                    pojo.setName(obj.getString("name"));
                }
                if (obj.has("packageId")){
                    pojo.setPackageid(obj.getString("packageId"));
                }
                if (obj.has("id")){
                    pojo.setId(obj.getString("id"));
                }
                if (obj.has("image")){
                    pojo.setImage(baseurl+obj.getString("image"));
                }
                overlaylist.add(pojo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Same parsing as for overlays, appending into stickerlist, which MainAdapter shows by
     * default.
     */
    private void jsonreqstickers(JSONObject jsonObject)  {
        try {
            String baseurl= jsonObject.getString("imageUrl");
            baseurl = baseurl.replace("old-images.example", "images.example");
            JSONArray jsonArray=jsonObject.getJSONArray("categories");
            for ( int i=0;i<jsonArray.length();i++){
                StickerPojo pojo=new StickerPojo();
                JSONObject obj=jsonArray.getJSONObject(i);
                if (obj.has("name")){
                    pojo.setName(obj.getString("name"));
                }
                if (obj.has("image")){
                    pojo.setImage(baseurl+obj.getString("image"));
                }
                if (obj.has("packageId")){
                    pojo.setPackageid(obj.getString("packageId"));
                }
                if (obj.has("id")){
                    pojo.setId(obj.getString("id"));
                }
                stickerlist.add(pojo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Fetches one category's JSON and fills sublist. onlinemode is set before the reply arrives,
     * so Subadapter already counts sublist. The array read is stickers or overlays depending on
     * stickermode, and each image URL is imageUrl plus the item's image path, with no host
     * rewrite. Volley delivers the listener on the main thread, so the adapter can be notified
     * directly.
     */
    private void jsonreqsubstickers(String url)  {
        onlinemode=true;
        final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    String baseurl= response.getString("imageUrl");
                    JSONArray jsonArray=response.getJSONArray(stickermode?"stickers":"overlays");
                    for ( int i=0;i<jsonArray.length();i++){
                        StickersubPojo pojo=new StickersubPojo();
                        JSONObject obj=jsonArray.getJSONObject(i);
                        if (obj.has("name")){
                            pojo.setName(obj.getString("name"));
                        }
                        if (obj.has("image")){
                            pojo.setImage(baseurl+obj.getString("image"));
                        }
                       sublist.add(pojo);
                    }
                    subadapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("substicker volley error", "" + error);
            }
        });
        MyApplication.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    private static final String SAMPLE_CROPPED_IMAGE_NAME = "SampleCropImage";

    /**
     * Starts the UCrop screen for the given image. The output always goes to the same cache file,
     * so each crop overwrites the previous one, and the result comes back in onActivityResult as
     * UCrop.REQUEST_CROP.
     */
    private void startCrop(@NonNull Uri uri) {
        UCrop uCrop = UCrop.of(uri, Uri.fromFile(new File(getCacheDir(), SAMPLE_CROPPED_IMAGE_NAME)));
        uCrop.start(EditImage_Activity3.this);
    }

    /**
     * Downloads and decodes an image synchronously, so it has to run off the main thread;
     * DownloadImage calls it from doInBackground. Any IOException gives null, and decodeStream
     * also returns null for data it cannot decode.
     */
    public Bitmap getbitfromurl(String url) {
        try {
            URL url1 = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) url1.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
            return bitmap;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Closes every panel; it is the handler behind the hide button.
     */
    void hideclick(@NonNull View view){
        hideall();
    }

    /**
     * Dims every bottom-bar icon and label, then lights one: 1 frame, 2 text, 3 sticker, 4
     * overlay, 5 save, 6 gallery, 7 saturation. Any other value, such as the 0 passed by hideall,
     * leaves all of them dimmed.
     */
    void setbtnhighlight(int type){
        galimg.setColorFilter(deactivecolor);
        frameimg.setColorFilter(deactivecolor);
        frametext.setTextColor(deactivecolor);
        textimg.setColorFilter(deactivecolor);
        texttext.setTextColor(deactivecolor);
        stickerimg.setColorFilter(deactivecolor);
        stickertext.setTextColor(deactivecolor);
        overlayimg.setColorFilter(deactivecolor);
        overlaytext.setTextColor(deactivecolor);
        saveimg.setColorFilter(deactivecolor);
        savetext.setTextColor(deactivecolor);
        galtext.setTextColor(deactivecolor);
        saturationimg.setColorFilter(deactivecolor);
        saturationtext.setTextColor(deactivecolor);
        switch (type){
            case 1:
                frameimg.setColorFilter(activecolor);
                frametext.setTextColor(activecolor);
                break;
            case 2:
                textimg.setColorFilter(activecolor);
                texttext.setTextColor(activecolor);
                break;
            case 3:
                stickerimg.setColorFilter(activecolor);
                stickertext.setTextColor(activecolor);
                break;
            case 4:
                overlayimg.setColorFilter(activecolor);
                overlaytext.setTextColor(activecolor);
                break;
            case 5:
                saveimg.setColorFilter(activecolor);
                savetext.setTextColor(activecolor);
                break;
            case 6:
                galimg.setColorFilter(activecolor);
                galtext.setTextColor(activecolor);
                break;
            case 7:
                saturationimg.setColorFilter(activecolor);
                saturationtext.setTextColor(activecolor);
                break;
        }
    }

    /**
     * Walks the view tree depth first, recursing into every group and setting the bundled
     * Montserrat face on each TextView it reaches. Exceptions raised during the walk are printed
     * and swallowed, so a failure does not stop onCreate.
     */
    public void setfontforchilds(View view) {
        Typeface typeface = Typeface.createFromAsset(getAssets(), "Montserrat-Regular.ttf");
        try {
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    setfontforchilds(group.getChildAt(i));
                }
            } else if (view instanceof TextView) {
                ((TextView) view).setTypeface(typeface);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets the bar highlight and hides the text tools, the three text slider panels, the
     * saturation panel, all three lists and the hide button. Each bar handler calls this first, so
     * only the panel it opens stays visible.
     */
    public void hideall(){
        setbtnhighlight(0);
        hide_view.setVisibility(View.GONE);
        textbuttonscroll.setVisibility(View.GONE);
        opacitylayout.setVisibility(View.GONE);
        shadowlayout.setVisibility(View.GONE);
        sizelayout.setVisibility(View.GONE);
        hide_view.setVisibility(View.GONE);
        mainrecyler.setVisibility(View.GONE);
        subrecycler.setVisibility(View.GONE);
        framerecycler.setVisibility(View.GONE);
        saturation_layout.setVisibility(View.GONE);

    }

    /**
     * Shows the horizontal row of text tools; the tools act on the current sticker of
     * mainstickerview.
     */
    void textclick(@NonNull View view){
        hideall();
        setbtnhighlight(2);
        textbuttonscroll.setVisibility(View.VISIBLE);
    }
    /**
     * Online, this points MainAdapter at the sticker categories and shows them. Offline, it
     * switches to bitlist mode, fills bitlist with the bundled loveArray stickers and shows them
     * straight in the item list, skipping the category step.
     */
    void stickerclick(@NonNull View view){
        hideall();
        setbtnhighlight(3);

        if (isNetworkAvailable()){
            stickermode=true;
            mainAdapter.arrayList=stickerlist;
            mainAdapter.notifyDataSetChanged();
            mainrecyler.setVisibility(View.VISIBLE);
            hide_view.setVisibility(View.VISIBLE);
        }else{
            stickermode=true;
            onlinemode=false;
            showstickersLocal();
            mainrecyler.setVisibility(View.GONE);
            subrecycler.setVisibility(View.VISIBLE);
            hide_view.setVisibility(View.VISIBLE);
            Toast.makeText(this, "Please Enable Internet For More Cool Sticker", Toast.LENGTH_SHORT).show();
        }

    }
    /**
     * Shows the frame list; picking a thumbnail goes through FramesAdapter to setframe.
     */
    void frameclick(@NonNull View view){
        hideall();
        setbtnhighlight(1);
        framerecycler.setVisibility(View.VISIBLE);
    }
    /**
     * Works like stickerclick but for overlays. There is no bundled fallback, so offline only a
     * toast appears and all panels stay hidden after hideall.
     */
    void overlayclick(@NonNull View view){
        hideall();
        setbtnhighlight(4);
        if (isNetworkAvailable()){
            stickermode=false;
            mainAdapter.arrayList=overlaylist;
            mainAdapter.notifyDataSetChanged();
            mainrecyler.setVisibility(View.VISIBLE);
            hide_view.setVisibility(View.VISIBLE);
        }else{
            Toast.makeText(this, "Please Enable Internet", Toast.LENGTH_SHORT).show();
        }

    }
    /**
     * Starts the gallery path through showad, which may show the dialog first and then asks for
     * permissions or opens the picker.
     */
    void galclick(@NonNull View view){
        hideall();
        setbtnhighlight(6);
        showad();
    }

    void saturationclick(@NonNull View view){
        hideall();
        setbtnhighlight(7);
        saturation_layout.setVisibility(View.VISIBLE);
    }

    /**
     * Captures the composed layout and hands it to EffectActivity. sticker_set guards the
     * edit-mode step because mCurrentView is only set once a bitmap sticker has been added. The
     * drawing cache is copied with createBitmap before caching is disabled, since the cached
     * bitmap belongs to the view and is released when the cache is turned off. The activity then
     * finishes itself.
     */
    void saveclick(@NonNull View view){
        hideall();
        setbtnhighlight(5);
        mainstickerview.setLocked(true);
        if(sticker_set) {
            mCurrentView.setInEdit(false);
        }
        maincontainer.setDrawingCacheEnabled(true);
        EffectActivity.bitmapInformation(Bitmap.createBitmap(maincontainer.getDrawingCache()));
        maincontainer.setDrawingCacheEnabled(false);
        Intent intent = new Intent(EditImage_Activity3.this, EffectActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * text holds the string last written into a text sticker, and currentText the string shown in
     * the edit dialog.
     */
    String text,currentText;
    /**
     * Position of the highlighted frame thumbnail in FramesAdapter; it starts at 0, matching
     * setframe(0) in onCreate.
     */
    private int mPos = 0;
    /**
     * filename is the tapped category's package id and names its sticker folder. newPath is that
     * folder, and it is checked again when the interstitial closes. filenames holds the folder
     * listing read by showstickers.
     */
    String filename;
    File newPath;
    String[] filenames;

    /**
     * Inserts the bitmap into the media store under the title Title and parses the returned string
     * into a Uri. This gives UCrop a content Uri to read the picked, resized image from.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }
    /**
     * Loads overlay categories in the background. A Parse query on AppXML with refCode 270 fetches
     * only jsonFile and jsonChangeTag. If SaveJson reports the stored tag matches, the cached
     * overlays JSON is parsed; otherwise the file is fetched with Volley, saved with the new tag,
     * and parsed. A Parse error skips all of this and leaves overlaylist empty.
     */
    public void loadOverlays(){
        try {
            ParseQuery<ParseObject> query = ParseQuery.getQuery("AppXML");
            query.selectKeys(Arrays.asList("jsonFile", "jsonChangeTag"));
            query.whereEqualTo("refCode", 270);
            query.getFirstInBackground(new GetCallback<ParseObject>() {
                public void done(ParseObject object, ParseException e) {
                    if (e == null) {
                        try {
                            // String.valueOf turns a missing tag into the text null instead of
                            // throwing.
                            jsonchangetagoverlay= String.valueOf(object.get("jsonChangeTag"));
                            System.out.println("jsonnnchangetag overlay "+jsonchangetagoverlay);
                            if(saveJson.checkJsonChangeTag("overlays",jsonchangetagoverlay,EditImage_Activity3.this)){
                                System.out.println("Jsonnn overlay from memory");
                                JSONObject jsonObject=saveJson.getJsonFromInternalStorage("overlays",EditImage_Activity3.this);
                                jsonreqoverlays(jsonObject);
                            }else {
                                System.out.println("Jsonnn overlay from server");
                                ParseFile imageFile = (ParseFile) object.get("jsonFile");
                                urloverlay = imageFile.getUrl();
                                final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, urloverlay, null, new Response.Listener<JSONObject>() {
                                    @Override
                                    public void onResponse(JSONObject response) {
                                        // The JSON is saved together with its tag before parsing,
                                        // so the next launch with an unchanged tag takes the
                                        // cached branch.
                                        saveJson.saveJsonToInternalStorage("overlays",jsonchangetagoverlay,response,EditImage_Activity3.this);
                                        jsonreqoverlays(response);
                                    }
                                }, new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        Log.e("overlays volley error", "" + error);
                                    }
                                });
                                MyApplication.getInstance().addToRequestQueue(jsonObjectRequest);
                            }

                        }catch (Exception q){q.printStackTrace();}
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Same flow as loadOverlays, using refCode 201 and the stickers cache key, and filling
     * stickerlist.
     */
    public void loadStickers(){
        try {
            ParseQuery<ParseObject> query = ParseQuery.getQuery("AppXML");
            query.selectKeys(Arrays.asList("jsonFile", "jsonChangeTag"));
            query.whereEqualTo("refCode", 201);
            query.getFirstInBackground(new GetCallback<ParseObject>() {
                public void done(ParseObject object, ParseException e) {
                    if (e == null) {
                        try {
                            jsonchangetagsticker = String.valueOf(object.get("jsonChangeTag"));
                            System.out.println("jsonnnchangetag sticker " + jsonchangetagsticker);
                            if (saveJson.checkJsonChangeTag("stickers", jsonchangetagsticker, EditImage_Activity3.this)) {
                                System.out.println("Jsonnn sticker from memory");
                                JSONObject jsonObject = saveJson.getJsonFromInternalStorage("stickers", EditImage_Activity3.this);
                                jsonreqstickers(jsonObject);
                            } else {
                                System.out.println("Jsonnn sticker from server");
                                ParseFile imageFile = (ParseFile) object.get("jsonFile");
                                urlsticker = imageFile.getUrl();
                                final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, urlsticker, null, new Response.Listener<JSONObject>() {
                                    @Override
                                    public void onResponse(JSONObject response) {
                                        saveJson.saveJsonToInternalStorage("stickers", jsonchangetagsticker, response, EditImage_Activity3.this);
                                        jsonreqstickers(response);
                                    }
                                }, new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        Log.e("sticker volley error", "" + error);
                                    }
                                });
                                MyApplication.getInstance().addToRequestQueue(jsonObjectRequest);
                            }
                        }catch (Exception q){q.printStackTrace();}
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Looks up a category's JSON URL in Parse by its refCode and, when online, passes it to
     * jsonreqsubstickers. If reading jsonFile fails, the error is printed and urlsubcat keeps the
     * value left from an earlier category.
     */
    public void loadsubstickers(int i) {
        try {
            ParseQuery<ParseObject> query = ParseQuery.getQuery("AppXML");
            query.selectKeys(Arrays.asList("jsonFile", "jsonChangeTag"));
            query.whereEqualTo("refCode", i);
            query.getFirstInBackground(new GetCallback<ParseObject>() {
                public void done(ParseObject object, ParseException e) {
                    if (e == null) {
                        try {
                            try {
                                ParseFile imageFile = (ParseFile) object.get("jsonFile");
                                urlsubcat = imageFile.getUrl();
                            } catch (Exception q) {
                                q.printStackTrace();
                            }

                            if (isNetworkAvailable()){
                                jsonreqsubstickers(urlsubcat);
                            }

                        } catch (IllegalStateException e1){e1.printStackTrace();}
                    }
                }
            });
        }catch (Exception q){q.printStackTrace();}
    }
        /**
         * True only when an active network exists and reports that it is connected; no active
         * network gives false.
         */
        public boolean isNetworkAvailable() {
            ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            return activeNetworkInfo != null && activeNetworkInfo.isConnected();
        }


        /**
         * Adds a bitmap as a new movable StickerView on stLt, sized to fill the layer, and makes
         * it the sticker in edit. mViews keeps these stickers in the order they were added, and
         * sticker_set lets saveclick rely on mCurrentView.
         */
        public void addStickerViewBitmap(Bitmap bitmap) {
        sticker_set=true;
            final StickerView stickerView = new StickerView(this);
            stickerView.setImageBitmap(bitmap);
            stickerView.setOperationListener(new StickerView.OperationListener() {
                @Override
                public void onDeleteClick() {
                    // Deleting removes the sticker both from the list and from the layer.
                    mViews.remove(stickerView);
                    stLt.removeView(stickerView);
                }

                @Override
                public void onEdit(StickerView stickerView) {
                    // Only one sticker is in edit at a time, so the previous one is switched off
                    // before the tapped one is switched on. setCurrentEdit sets mCurrentView when
                    // the first sticker is added, so it is not null by the time this runs.
                    mCurrentView.setInEdit(false);
                    mCurrentView = stickerView;
                    mCurrentView.setInEdit(true);
                }

                @Override
                public void onTop(StickerView stickerView) {
                    // Moves the sticker to the end of mViews unless it is already last. For
                    // stickers A, B, C, tapping A gives B, C, A.
                    int position = mViews.indexOf(stickerView);
                    if (position == mViews.size() - 1) {
                        return;
                    }
                    StickerView stickerTemp = (StickerView) mViews.remove(position);
                    mViews.add(mViews.size(), stickerTemp);
                }
            });
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            stLt.addView(stickerView, lp);
            mViews.add(stickerView);
            setCurrentEdit(stickerView);
        }

        /**
         * Clears edit mode on the previous current sticker, if there is one, then marks the given
         * sticker as current and in edit.
         */
        private void setCurrentEdit(StickerView stickerView) {
            if (mCurrentView != null) {
                mCurrentView.setInEdit(false);
            }
            mCurrentView = stickerView;
            stickerView.setInEdit(true);
        }

        /**
         * Draws the bitmap through a saturation color matrix onto a new ARGB_8888 bitmap of the
         * same size, leaving the source untouched. A value of 0 gives grayscale, 1 keeps the
         * colors as they are, and values above 1 strengthen them.
         */
        private Bitmap updateSat(Bitmap bitmap, float sat) {
            Bitmap alteredBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(alteredBitmap);
            Paint paint = new Paint();

            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(sat);

            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
            paint.setColorFilter(filter);
            canvas.drawBitmap(bitmap, 0, 0, paint);
            return alteredBitmap;
        }


        /**
         * Applies the bar's progress divided by 256, so progress 128 gives 0.5 and 256 gives 1.0.
         * It works from saturationBitmap rather than from the bitmap on screen, so successive
         * changes do not compound. A null saturationBitmap is returned as null.
         */
        private Bitmap loadBitmapSat() {
            return saturationBitmap != null? updateSat(saturationBitmap, seekBarSaturation.getProgress() / 256.0f): saturationBitmap;

        }

        /**
         * Source image for saturation changes, set to mainbitmap in onCreate and after each crop.
         */
        public Bitmap saturationBitmap;

        /**
         * mViews holds the bitmap stickers in the order they were added; mCurrentView is the one
         * in edit.
         */
        private ArrayList<View> mViews;
        private StickerView mCurrentView;

        /**
         * Downloads every item in sublist and saves each one as a PNG in the folder named by
         * filename, behind a progress dialog that cannot be cancelled. It then shows the folder
         * through showstickers. filename must still name the category whose items are in sublist.
         */
        @SuppressLint("StaticFieldLeak")
        class DownloadImage extends AsyncTask<String, String, Bitmap> {
        Bitmap bitmap;
            ProgressDialogWithNativeAd progressDialogWithNativeAd=new ProgressDialogWithNativeAd(EditImage_Activity3.this);
        @Override
        protected Bitmap doInBackground(String... urls) {
            try {
                for (int i=0;i<sublist.size();i++){
                // Items whose download gives null are skipped. Only the last bitmap is returned,
                // and onPostExecute does not use it.
                bitmap= getbitfromurl(sublist.get(i).getImage());
                if(bitmap!=null){
                    savestickers(sublist.get(i).getName(), bitmap,filename);
                }
            }
            }catch (Exception e){
                e.printStackTrace();
            }
            return bitmap;

        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            progressDialogWithNativeAd.dismiss();
            showstickers();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is shown before the background work starts and dismissed in
            // onPostExecute.
            progressDialogWithNativeAd.show();
            progressDialogWithNativeAd.setCancelable(false);
        }
    }

        /**
         * Writes the bitmap as name.png into the external folder for the given category, creating
         * the folder if needed, then asks the media scanner to index the file. An item with the
         * same name overwrites the earlier file. Errors are printed and do not stop the remaining
         * downloads.
         */
        public void savestickers(String name,Bitmap bitmapFinal,String filenmae) {
            OutputStream fOutputStream = null;
            String fullPath= Environment.getExternalStorageDirectory().toString()+"/.UProjectorStickers/"+filenmae;
            File file = new File(fullPath);
            if(!file.exists()){
                file.mkdirs();
            }
            try {
                File bitmapFile = new File(fullPath,name+".png");
                fOutputStream = new FileOutputStream(bitmapFile);
                BufferedOutputStream bos = new BufferedOutputStream(fOutputStream);
                bitmapFinal.compress(Bitmap.CompressFormat.PNG, 100, bos);
                bos.flush();
                bos.close();
                MediaScannerConnection.scanFile(EditImage_Activity3.this, new String[]{bitmapFile.toString()}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            public void onScanCompleted(String path, Uri uri) {
                            }
                        });
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }

        /**
         * Shows category entries; the bar handlers swap arrayList between stickerlist and
         * overlaylist and then notify.
         */
        private class MainAdapter extends RecyclerView.Adapter<MainAdapter.ViewHolder> {
            ArrayList<StickerPojo> arrayList;
            MainAdapter(ArrayList<StickerPojo> arrayList){
                this.arrayList=arrayList;
            }
        @Override
        public int getItemCount() {
            return arrayList.size();
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
            // Picasso loads the thumbnail asynchronously; the name comes from the same entry.
            Picasso.get().load(arrayList.get(holder.getAdapterPosition()).getImage()).into(holder.itemimg);
            holder.itemtext.setText(arrayList.get(holder.getAdapterPosition()).getName());
            holder.itemimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A tap records the category's refCode, package id and folder, and its id must
                    // be a decimal integer string or parseInt throws. If an interstitial is ready
                    // it is shown, and onAdClosed in AdMobFullAd1 runs the branch below. Otherwise
                    // the branch runs now: an existing folder shows the saved bitmaps, and a
                    // missing one clears sublist and loads it from the network.
                    srefcode=Integer.parseInt(arrayList.get(holder.getAdapterPosition()).getId());
                    filename=arrayList.get(holder.getAdapterPosition()).getPackageid();
                    newPath=new File(Environment.getExternalStorageDirectory().toString()+"/.UProjectorStickers/"+filename);
                    if (admobinterstitial.isLoaded()) {
                        admobinterstitial.show();
                    } else {
                        if (newPath.exists()){
                            onlinemode=false;
                            showstickers();
                        }else {
                            onlinemode=true;
                            sublist.clear();
                            loadsubstickers(srefcode);
                        }
                        mainrecyler.setVisibility(View.GONE);
                        subrecycler.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        @Override
        public MainAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View layoutView = getLayoutInflater().inflate(R.layout.item_sticker, parent, false);
            return new ViewHolder(layoutView);
        }
            class ViewHolder extends RecyclerView.ViewHolder {
            ImageView itemimg;TextView itemtext;
                ViewHolder(View itemView) {
                    super(itemView);
                    itemimg = itemView.findViewById(R.id.item_img);
                    itemtext = itemView.findViewById(R.id.item_text);
                }
            }
        }

        /**
         * Replaces bitlist with bitmaps decoded from every file in the current category folder,
         * walking the listing from last to first. For files a, b, c in listing order, the grid
         * shows c, b, a. A missing folder leaves bitlist empty. onlinemode is cleared so that
         * Subadapter counts bitlist.
         */
        public void showstickers() {
            if (!bitlist.isEmpty()) {
                bitlist.clear();
            }
            File newPath=new File(Environment.getExternalStorageDirectory().toString()+"/.UProjectorStickers/"+filename);
            if(newPath.exists()){
                filenames=newPath.list();
                if (filenames!=null) {
                    for (int filepath=filenames.length-1;filepath>=0;filepath--) {
                        Bitmap myBitmap = BitmapFactory.decodeFile(newPath.getPath()+"/"+filenames[filepath]);
                        bitlist.add(myBitmap);
                    }
                }
            }
            onlinemode=false;
            subadapter.notifyDataSetChanged();
        }

    /**
     * Replaces bitlist with the 25 bundled stickers, decoded in array order, and switches
     * Subadapter to bitlist.
     */
    public void showstickersLocal() {
        if (!bitlist.isEmpty()) {
            bitlist.clear();
        }
        for (int i=0;i<=loveArray.length-1;i++){
            Bitmap myBitmap = BitmapFactory.decodeResource(getResources(), loveArray[i]);
            bitlist.add(myBitmap);
        }
        onlinemode=false;
        subadapter.notifyDataSetChanged();
    }

    /**
     * Has two modes, read from onlinemode at each count and bind. In one it shows remote
     * thumbnails from sublist, and a tap offers to download the whole category. In the other it
     * shows bitmaps from bitlist, and a tap adds that bitmap as a sticker.
     */
    private class Subadapter extends RecyclerView.Adapter<Subadapter.ViewHolder> {
        @Override
        public int getItemCount() {
            int size;
            if (onlinemode){
                size=sublist.size();
            }else {size=bitlist.size();}
            return  size;
        }
        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
            if (onlinemode){
                Picasso.get().load(sublist.get(holder.getAdapterPosition()).getImage()).into(holder.itemimg);
                holder.itemimg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog wording follows stickermode. Yes starts DownloadImage for the
                        // whole category, not just the tapped item.
                        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(EditImage_Activity3.this);
                        builder.setIcon(R.mipmap.ic_launcher);
                        if (stickermode){
                            builder.setTitle("Free Stickers");
                            builder.setMessage("Do you want to Unlock these Stickers for Free?");
                        }else {
                            builder.setTitle("Free Overlays");
                            builder.setMessage("Do you want to Unlock these Overlyas for Free?");
                        }

                        builder.setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                new DownloadImage().execute();
                                dialog.cancel();
                            }
                        })
                                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });
                       builder.create().show();
                    }
                });
            }else {
                holder.itemimg.setImageBitmap(bitlist.get(holder.getAdapterPosition()));
                holder.itemimg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Adds the bitmap, then closes the item list and hide button so the canvas
                        // is free for moving the sticker.
                        addStickerViewBitmap(bitlist.get(holder.getAdapterPosition()));
                        subrecycler.setVisibility(View.GONE);
                        hide_view.setVisibility(View.GONE);
                    }
                });
            }
        }

        @Override
        public Subadapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View layoutView = getLayoutInflater().inflate(R.layout.item_substicker, parent, false);
            return new ViewHolder(layoutView);
        }
        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView itemimg;
            ViewHolder(View itemView) {
                super(itemView);
                itemimg = itemView.findViewById(R.id.item_simg);
            }
        }
    }


        /**
         * Registers the interstitial listener. onAdClosed repeats the category decision from
         * MainAdapter, using the newPath and srefcode stored at the tap, and then requests the
         * next ad so a later tap can show one. Load failures only print their error code.
         */
        public void AdMobFullAd1(){
            admobinterstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    System.out.println("adzzz admob stickerfull frames effect error "+i);
                }
                @Override
                public void onAdOpened() {
                }

                @Override
                public void onAdLeftApplication() {
                }

                @Override
                public void onAdClosed() {
                    if (newPath.exists()){
                        onlinemode=false;
                        showstickers();
                    }else {
                        onlinemode=true;
                        sublist.clear();
                        loadsubstickers(srefcode);
                    }
                    mainrecyler.setVisibility(View.GONE);
                    subrecycler.setVisibility(View.VISIBLE);
                    admobinterstitial.loadAd(new AdRequest.Builder().build());
                }
            });
        }

        /**
         * Online, the dialog is shown first and its dismiss listener goes on to permissions or the
         * picker; offline that step is skipped. When any permission is missing, only the
         * permission request is made here.
         */
        public void showad(){
            adddialogGallary.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (!hasPermissions(EditImage_Activity3.this, PERMISSIONS)) {
                        ActivityCompat.requestPermissions(EditImage_Activity3.this, PERMISSIONS, PERMISSION_ALL);
                    }else {
                        previewGallery();
                    }
                }
            });
                if (isNetworkAvailable()){
                    adddialogGallary.show();
                }else {
                    if (!hasPermissions(EditImage_Activity3.this, PERMISSIONS)) {
                        ActivityCompat.requestPermissions(EditImage_Activity3.this, PERMISSIONS, PERMISSION_ALL);
                    }else {
                        previewGallery();
                    }
                }
       }
       /**
        * Opens the picker for a single image, with a camera entry and no folder view; the choice
        * comes back through onActivityResult.
        */
       public void previewGallery(){
           ImagePicker.create(this)
                .folderMode(false)
                .showCamera(true)
                .single()
                .start();
       }


    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit3_image_);
        ButterKnife.bind(this);
        // Screen size in pixels; if the window manager is unavailable, the metrics are never
        // filled in.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getMetrics(displaymetrics);
        }
        resizeImage = new ResizeImage(this);
        screenwidth = displaymetrics.widthPixels;
        screenheight = displaymetrics.heightPixels;
        // The reference layout is 1280x720, so on a 1920x1080 screen both factors are 1.5.
        scaleX = screenwidth / 1280f;
        scaleY = screenheight / 720f;
        adddialogGallary=new Addialogmain(this);
        adddialogGallary.setCancelable(false);
        setfontforchilds(rootview);
        saveJson=new SaveJson();
        stickerlist=new ArrayList<>();
        overlaylist=new ArrayList<>();
        sublist=new ArrayList<>();
        bitlist=new ArrayList<>();
        mViews = new ArrayList<View>();
        // MainAdapter starts on stickerlist while it is still empty, because loadOverlays and
        // loadStickers fill the lists asynchronously. Both category and item lists use four-column
        // grids.
        mainAdapter=new MainAdapter(stickerlist);
        subadapter=new Subadapter();
        mainrecyler.setLayoutManager (new GridLayoutManager (this,4));
        subrecycler.setLayoutManager (new GridLayoutManager (this,4));
        mainrecyler.setAdapter(mainAdapter);
        subrecycler.setAdapter(subadapter);
        loadOverlays();
        loadStickers();
        // The interstitial is created and its first load requested before the listener is
        // attached; the listener reloads it after each close.
        admobinterstitial = new InterstitialAd(getApplicationContext());
        admobinterstitial.setAdUnitId(getString(R.string.admobstickerfullid));
        admobinterstitial.loadAd(new AdRequest.Builder().build());
        AdMobFullAd1();
        framesAdapter=new FramesAdapter();
        framerecycler.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
        framerecycler.setAdapter(framesAdapter);
        framesAdapter.notifyDataSetChanged();

        //SATURATION
        saturation_layout=findViewById(R.id.saturation_layout);
        seekBarSaturation.setOnSeekBarChangeListener(this);
        textbuttonscroll=findViewById(R.id.textbuttonsscroll);
        opacitybar=findViewById(R.id.opacitybar);
        shadowbar=findViewById(R.id.shadowbar);
        sizebar=findViewById(R.id.sizebar);
        italic=findViewById(R.id.italicbutton);
        underline=findViewById(R.id.underlinebutton);
        bold=findViewById(R.id.boldbutton);
        txtopacity=findViewById(R.id.textopacity);
        shadow=findViewById(R.id.textshadow);
        textcolor=findViewById(R.id.textcolorbutton);
        textfont=findViewById(R.id.textfont);
        size=findViewById(R.id.textsize);
        addtext=findViewById(R.id.addbutton);
        shadowlayout=findViewById(R.id.shadowlayout);
        shadowok=findViewById(R.id.shadowok);
        opacitylayout=findViewById(R.id.opacitylayout);
        opacityok=findViewById(R.id.opacityok);
        sizelayout=findViewById(R.id.sizelayout);
        sizeok=findViewById(R.id.sizeok);

        fontProvider = new FontProvider(getResources());

        // Corner controls for every sticker on mainstickerview: delete at top right, zoom at
        // bottom right, horizontal flip at top left and vertical flip at bottom left.
        BitmapStickerIcon deleteIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.icon_delete),
                BitmapStickerIcon.RIGHT_TOP);
        deleteIcon.setIconEvent(new DeleteIconEvent());

        BitmapStickerIcon zoomIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.icon_resize),
                BitmapStickerIcon.RIGHT_BOTTOM);
        zoomIcon.setIconEvent(new ZoomIconEvent());

        BitmapStickerIcon flipIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.icon_flip),
                BitmapStickerIcon.LEFT_TOP);
        flipIcon.setIconEvent(new FlipHorizontallyEvent());

        BitmapStickerIcon flipVerticalIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.icon_flip_vertical),
                BitmapStickerIcon.LEFT_BOTTOM);
        flipVerticalIcon.setIconEvent(new FlipVerticallyEvent());

        mainstickerview.setIcons(Arrays.asList(deleteIcon, zoomIcon, flipIcon, flipVerticalIcon));
        mainstickerview.setLocked(false);
        mainstickerview.setConstrained(true);

        // A default text sticker is prepared in the field but not added to the view; the add
        // button builds and adds its own.
        textsticker = new TextSticker(this);
        textsticker.setDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.sticker_transparent_background));
        textsticker.setText("Hello, world!");
        textsticker.setTextColor(Color.BLACK);
        textsticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
        textsticker.resizeText();

        mainstickerview.setOnStickerOperationListener(new com.telrania.uprojector.TextSticker.StickerView.OnStickerOperationListener() {

            @Override
            public void onStickerAdded(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerClicked(@NonNull Sticker sticker) {
                Log.d(TAG, "onStickerClicked");
            }

            @Override
            public void onStickerDeleted(@NonNull Sticker sticker) {
                Log.d(TAG, "onStickerDeleted");
            }

            @Override
            public void onStickerDragFinished(@NonNull Sticker sticker) {
                Log.d(TAG, "onStickerDragFinished");
            }

            @Override
            public void onStickerTouchedDown(@NonNull Sticker sticker) {
                Log.d(TAG, "onStickerTouchedDown");
            }

            @Override
            public void onStickerZoomFinished(@NonNull Sticker sticker) {
                Log.d(TAG, "onStickerZoomFinished");
            }

            @Override
            public void onStickerFlipped(@NonNull Sticker sticker) {
                Log.d(TAG, "onStickerFlipped");
            }

            @Override
            public void onStickerNotClicked() {
                // Redraws only when the current sticker is a text sticker.
                if (mainstickerview.getCurrentSticker() instanceof TextSticker) {
                    mainstickerview.invalidate();
                    Log.d(TAG, "onStickerNotClicked");
                }
            }

            @Override
            public void onStickerDoubleTapped(@NonNull Sticker sticker) {
                // Double-tapping a text sticker opens a dialog filled with its current text.
                // Update Text writes the new text into the current sticker and resizes it to fit
                // before redrawing.
                if (mainstickerview.getCurrentSticker() instanceof TextSticker) {
                    View inflate = LayoutInflater.from(EditImage_Activity3.this).inflate(R.layout.custom_dailog, null);

                    currentText = ((TextSticker) mainstickerview.getCurrentSticker()).getText();
                    androidx.appcompat.app.AlertDialog.Builder alert = new androidx.appcompat.app.AlertDialog.Builder(EditImage_Activity3.this);

                    alert.setView(inflate);
                    final EditText userInputDialogEditText =  inflate.findViewById(R.id.dialogEditText);
                    userInputDialogEditText.setText(currentText);
                    userInputDialogEditText.requestFocus();

                    alert.setCancelable(false).setPositiveButton("Update Text",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                    // The textsticker field is replaced with a fresh instance
                                    // here, and the height printed below is that new instance's,
                                    // not the edited sticker's.
                                    textsticker = new TextSticker(getApplicationContext());

                                    text = userInputDialogEditText.getText().toString();
                                    ((TextSticker) mainstickerview.getCurrentSticker()).setText("" + text);
                                    ((TextSticker) mainstickerview.getCurrentSticker()).resizeText();
                                    mainstickerview.invalidate();

                                    float mainsticker_height = textsticker.getHeight();
                                    System.out.println("height of sticker "+mainsticker_height);

                                }
                            })

                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                    dialog.cancel();
                                }
                            });
                    alert.create().show();
                }
                Log.d(TAG, "onDoubleTapped: double tap will be with two click");
            }
        });
        // Both slots show the same bitmap at 1.5x zoom, and setframe(0) places the maskers for the
        // first frame.
        saturationBitmap = mainbitmap;
        rlparams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        t1=new TouchImageView(this);
        t2=new TouchImageView(this);
        masker1.addView(t1,rlparams);
        masker2.addView(t2,rlparams);
        t1.setImageBitmap(mainbitmap);
        t2.setImageBitmap(mainbitmap);
        t1.setZoom(1.5f);t2.setZoom(1.5f);
        setframe(0);

        addtext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap adds a new text sticker with placeholder text on a transparent
                // background. resizeText runs before addSticker so that the sticker is sized from
                // its text.
                TextSticker sticker = new TextSticker(EditImage_Activity3.this);
                sticker.setText("Hello, world!");
                sticker.setDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.sticker_transparent_background));
                sticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
                sticker.resizeText();

                mainstickerview.addSticker(sticker);
                Toast.makeText(EditImage_Activity3.this, "Double tap text to edit text", Toast.LENGTH_LONG).show();

            }
        });

        italic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Style buttons act only when the current sticker is a text sticker, and otherwise
                // show a toast. Italic passes -0.25f to setStyle, while underline and bold pass
                // true.
                if (mainstickerview.getCurrentSticker() instanceof TextSticker) {
                    ((TextSticker) mainstickerview.getCurrentSticker()).setStyle(-0.25f);
                    mainstickerview.invalidate();
                }else{
                    Toast.makeText(EditImage_Activity3.this, "please add text sticker", Toast.LENGTH_SHORT).show();
                }
            }
        });

        underline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mainstickerview.getCurrentSticker() instanceof TextSticker) {
                    ((TextSticker) mainstickerview.getCurrentSticker()).setUnderline(true);
                    mainstickerview.invalidate();
                }else{
                    Toast.makeText(EditImage_Activity3.this, "please add text sticker", Toast.LENGTH_SHORT).show();
                }
            }
        });

        bold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mainstickerview.getCurrentSticker() instanceof TextSticker) {
                    ((TextSticker) mainstickerview.getCurrentSticker()).setBold(true);
                    mainstickerview.invalidate();
                }else{
                    Toast.makeText(EditImage_Activity3.this, "please add text sticker", Toast.LENGTH_SHORT).show();
                }
            }
        });

        textfont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lists the FontProvider fonts. The chosen name plus .ttf is loaded from assets
                // and applied to the current sticker, which is then resized.
                if (mainstickerview.getCurrentSticker() instanceof TextSticker) {
                List<String> fonts = fontProvider.getFontNames();
                FontsAdapter fontsAdapter = new FontsAdapter(EditImage_Activity3.this, fonts, fontProvider);
                new androidx.appcompat.app.AlertDialog.Builder(EditImage_Activity3.this)
                        .setTitle("SELECT FONT")
                        .setAdapter(fontsAdapter, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // This checks the textsticker field, not the current sticker; the
                                // outer check already required a text sticker when the dialog
                                // opened.
                                if (textsticker instanceof TextSticker) {
                                    String value = fonts.get(which) + ".ttf";
                                    Typeface typeface = Typeface.createFromAsset(getAssets(), value);

                                    ((TextSticker) mainstickerview.getCurrentSticker()).setTypeface(typeface);
                                    ((TextSticker) mainstickerview.getCurrentSticker()).resizeText();
                                    mainstickerview.invalidate();
                                }
                            }
                        }).show();

                }else{
                    Toast.makeText(EditImage_Activity3.this, "please add text sticker", Toast.LENGTH_SHORT).show();
                }
            }
        });

        shadow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shadow, opacity and size panels exclude each other: opening one hides the
                // other two, and each OK button hides only its own panel.
                if (mainstickerview.getCurrentSticker() instanceof TextSticker) {
                    shadowlayout.setVisibility(View.VISIBLE);
                    opacitylayout.setVisibility(View.GONE);
                    sizelayout.setVisibility(View.GONE);
                }else{
                    Toast.makeText(EditImage_Activity3.this, "please add text sticker", Toast.LENGTH_SHORT).show();
                }
            }
        });
        shadowok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shadowlayout.setVisibility(View.GONE);
            }
        });

        txtopacity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mainstickerview.getCurrentSticker() instanceof TextSticker) {
                    opacitylayout.setVisibility(View.VISIBLE);
                    sizelayout.setVisibility(View.GONE);
                    shadowlayout.setVisibility(View.GONE);
                }else{
                    Toast.makeText(EditImage_Activity3.this, "please add text sticker", Toast.LENGTH_SHORT).show();
                }
            }
        });
        opacityok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                opacitylayout.setVisibility(View.GONE);
            }
        });

        size.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mainstickerview.getCurrentSticker() instanceof TextSticker) {
                    sizelayout.setVisibility(View.VISIBLE);
                    shadowlayout.setVisibility(View.GONE);
                    opacitylayout.setVisibility(View.GONE);
                }else{
                    Toast.makeText(EditImage_Activity3.this, "please add text sticker", Toast.LENGTH_SHORT).show();
                }
            }
        });
        sizeok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sizelayout.setVisibility(View.GONE);
            }
        });

        textcolor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Color wheel that starts at white. The current sticker is checked again on OK
                // because the selection can change while the dialog is open.
                if (mainstickerview.getCurrentSticker() instanceof TextSticker) {
                    ColorPickerDialogBuilder.with(EditImage_Activity3.this)
                            .setTitle("select color")
                            .initialColor(Color.WHITE)
                            .wheelType(ColorPickerView.WHEEL_TYPE.CIRCLE)
                            .density(8)
                            .setPositiveButton("ok", new ColorPickerClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                                    if (mainstickerview.getCurrentSticker() instanceof TextSticker) {
                                        ((TextSticker) mainstickerview.getCurrentSticker()).setTextColor(selectedColor);
                                        mainstickerview.invalidate();
                                    }
                                }
                            }).setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).build().show();
                }else{
                    Toast.makeText(EditImage_Activity3.this, "please add text sticker", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Progress is set before the listener is attached, so no alpha change is sent at start-up.
        // The listener passes progress divided by 1.2, cut to an int: 255 gives 212 and 120 gives
        // 100.
        opacitybar.setProgress(255);
        opacitybar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                if (mainstickerview.getCurrentSticker() instanceof TextSticker) {
                    ((TextSticker) mainstickerview.getCurrentSticker()).setAlpha((int) (progress / 1.2));
                    mainstickerview.invalidate();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        shadowbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mainstickerview.getCurrentSticker() instanceof TextSticker) {
                    ((TextSticker) mainstickerview.getCurrentSticker()).setShadow(progress / 8);
                    mainstickerview.invalidate();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        sizebar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mainstickerview.getCurrentSticker() instanceof TextSticker) {
                    // Only sizes from 20 to 90 are applied. Outside that range, for example at 95,
                    // the sticker keeps the last size applied.
                    if (progress>=20 && progress<= 90) {
                        ((TextSticker) mainstickerview.getCurrentSticker()).setTextsize(progress);
                        mainstickerview.invalidate();
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Start-up ends with no bar button highlighted.
        setbtnhighlight(0);
    }


    // Coordinates are given for a 1280x720 layout and scaled to the screen size.
    public void addimages2(int x,int y,int wid,int hei,MaskableFrameLayout layout){
        // Worked example at 1920x1080, where both factors are 1.5: x 726 gives a left margin of
        // 1089, y 157 gives 235.5 rounded to 236, and height 403 gives 604.5 rounded to 605. The
        // layout is detached from its parent first because a view can have only one parent.
        // Re-adding also makes it container's last child, so it is drawn on top.
        int X = Math.round(x * scaleX) ;int Y = Math.round(y*scaleY);int wi = Math.round(wid * scaleX);int he = Math.round(hei*scaleY);
        RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(wi,he);
        params.leftMargin=X;
        params.topMargin=Y;
        if (layout.getParent()!=null){
            ((ViewGroup) layout.getParent()).removeView(layout);
        }
        container.addView(layout,params);
    }
    /**
     * Sets both masks and the frame background, then places masker1 and masker2 at reference
     * coordinates. The position must be 0 to 35, because the arrays have no other entries and the
     * switch no other cases. The order of the two addimages2 calls decides which slot is drawn on
     * top, since the one added last is drawn on top.
     */
    public void setframe(int position)
    {
        masker1.setMask(mask1array[position]);masker2.setMask(mask2array[position]);
        rlt.setBackgroundResource(framesarray[position]);
        switch (position) {
            case 0:
                addimages2(726,157,402,403,masker1);addimages2(182, 341, 222, 324, masker2);
                break;
            case 1:
                addimages2(820,46,339,498,masker1);addimages2(524, 436, 132, 208, masker2);
                break;
            case 2:
                addimages2(605,0,577,349,masker1);addimages2(1086, 343, 163, 219, masker2);
                break;
            case 3:
                addimages2(296,5,564,451,masker1);addimages2(878, 306, 213, 292, masker2);
                break;
            case 4:
                addimages2(670,0,550,511,masker1);addimages2(122, 164, 266, 346, masker2);
                break;
            case 5:
                addimages2(561,356,177,290,masker1);addimages2(26, 121, 400, 541, masker2);
                break;
            case 6:
                addimages2(745,44,389,379,masker1);addimages2(1094, 423, 137, 228, masker2);
                break;
            case 7:
                addimages2(59,84,455,455,masker1);addimages2(889, 392, 165, 286, masker2);
                break;
            case 8:
                addimages2(137,107,353,353,masker1);addimages2(887, 433, 175, 256, masker2);
                break;
            case 9:
                addimages2(656,185,376,303,masker1);addimages2(214, 389, 179, 280, masker2);
                break;
            case 10:
                addimages2(693,457,649,294,masker1);addimages2(213, 33, 365, 306, masker2);
                break;
            case 11:
                addimages2(273,118,486,312,masker1);addimages2(709, 484, 340, 196, masker2);
                break;
            case 12:
                addimages2(237,134,305,457,masker1);addimages2(895, 312, 207, 318, masker2);
                break;
            case 13:
                addimages2(68,149,528,417,masker1);addimages2(747, 428, 140, 248, masker2);
                break;
            case 14:
                addimages2(688,324,315,295,masker1);addimages2(157, 297, 207, 328, masker2);
                break;
            case 15:
                addimages2(800,81,415,415,masker1);addimages2(490, 423, 184, 242, masker2);
                break;
            case 16:
                addimages2(107,126,651,377,masker1);addimages2(921, 401, 120, 210, masker2);
                break;
            case 17:
                addimages2(574,52,306,306,masker1);addimages2(157, 321, 183, 272, masker2);
                break;
            case 18:
                // Here, and in 19, 20 and 23 to 35, masker2 is placed first, so masker1 is drawn
                // above it; the other cases put masker2 on top.
                addimages2(111,205,188,325,masker2);addimages2(381, 0, 696, 437, masker1);
                break;
            case 19:
                addimages2(835,261,261,340,masker2);addimages2(158, 21, 581, 581, masker1);
                break;
            case 20:
                addimages2(946,233,235,332,masker2);addimages2(205, 32, 687, 651, masker1);
                break;
            case 21:
                addimages2(65,155,1103,565,masker1);addimages2(852, 166, 357, 403, masker2);
                break;
            case 22:
                addimages2(245,44,799,676,masker1);addimages2(74, 282, 223, 331, masker2);
                break;
            case 23:
                addimages2(933,228,305,432,masker2);addimages2(181, 106, 688, 493, masker1);
                break;
            case 24:
                addimages2(970,275,165,279,masker2);addimages2(141, 130, 629, 348, masker1);
                break;
            case 25:
                addimages2(1030,312,195,342,masker2);addimages2(340, 44, 641, 510, masker1);
                break;
            case 26:
                addimages2(925,226,243,424,masker2);addimages2(180, 0, 748, 720, masker1);
                break;
            case 27:
                addimages2(972,267,261,334,masker2);addimages2(296, 66, 506, 424, masker1);
                break;
            case 28:
                addimages2(919,286,215,324,masker2);addimages2(162, 60, 516, 342, masker1);
                break;
            case 29:
                addimages2(906,156,254,390,masker2);addimages2(33, 63, 550, 555, masker1);
                break;
            case 30:
                addimages2(835,289,246,319,masker2);addimages2(147, 0, 470, 494, masker1);
                break;
            case 31:
                addimages2(868,189,242,377,masker2);addimages2(88, 0, 660, 562, masker1);
                break;
            case 32:
                addimages2(933,219,245,349,masker2);addimages2(331, 140, 534, 517, masker1);
                break;
            case 33:
                addimages2(131,179,266,405,masker2);addimages2(713, 0, 567, 542, masker1);
                break;
            case 34:
                addimages2(579,333,237,306,masker2);addimages2(857, 22, 350, 365, masker1);
                break;
            case 35:
                addimages2(866,298,215,334,masker2);addimages2(189, 35, 569, 593, masker1);
                break;
        }
    }


    /**
     * Saturation is not applied while dragging; only releasing the bar in onStopTrackingTouch
     * recomputes the images.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Each call builds its own adjusted bitmap, so the two slots get separate copies of the
        // same result.
        t1.setImageBitmap(loadBitmapSat());
        t2.setImageBitmap(loadBitmapSat());
    }


        /**
         * Shows every frame thumbnail. Tapping one applies it through setframe, records it in mPos
         * and positionframe, and rebinds the list so the highlight moves.
         */
        private class FramesAdapter extends RecyclerView.Adapter<FramesAdapter.ViewHolder> {
            @Override
            public int getItemCount() {
                return thumbarray.length;
            }
            @Override
            public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
                Picasso.get().load(thumbarray[holder.getAdapterPosition()]).into(holder.frameimg);
                holder.frameimg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            setframe(holder.getAdapterPosition());
                            mPos=holder.getAdapterPosition();
                            positionframe=mPos;
                            notifyDataSetChanged();
                        }catch (Exception r){r.printStackTrace();}
                    }
                });
                // For the selected row, the pending Picasso load is cancelled so that it cannot
                // later overwrite the bordered thumbnail set here.
                if (mPos==position) {
                    Picasso.get().cancelRequest(holder.frameimg);
                    holder.frameimg.setImageResource(position==0?thumbborderarray[holder.getAdapterPosition()]:thumbborderarray[holder.getAdapterPosition()]);
                }
            }
            @Override
            public FramesAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View layoutView = getLayoutInflater().inflate(R.layout.item_frame, parent, false);
                return new FramesAdapter.ViewHolder(layoutView);
            }
            class ViewHolder extends RecyclerView.ViewHolder {
                ImageView frameimg;
                ViewHolder(View itemView) {
                    super(itemView);
                    frameimg = itemView.findViewById(R.id.item_frame);
                }
            }
        }
        /**
         * Two flows end here. A crop result replaces the bitmap in both slots and re-applies the
         * current frame. An ImagePicker result is filtered and resized to the screen width, inserted into
         * the media store and sent on to cropping, so a pick shows up only after the crop returns.
         */
        @Override
        @SuppressLint("ClickableViewAccessibility")
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // UCrop's output Uri points at the cache file chosen in startCrop.
            if (resultCode == Activity.RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
                final Uri resultUri = UCrop.getOutput(data);
                try {
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), resultUri);

                    // Sets the Bitmap.
                    mainbitmap = bitmap;
                    // New TouchImageViews replace the old ones in the maskers, and t1 and t2 now
                    // point to them, so later saturation changes apply to the new views.
                    rlparams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
                    masker1.removeView(t1);
                    masker2.removeView(t2);
                    t1=new TouchImageView(this);
                    t2=new TouchImageView(this);
                    masker1.addView(t1,rlparams);
                    masker2.addView(t2,rlparams);
                    t1.setImageBitmap(mainbitmap);
                    t2.setImageBitmap(mainbitmap);
                    t1.setZoom(1.5f);t2.setZoom(1.5f);
                    setframe(positionframe);

                    // The saturation source is reset so later changes start from the new image;
                    // the saturation bar keeps its current position.
                    saturationBitmap=mainbitmap;

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }else if(resultCode == UCrop.RESULT_ERROR){
                // A crop error is shown as a toast with the error's text.
                final Throwable cropError = UCrop.getError(data);
                Toast.makeText(this, ""+cropError, Toast.LENGTH_SHORT).show();
            }
            // This check runs for every result, and ImagePicker decides from the codes and data
            // whether the result belongs to it.
            try{
                if (ImagePicker.shouldHandle(requestCode, resultCode, data)) {
                    try {
                        // Only the first picked image is used. A file rejected by ImageFileFilter,
                        // or one that ResizeImage cannot load at screen width, ends with a toast
                        // and no crop.
                        String imagepath = ImagePicker.getImages(data).get(0).getPath();
                        File file=new File(imagepath);
                        ImageFileFilter imageFileFilter=new ImageFileFilter(file);
                        Bitmap bitmap;
                        if (imageFileFilter.accept(new File(imagepath))) {
                            bitmap = resizeImage.getBitmap(imagepath,screenwidth);
                            if (bitmap!=null){
                                Uri imageuri=getImageUri(EditImage_Activity3.this,bitmap);
                                startCrop(imageuri);
                            }else {
                                Toast.makeText(EditImage_Activity3.this, "unable to load image...", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(EditImage_Activity3.this, "Please Select Only Supported Images", Toast.LENGTH_SHORT).show();
                        }
                    }catch (Exception q){
                        Toast.makeText(this, "please select image again", Toast.LENGTH_SHORT).show();
                    }
                }
            }
            catch(Exception e){
                // Any failure outside the inner handler closes the editor and shows a toast.
                finish();
                Toast.makeText(this, "Please Select Image Again", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }


    @Override
    public void onBackPressed() {
        // Leaving asks for confirmation first; No only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Exit!");
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setMessage("Do you really want to exit?").setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        finish();
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onDestroy() {
        // Drops the interstitial reference and dismisses the gallery dialog if it is still
        // showing, so its window is not left attached to a destroyed activity. It also clears the
        // shared lists before releasing the adapters.
        if (admobinterstitial != null) admobinterstitial = null;
        if (adddialogGallary.isShowing()) {
            adddialogGallary.dismiss();
        }
        bitlist.clear();
        stickerlist.clear();
        overlaylist.clear();
        sublist.clear();
        subadapter=null;
        mainAdapter=null;
        framesAdapter=null;
        super.onDestroy();
    }
}
