/*
 * Tracks soft-keyboard visibility from the global layout passes of the window's decor view and
 * reports each change once to an optional listener. Call register() to start and release() to stop
 * and drop the listener.
 */
package com.weltaria.game;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches the visible frame of the activity's window: when it shrinks by more than a quarter of
 * the screen the soft keyboard is taken as shown, when it grows back as hidden.
 */
public class KeyboardStatusWatcher implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface OnKeyboardStatusChangeListener {
        void onKeyboardShow(int keyboardHeight);

        void onKeyboardHide(int keyboardHeight);
    }

    private final View decorView;
    private OnKeyboardStatusChangeListener listener;
    /**
     * Last reported state. Callbacks fire only when it changes, so repeated layouts while the
     * keyboard stays up are silent.
     */
    private boolean showing;
    private int keyboardHeight;

    public KeyboardStatusWatcher(Activity activity) {
        decorView = activity.getWindow().getDecorView();
    }

    public void register() {
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void release() {
        decorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        listener = null;
    }

    public void setOnKeyboardStatusChangeListener(OnKeyboardStatusChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onGlobalLayout() {
        Rect frame = new Rect();
        decorView.getWindowVisibleDisplayFrame(frame);
        int screenHeight = decorView.getRootView().getHeight();
        // The height hidden below the visible frame. With a 2000 px root and frame.bottom at 1200,
        // hidden is 800, which is above the 500 threshold, so the keyboard counts as shown with a
        // height of 800.
        int hidden = screenHeight - frame.bottom;
        if (!showing && hidden > screenHeight / 4) {
            showing = true;
            keyboardHeight = hidden;
            if (listener != null) {
                listener.onKeyboardShow(keyboardHeight);
            }
        } else if (showing && hidden <= screenHeight / 4) {
            showing = false;
            if (listener != null) {
                // Reports the height recorded when the keyboard was shown, not the current gap.
                listener.onKeyboardHide(keyboardHeight);
            }
        }
    }
}
