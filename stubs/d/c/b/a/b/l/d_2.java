package d.c.b.a.b.l;

import android.util.Log;

/** Stand-in for the ads SDK's error log (obfuscated as d.c.b.a.b.l.d; the SDK is not served). */
public class d_2 {

    public static void T1(String message, Throwable error) {
        Log.e("Ads", message, error);
    }

    public static void P1(String message, Throwable error) {
        Log.e("Ads", message, error);
    }
}
