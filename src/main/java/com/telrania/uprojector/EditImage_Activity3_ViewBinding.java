/*
 * Connects an EditImage_Activity3 to its inflated layout. The constructor looks up each required
 * view by id and stores it in the activity's fields. It also attaches click handlers that forward
 * to the activity's hideclick, frameclick, textclick, galclick, stickerclick, overlayclick,
 * saturationclick and saveclick methods, and reads two colours into activecolor and deactivecolor.
 * The binding keeps the activity and every clickable view in its own fields, so unbind can later
 * null the activity's fields and detach those listeners. It must be built after the layout is on
 * screen, because every lookup searches the given view tree, and unbind works only once.
 */
package com.telrania.uprojector;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrania.uprojector.TextSticker.StickerView;

/**
 * One instance serves one activity for one bind; after unbind it cannot be reused, and binding
 * again needs a new instance.
 */
public class EditImage_Activity3_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled first thing in unbind, so a null value marks the binding
     * as already released.
     */
    private EditImage_Activity3 target;

    /**
     * The view7f0800f4 field and the seven like it below each hold a view that got a click
     * listener, kept only so unbind can remove that listener; hide_view's view is also stored on
     * the activity, the seven buttons are not.
     */
    private View view7f0800f4;

    private View view7f0800e6;

    private View view7f0801f3;

    private View view7f0800eb;

    private View view7f0801d1;

    private View view7f080162;

    private View view7f080184;

    private View view7f08018c;

    /**
     * Binds against the activity's window decor view, which contains the content layout, so every
     * id is searched through the whole window hierarchy.
     */
    public EditImage_Activity3_ViewBinding(EditImage_Activity3 target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each required lookup throws, naming the quoted field or method, if the id is absent from
     * source or the view has another type; a layout change that drops or retypes one of these
     * views therefore breaks construction instead of leaving a null field.
     */
    public EditImage_Activity3_ViewBinding(final EditImage_Activity3 target, View source) {
        this.target = target;

        View view;
        target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
        target.maincontainer=Utils.findRequiredViewAsType(source, R.id.maincontainer, "field 'maincontainer'", RelativeLayout.class);


        // Id and field names differ here: the framelayout id fills rlt and stickerlayout fills
        // stLt, just as mainrecycler fills mainrecyler below, so renaming either side needs the
        // matching lookup changed too.
        target.rlt = Utils.findRequiredViewAsType(source, R.id.framelayout, "field 'rlt'", RelativeLayout.class);

        target.stLt = Utils.findRequiredViewAsType(source, R.id.stickerlayout, "field 'stLt'", RelativeLayout.class);
        target.masker1 = Utils.findRequiredViewAsType(source, R.id.masker1, "field 'masker1'", MaskableFrameLayout.class);
        target.masker2 = Utils.findRequiredViewAsType(source, R.id.masker2, "field 'masker2'", MaskableFrameLayout.class);
        target.mainstickerview = Utils.findRequiredViewAsType(source, R.id.mainstickerview, "field 'mainstickerview'", StickerView.class);

        target.frameimg = Utils.findRequiredViewAsType(source, R.id.frameimg, "field 'frameimg'", ImageView.class);
        target.textimg = Utils.findRequiredViewAsType(source, R.id.textimg, "field 'textimg'", ImageView.class);
        target.galimg = Utils.findRequiredViewAsType(source, R.id.galimg, "field 'galimg'", ImageView.class);
        target.saturationimg = Utils.findRequiredViewAsType(source, R.id.saturationimg, "field 'saturationimg'", ImageView.class);
        target.stickerimg = Utils.findRequiredViewAsType(source, R.id.stickerimg, "field 'stickerimg'", ImageView.class);
        target.overlayimg = Utils.findRequiredViewAsType(source, R.id.overlayimg, "field 'overlayimg'", ImageView.class);
        target.saveimg = Utils.findRequiredViewAsType(source, R.id.saveimg, "field 'saveimg'", ImageView.class);

        target.frametext = Utils.findRequiredViewAsType(source, R.id.frametext, "field 'frametext'", TextView.class);
        target.texttext = Utils.findRequiredViewAsType(source, R.id.texttext, "field 'texttext'", TextView.class);
        target.saturationtext = Utils.findRequiredViewAsType(source, R.id.saturationtext, "field 'saturationtext'", TextView.class);
        target.stickertext = Utils.findRequiredViewAsType(source, R.id.stickertext, "field 'stickertext'", TextView.class);
        target.overlaytext = Utils.findRequiredViewAsType(source, R.id.overlaytext, "field 'overlaytext'", TextView.class);
        target.savetext = Utils.findRequiredViewAsType(source, R.id.savetext, "field 'savetext'", TextView.class);
        target.galtext = Utils.findRequiredViewAsType(source, R.id.galtext, "field 'galtext'", TextView.class);


        target.mainrecyler = Utils.findRequiredViewAsType(source, R.id.mainrecycler, "field 'mainrecyler'", RecyclerView.class);
        target.subrecycler = Utils.findRequiredViewAsType(source, R.id.subrecycler, "field 'subrecycler'", RecyclerView.class);

        target.framerecycler=Utils.findRequiredViewAsType(source, R.id.framerecycler, "field 'framerecycler'", RecyclerView.class);

        // hide_view is both a field and a click source: it is first found as a plain View, then
        // cast to ImageButton for the field, and the same View reference is kept for unbind.
        view = Utils.findRequiredView(source, R.id.hide_view, "field 'hide_view' and method 'hideclick'");
        target.hide_view = Utils.castView(view, R.id.hide_view, "field 'hide_view'", ImageButton.class);
        view7f0800f4 = view;
        // A DebouncingOnClickListener drops any click that arrives before the main thread has run
        // the re-enable posted by the previous debounced click, across all such listeners, so a
        // quick double tap calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.hideclick(p0);
            }
        });

        target.rootview=Utils.findRequiredViewAsType(source, R.id.rootview, "field 'rootview'", RelativeLayout.class);
        target.seekBarSaturation=Utils.findRequiredViewAsType(source, R.id.seekbar_saturation, "field 'seekBarSaturation'", SeekBar.class);



        // The seven toolbar buttons are needed only for their clicks, so they get no activity
        // field; each handler passes the clicked view straight through to the activity.
        view = Utils.findRequiredView(source, R.id.framebtn, "method 'frameclick'");
        view7f0800e6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.frameclick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.textbtn, "method 'textclick'");
        view7f0801f3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.textclick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.galbtn, "method 'galclick'");
        view7f0800eb = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.galclick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.stickerbtn, "method 'stickerclick'");
        view7f0801d1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.stickerclick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.overlaybtn, "method 'overlayclick'");
        view7f080162 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.overlayclick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.saturationbtn, "method 'saturationclick'");
        view7f080184 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.saturationclick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.savebtn, "method 'saveclick'");
        view7f08018c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.saveclick(p0);
            }
        });

        // Both colours are resolved once here through the source view's context, so activecolor
        // and deactivecolor hold plain colour ints that do not change after binding.
        Context context = source.getContext();
        target.activecolor = ContextCompat.getColor(context,R.color.selected_color);
        target.deactivecolor = ContextCompat.getColor(context,R.color.white);
    }

    /**
     * Nulls every field the constructor set on the activity, then removes each click listener so
     * the button views no longer hold listeners that reference the activity.
     */
    @Override
    public void unbind() {
        EditImage_Activity3 target = this.target;
        // A second call throws, because target is cleared on the first; it is cleared before any
        // field so the binding drops the activity even if a later step fails.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.container = null;
        target.maincontainer=null;
        target.rlt = null;
        target.stLt = null;
        target.masker1 = null;
        target.masker2 = null;
        target.mainstickerview = null;
        target.frameimg = null;
        target.textimg = null;
        target.galimg = null;
        target.saturationimg = null;
        target.stickerimg = null;
        target.overlayimg = null;
        target.saveimg = null;
        target.frametext = null;
        target.texttext = null;
        target.saturationtext = null;
        target.stickertext = null;
        target.overlaytext = null;
        target.savetext = null;
        target.galtext = null;
        target.mainrecyler = null;
        target.subrecycler = null;
        target.framerecycler=null;
        target.hide_view = null;
        target.rootview=null;
        target.seekBarSaturation=null;

        // Each listener is removed before its reference is dropped; in the other order there would
        // be no handle left to detach it.
        view7f0800f4.setOnClickListener(null);
        view7f0800f4 = null;
        view7f0800e6.setOnClickListener(null);
        view7f0800e6 = null;
        view7f0801f3.setOnClickListener(null);
        view7f0801f3 = null;
        view7f0800eb.setOnClickListener(null);
        view7f0800eb = null;
        view7f0801d1.setOnClickListener(null);
        view7f0801d1 = null;
        view7f080162.setOnClickListener(null);
        view7f080162 = null;
        view7f080184.setOnClickListener(null);
        view7f080184 = null;
        view7f08018c.setOnClickListener(null);
        view7f08018c = null;
    }
}
