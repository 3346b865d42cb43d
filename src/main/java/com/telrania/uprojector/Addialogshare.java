package com.telrania.uprojector;

import android.content.Context;

/**
 * The ad dialog shown before the finished image opens; the same as Addialogmain.
 */
public class Addialogshare extends Addialogmain {

    public Addialogshare(Context context) {
        super(context);
    }
}
