/*
 * Shares a file by wrapping its path in a content URI of the app's FileProvider and sending it
 * with ACTION_SEND. The per-app methods fix the target package and report whether the send
 * started; the system methods open a chooser instead.
 */
package com.weltaria.app.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Sends an image or video file to another app. Files go out as content URIs of the app's
 * FileProvider ("&lt;package&gt;.fileprovider", paths in res/xml/share_paths.xml).
 */
public class ShareHelper {
    public static boolean shareImageMessenger(Activity activity, String path) {
        // Each per-app method only names the target package; shareTo does the install check and
        // the send.
        return shareTo(activity, path, "com.facebook.orca");
    }

    public static boolean shareImageFacebook(Activity activity, String path) {
        return shareTo(activity, path, "com.facebook.katana");
    }

    public static boolean shareImageWhatsApp(Activity activity, String path) {
        return shareTo(activity, path, "com.whatsapp");
    }

    public static boolean shareImageInstagram(Activity activity, String path) {
        return shareTo(activity, path, "com.instagram.android");
    }

    /** Opens a chooser for the image. */
    public static void shareImageSystem(Activity activity, String path) {
        // A null title leaves the chooser with its default heading; an unconfigured path throws
        // from sendIntent here, because nothing catches it.
        activity.startActivity(Intent.createChooser(sendIntent(activity, path, "image/*"), null));
    }

    /** Opens a chooser for the video. */
    public static void shareVideoSystem(Activity activity, String path) {
        activity.startActivity(Intent.createChooser(sendIntent(activity, path, "video/*"), null));
    }

    /** Sends the image to the app pkg; false when that app is not installed or the send fails. */
    private static boolean shareTo(Activity activity, String path, String pkg) {
        try {
            // Throws NameNotFoundException when the package is absent, before any intent is built.
            activity.getPackageManager().getPackageInfo(pkg, 0);
            Intent intent = sendIntent(activity, path, "image/*");
            intent.setPackage(pkg);
            activity.startActivity(intent);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            ResourceHelper.log("share", pkg + " not installed");
            return false;
        } catch (Exception e) {
            ResourceHelper.log("share", "share to " + pkg + " failed: " + e);
            return false;
        }
    }

    private static Intent sendIntent(Activity activity, String path, String type) {
        // getUriForFile gives a content URI only for files under the roots the provider
        // configures.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(type);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // The receiving app can read the content URI only with this grant.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }
}
