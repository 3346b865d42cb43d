/*
 * On release it toggles the selected sticker's horizontal mirror flag, so a second flip undoes the
 * first.
 */
package com.telrania.uprojector.TextSticker;

import android.view.MotionEvent;

/** Mirrors the current sticker horizontally. */
public class FlipHorizontallyEvent implements StickerIconEvent {

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        stickerView.flipCurrentSticker(true);
    }
}
