package com.telrania.uprojector.view;

import android.content.Context;
import android.util.AttributeSet;

/** The effect tiles' round image; hdodenhof's CircleImageView does the drawing. */
public class CircleImageView extends de.hdodenhof.circleimageview.CircleImageView {
    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
