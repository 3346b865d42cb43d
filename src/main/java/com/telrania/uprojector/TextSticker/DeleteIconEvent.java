/*
 * On release it calls StickerView.removeCurrentSticker, which does nothing when no sticker is
 * selected.
 */
package com.telrania.uprojector.TextSticker;

import android.view.MotionEvent;

/** Removes the current sticker. */
public class DeleteIconEvent implements StickerIconEvent {

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        stickerView.removeCurrentSticker();
    }
}
