/*
 * RenderScript stand-in (Robolectric shadow, registered in robolectric.properties): types are
 * plain Java objects carrying their element and size (read by Type's own getters), made without
 * the native driver.
 */
package app.stubs.renderscript;

import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.Type;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

@Implements(Type.class)
public class ShadowType extends ShadowBaseObj {

    @Implementation
    protected static Type createXY(RenderScript rs, Element e, int dimX, int dimY) {
        Type type = Shadow.newInstanceOf(Type.class);
        ReflectionHelpers.setField(type, "mElement", e);
        ReflectionHelpers.setField(type, "mDimX", dimX);
        ReflectionHelpers.setField(type, "mDimY", dimY);
        ReflectionHelpers.setField(type, "mElementCount", dimX * dimY);
        return type;
    }
}
