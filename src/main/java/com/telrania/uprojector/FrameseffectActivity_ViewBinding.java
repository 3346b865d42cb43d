/*
 * Wires the views of FrameseffectActivity. The constructor looks up each required view under a
 * root view, stores it in the activity's fields, attaches debounced click listeners that forward
 * to the activity's handler methods, and reads two colours. The one-argument constructor uses the
 * window's decor view as the root, so it must run after the activity's content view is set.
 * unbind() clears the activity's view fields and detaches all thirteen listeners; target is the
 * only sign the binding is live, so a second unbind() throws.
 */
package com.telrania.uprojector;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds FrameseffectActivity's annotated views, colours and click handlers under one root view;
 * a second unbind() throws.
 */
public class FrameseffectActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind(), which clears it first so that a repeated call is
     * caught.
     */
    private FrameseffectActivity target;
    /**
     * These thirteen views are kept only so unbind() can remove their click listeners; four are
     * also stored on the activity, while the *click, closeseek and done views are held only here.
     */
    private View viewBlendbtn;
    private View viewBokehclick;
    private View viewBorderclick;
    private View viewCloseseek;
    private View viewCategorybtn;
    private View viewDeleteframe;
    private View viewDone;
    private View viewDownloadclick;
    private View viewEffectclick;
    private View viewHideclick;
    private View viewSave;
    private View viewSpaceclick;
    private View viewTemplateclick;

    /**
     * Searching from the decor view finds ids anywhere in the window, including inside the content
     * view.
     */
    public FrameseffectActivity_ViewBinding(FrameseffectActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public FrameseffectActivity_ViewBinding(final FrameseffectActivity target, View source) {
        this.target = target;

        // Reused for each element that has a click method, whether or not it also fills an
        // activity field.
        View view;
        // If the id is absent or the view has another type, this throws an IllegalStateException
        // whose message contains this description, so a layout that drops any of these ids fails
        // at bind time rather than at first use.
        target.spaceimg = Utils.findRequiredViewAsType(source, R.id.spaceimg, "field 'spaceimg'", ImageView.class);
        target.spacetext = Utils.findRequiredViewAsType(source, R.id.spacetext, "field 'spacetext'", TextView.class);
        target.templateimg = Utils.findRequiredViewAsType(source, R.id.templateimg, "field 'templateimg'", ImageView.class);
        target.bokehimg = Utils.findRequiredViewAsType(source, R.id.bokehimg, "field 'bokehimg'", ImageView.class);
        target.borderimg = Utils.findRequiredViewAsType(source, R.id.borderimg, "field 'borderimg'", ImageView.class);
        target.effectimg = Utils.findRequiredViewAsType(source, R.id.effectimg, "field 'effectimg'", ImageView.class);
        target.templatetext = Utils.findRequiredViewAsType(source, R.id.templatetext, "field 'templatetext'", TextView.class);
        target.bokehtext = Utils.findRequiredViewAsType(source, R.id.bokehtext, "field 'bokehtext'", TextView.class);
        target.bordertext = Utils.findRequiredViewAsType(source, R.id.bordertext, "field 'bordertext'", TextView.class);
        target.effecttext = Utils.findRequiredViewAsType(source, R.id.effecttext, "field 'effecttext'", TextView.class);
        // For a view that is both a field and a click target, it is looked up once untyped and
        // then cast for the field, so an error message names both the field and the method.
        view = Utils.findRequiredView(source, R.id.deleteframe, "field 'deleteframe' and method 'deleteframeclick'");
        target.deleteframe = Utils.castView(view, R.id.deleteframe, "field 'deleteframe'", ImageView.class);
        viewDeleteframe = view;
        // A DebouncingOnClickListener drops a second click that arrives before the main thread
        // re-enables clicks, so a quick double tap calls deleteframeclick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.deleteframeclick(p0);
            }
        });
        target.hideview = Utils.findRequiredViewAsType(source, R.id.hideview, "field 'hideview'", ImageButton.class);
        target.effectlayout = Utils.findRequiredViewAsType(source, R.id.effectlayout, "field 'effectlayout'", LinearLayout.class);
        target.effectrecycler = Utils.findRequiredViewAsType(source, R.id.effectrecycler, "field 'effectrecycler'", RecyclerView.class);
        target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
        // saveclick receives the clicked view as its argument, which here is always the save view.
        view = Utils.findRequiredView(source, R.id.save, "field 'save' and method 'saveclick'");
        target.save = Utils.castView(view, R.id.save, "field 'save'", ImageView.class);
        viewSave = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.saveclick(p0);
            }
        });
        target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
        target.seeky = Utils.findRequiredViewAsType(source, R.id.seeky, "field 'seeky'", SeekBar.class);
        view = Utils.findRequiredView(source, R.id.blendbtn, "field 'blendbtn' and method 'blendclick'");
        target.blendbtn = Utils.castView(view, R.id.blendbtn, "field 'blendbtn'", ImageView.class);
        viewBlendbtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.blendclick(p0);
            }
        });
        target.seekylayout = Utils.findRequiredViewAsType(source, R.id.seekylayout, "field 'seekylayout'", LinearLayout.class);
        target.loadingimg = Utils.findRequiredViewAsType(source, R.id.loadingimg, "field 'loadingimg'", ImageView.class);
        target.serverrecycler = Utils.findRequiredViewAsType(source, R.id.serverrecycler, "field 'serverrecycler'", RecyclerView.class);
        // categorybtn forwards to commonclick, a handler not named after its view; the handler
        // receives the button as p0.
        view = Utils.findRequiredView(source, R.id.categorybtn, "field 'categorybtn' and method 'commonclick'");
        target.categorybtn = Utils.castView(view, R.id.categorybtn, "field 'categorybtn'", Button.class);
        viewCategorybtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.commonclick(p0);
            }
        });
        target.rootview = Utils.findRequiredViewAsType(source, R.id.rootview, "field 'rootview'", RelativeLayout.class);
        target.adContainer = Utils.findRequiredViewAsType(source, R.id.adContainer, "field 'adContainer'", LinearLayout.class);
        target.serverlayout = Utils.findRequiredViewAsType(source, R.id.serverlayout, "field 'serverlayout'", LinearLayout.class);
        // From here on, views are bound only for their click handlers; no activity field receives
        // them.
        view = Utils.findRequiredView(source, R.id.bokehclick, "method 'bokehclick'");
        viewBokehclick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.bokehclick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.borderclick, "method 'borderclick'");
        viewBorderclick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.borderclick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.closeseek, "method 'closeseek'");
        viewCloseseek = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.closeseek(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.done, "method 'doneclick'");
        viewDone = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.doneclick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.downloadclick, "method 'downloadclick'");
        viewDownloadclick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.downloadclick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.effectclick, "method 'effectclick'");
        viewEffectclick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.effectclick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.hideclick, "method 'hideclick'");
        viewHideclick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.hideclick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.spaceclick, "method 'spaceclick'");
        viewSpaceclick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.spaceclick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.templateclick, "method 'templateclick'");
        viewTemplateclick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.templateclick(p0);
            }
        });

        // Colours resolve against the root view's context, so they follow that context's theme and
        // configuration at bind time.
        Context context = source.getContext();
        target.deactivecolor = ContextCompat.getColor(context, R.color.deactiveclick);
        target.activecolor = ContextCompat.getColor(context, R.color.activeclick);
    }

    @Override
    public void unbind() {
        FrameseffectActivity target = this.target;
        // A second unbind() fails fast instead of clearing fields on an activity that was already
        // released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // With these fields nulled, the activity no longer keeps the views alive; any activity
        // code that reads them after unbind() gets a NullPointerException.
        target.spaceimg = null;
        target.spacetext = null;
        target.templateimg = null;
        target.bokehimg = null;
        target.borderimg = null;
        target.effectimg = null;
        target.templatetext = null;
        target.bokehtext = null;
        target.bordertext = null;
        target.effecttext = null;
        target.deleteframe = null;
        target.hideview = null;
        target.effectlayout = null;
        target.effectrecycler = null;
        target.container = null;
        target.save = null;
        target.recycler = null;
        target.seeky = null;
        target.blendbtn = null;
        target.seekylayout = null;
        target.loadingimg = null;
        target.serverrecycler = null;
        target.categorybtn = null;
        target.rootview = null;
        target.adContainer = null;
        target.serverlayout = null;

        // Removing each listener drops the view's reference to the anonymous class, which captures
        // the activity.
        viewBlendbtn.setOnClickListener(null);
        viewBlendbtn = null;
        viewBokehclick.setOnClickListener(null);
        viewBokehclick = null;
        viewBorderclick.setOnClickListener(null);
        viewBorderclick = null;
        viewCloseseek.setOnClickListener(null);
        viewCloseseek = null;
        viewCategorybtn.setOnClickListener(null);
        viewCategorybtn = null;
        viewDeleteframe.setOnClickListener(null);
        viewDeleteframe = null;
        viewDone.setOnClickListener(null);
        viewDone = null;
        viewDownloadclick.setOnClickListener(null);
        viewDownloadclick = null;
        viewEffectclick.setOnClickListener(null);
        viewEffectclick = null;
        viewHideclick.setOnClickListener(null);
        viewHideclick = null;
        viewSave.setOnClickListener(null);
        viewSave = null;
        viewSpaceclick.setOnClickListener(null);
        viewSpaceclick = null;
        viewTemplateclick.setOnClickListener(null);
        viewTemplateclick = null;
    }
}
