package d.c.b.a.e.a;

import android.os.RemoteException;

/**
 * Stand-in for the ads SDK's AdLoader builder (obfuscated as d.c.b.a.e.a.ul2; the SDK is not
 * served): holds the native-ad listener and the AdListener; {@code s3()} builds the loader.
 */
public class ul2 {
    public j5 nativeAdListener;
    public kk2 adListener;

    /** forUnifiedNativeAd. */
    public void i2(j5 listener) throws RemoteException {
        nativeAdListener = listener;
    }

    /** withAdListener. */
    public void f2(kk2 listener) throws RemoteException {
        adListener = listener;
    }

    /** build: the loader is this builder's state. */
    public ul2 s3() throws RemoteException {
        return this;
    }
}
