/*
 * Returns the device advertising id from Google Play services. Any failure is logged and turned
 * into an empty string.
 */
package app.device;

import android.content.Context;

import androidx.annotation.Nullable;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import app.bidding.log.BiddingLog;

public class AdvertisingIdUtil {
    public static String getAdvertisingId(Context context) {
        AdvertisingIdClient.Info adInfo = fetchAdvertisingInfo(context);
        if (null == adInfo) {
            // No advertising info gives an empty string rather than null.
            return "";
        }
        return adInfo.getId();
    }

    @Nullable
    private static AdvertisingIdClient.Info fetchAdvertisingInfo(Context context) {
        try {
            // This library call blocks and throws IllegalStateException on the main thread; the
            // generic catch below turns that into null, so main-thread callers get an empty id.
            return AdvertisingIdClient.getAdvertisingIdInfo(context);
        } catch (GooglePlayServicesNotAvailableException exception) {
            BiddingLog.logError("Utils", "Failed to get AdvertisingIdClient: ", exception);
            return null;
        } catch (GooglePlayServicesRepairableException exception) {
            BiddingLog.logError("Utils", "Failed to get AdvertisingIdClient: ", exception);
            return null;
        } catch (Exception exception) {
            BiddingLog.logError("Utils", "Failed to get AdvertisingIdClient: ", exception);
            return null;
        }
    }
}
