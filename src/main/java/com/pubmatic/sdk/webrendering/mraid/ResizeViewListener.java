package com.pubmatic.sdk.webrendering.mraid;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Listener for events of the resize view and its close button.
 */
interface ResizeViewListener {

    /**
     * Close button of resize view is clicked.
     */
    void onCloseClicked();

    /**
     * Updates the close button reference.
     *
     * @param xButton a close button view that can be null.
     */
    void setCloseView(@Nullable final View xButton);

    /**
     * Enables or disables handling of back press.
     *
     * @param isEnable true, if physical back button of the device should be handled by this module.
     */
    boolean setBackPressEnabled(boolean isEnable);

    /**
     * Called when a view has been attached.
     *
     * @param view the attached view.
     */
    void onViewAttached(@NonNull View view);

    /**
     * Asked orientation is locked.
     */
    void onOrientationLocked();

    /**
     * Resize has been started.
     */
    void onResizeStarted();

    /**
     * Resize has been completed.
     */
    void onResizeCompleted();

    /**
     * Callback to when resize view is added to the parent view.
     *
     * @param resizeView resize view which is added to the parent view.
     */
    void onResizeViewAdded(final View resizeView);

    /**
     * Notifies when the webview's URL has been changed.
     *
     * @param url to notify the event.
     */
    void onUrlChanged(String url);

    /**
     * To notify listener that back press event is requested by the user.
     */
    void onBackPressed();
}
