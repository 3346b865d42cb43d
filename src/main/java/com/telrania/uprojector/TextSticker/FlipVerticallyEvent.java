/*
 * Passes false to flipCurrentSticker, which toggles the vertical flag; with no selection nothing
 * happens.
 */
package com.telrania.uprojector.TextSticker;

import android.view.MotionEvent;

/** Mirrors the current sticker vertically. */
public class FlipVerticallyEvent implements StickerIconEvent {

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        stickerView.flipCurrentSticker(false);
    }
}
