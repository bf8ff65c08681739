/*
 * RenderScript stand-in (Robolectric shadow, registered in robolectric.properties): elements are
 * plain Java objects carrying their type, made without the native driver.
 */
package app.stubs.renderscript;

import android.renderscript.Element;
import android.renderscript.RenderScript;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

@Implements(Element.class)
public class ShadowElement extends ShadowBaseObj {

    /** Four unsigned bytes a cell, as an ARGB_8888 bitmap holds them. */
    @Implementation
    protected static Element U8_4(RenderScript rs) {
        Element element = Shadow.newInstanceOf(Element.class);
        ReflectionHelpers.setField(element, "mType", Element.DataType.UNSIGNED_8);
        ReflectionHelpers.setField(element, "mKind", Element.DataKind.USER);
        ReflectionHelpers.setField(element, "mVectorSize", 4);
        ReflectionHelpers.setField(element, "mSize", 4);
        return element;
    }
}
