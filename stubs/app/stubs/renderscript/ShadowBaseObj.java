/*
 * RenderScript stand-in (Robolectric shadow, registered in robolectric.properties): Robolectric
 * runs no RenderScript, so the stand-in objects are plain Java ones with no native side; their
 * finalizer and destroy have nothing to free.
 */
package app.stubs.renderscript;

import android.renderscript.BaseObj;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(BaseObj.class)
public class ShadowBaseObj {

    @Implementation
    protected void finalize() {
    }

    @Implementation
    protected void destroy() {
    }
}
