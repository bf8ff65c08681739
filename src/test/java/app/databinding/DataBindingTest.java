/*
 * Checks two things. First, that HomeActivity's layout is bound into a HomeBinding, with the
 * included help layout given its own LayoutHelpBindingImpl, and that the pending bindings have run
 * by the end of setup. Second, that DataBindingUtil returns null for a layout that has no binding,
 * and that BokehDataBinderMapper rejects a view with no tag or with a tag that belongs to another
 * layout.
 */
package app.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.zalmera.bokeheffect.R;
import com.zalmera.bokeheffect.view.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ui.binding.HomeBinding;
import app.ui.binding.LayoutHelpBindingImpl;

/** Layouts resolve to their bindings through DataBindingUtil and the app's mappers. */
@RunWith(RobolectricTestRunner.class)
public class DataBindingTest {

    @Test
    public void homeScreenIsBoundThroughItsMapperWithTheHelpLayoutInSlot10() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        HomeBinding binding = (HomeBinding) activity.binding;
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The binding's root is the first child of the content frame, so the activity used this
        // binding's root as its content view.
        assertSame(content.getChildAt(0), binding.getRoot());
        // Slot 11 is filled by id, slot 10 by the include's own binding, not by its root view.
        assertSame(binding.getRoot().findViewById(R.id.imgHomeBg), binding.imgHomeBg);
        LayoutHelpBindingImpl help = (LayoutHelpBindingImpl) binding.helpBinding;
        // The include keeps a root view of its own, nested directly under the home root, rather
        // than being merged into it.
        assertNotSame(binding.getRoot(), help.getRoot());
        assertSame(binding.getRoot(), help.getRoot().getParent());
        // helpPanel is the include's root view itself, not a child of that root.
        assertSame(help.getRoot(), help.helpPanel);
        // The rebind posted to the main thread ran: nothing pending, listeners wired.
        assertFalse(binding.hasPendingBindings());
        assertTrue(binding.galleryOneText.hasOnClickListeners());
        assertTrue(help.closeHelp.hasOnClickListeners());
    }

    @Test
    public void mapperResolvesOnlyTaggedRootsOfItsLayouts() {
        Context context = RuntimeEnvironment.getApplication();
        LayoutInflater inflater = LayoutInflater.from(context);
        assertTrue(DataBindingUtil.inflate(inflater, R.layout.activity_home, null, false)
                instanceof HomeBinding);
        // A framework layout has no binding tag on its root, so no binding is made and null is
        // returned.
        assertNull(DataBindingUtil.inflate(inflater, android.R.layout.simple_list_item_1, null,
                false));
        BokehDataBinderMapper mapper = new BokehDataBinderMapper();
        // A plain View with no tag, given to the mapper directly.
        View view = new View(context);
        try {
            mapper.getDataBinder(null, view, R.layout.activity_home);
            fail();
        } catch (RuntimeException e) {
            assertEquals("view must have a tag", e.getMessage());
        }
        // The tag is valid, but it belongs to the help layout while activity_home is requested, so
        // the mapper refuses it and names both in its message.
        view.setTag("layout/layout_help_0");
        try {
            mapper.getDataBinder(null, view, R.layout.activity_home);
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("The tag for activity_home is invalid. Received: layout/layout_help_0",
                    e.getMessage());
        }
    }
}
