package com.telrania.uprojector.TextSticker;

import android.view.MotionEvent;

/** What a BitmapStickerIcon does when touched; the StickerView hands it the touch. */
public interface StickerIconEvent {

    default void onActionDown(StickerView stickerView, MotionEvent event) {
    }

    default void onActionMove(StickerView stickerView, MotionEvent event) {
    }

    void onActionUp(StickerView stickerView, MotionEvent event);
}
