/*
 * Connects an EffectActivity to its layout by storing the effectsrecycler view in effectrecycler
 * and forwarding debounced clicks on done to doneclick. It keeps the done view so unbind can clear
 * the field and remove that listener; calling unbind a second time throws.
 */
package com.telrania.uprojector;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class EffectActivity_ViewBinding implements Unbinder {
    private EffectActivity target;

    private View view7f0800c4;

    public EffectActivity_ViewBinding(EffectActivity target) {
        // Searches the activity's whole window decor view for both ids.
        this(target, target.getWindow().getDecorView());
    }

    public EffectActivity_ViewBinding(final EffectActivity target, View source) {
        this.target = target;

        View view;
        target.effectrecycler = Utils.findRequiredViewAsType(source, R.id.effectsrecycler, "field 'effectrecycler'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.done, "method 'doneclick'");
        view7f0800c4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.doneclick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        EffectActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.effectrecycler = null;

        view7f0800c4.setOnClickListener(null);
        view7f0800c4 = null;
    }
}
