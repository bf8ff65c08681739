/*
 * RenderScript stand-in (Robolectric shadow, registered in robolectric.properties): a context
 * with no native driver. Its class set-up (which loads the native library) is skipped, and
 * create() hands out a plain context object.
 */
package app.stubs.renderscript;

import android.content.Context;
import android.renderscript.RenderScript;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

@Implements(RenderScript.class)
public class ShadowRenderScript {

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static RenderScript create(Context ctx) {
        return Shadow.newInstanceOf(RenderScript.class);
    }
}
