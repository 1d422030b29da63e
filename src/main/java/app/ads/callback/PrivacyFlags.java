package app.ads.callback;

/**
 * Process-wide mutable flags for interstitial and video display, shared by every caller. Both
 * times start at 0 until assigned.
 */
public class PrivacyFlags {
    public static boolean interstitialShown = false;
    public static long interstitialTime = 0;
    public static boolean videoShown = false;
    public static long videoTime = 0;
}
