package d.c.b.a.e.a;

import android.content.Context;

/**
 * Stand-in for the ads SDK's call that makes an AdLoader builder (obfuscated as d.c.b.a.e.a.jl2;
 * the SDK is not served).
 */
public class jl2 {
    public jl2(al2 clientApi, Context context, String adUnitId, jb adapterCreator) {
    }

    /** Runs the call: the builder for the ad unit. */
    public Object b(Context context, boolean remote) {
        return new ul2();
    }
}
