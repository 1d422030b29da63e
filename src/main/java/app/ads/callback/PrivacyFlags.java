package app.ads.callback;

/**
 * Process-wide mutable flags and start times, shared by every caller: the keyboard-control flag
 * the channel sets, the main activity's isA2AB2B(), and when the launcher and the main activity
 * were created. Both times start at 0 until assigned.
 */
public class PrivacyFlags {
    public static boolean ignoreFlutterKeyboardControl = false;
    public static long mainActCreateTime = 0;
    public static boolean isA2AB2B = false;
    public static long launchTime = 0;
}
