/*
 * Maps data-binding layout resource ids to their generated binding classes. A static table turns
 * each known layout id into a local code from 1 to 6. getDataBinder looks up that code, checks
 * that the root view's tag is the matching "layout/<name>_0" string, and builds that layout's
 * binding. Layout ids not in the table give null. collectDependencies supplies two further mappers
 * alongside this one.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalmera.bokeheffect.R;

import app.bokeh.core.CoreDataBinderMapper;
import app.ui.binding.ActivitySaveBinding;
import app.ui.binding.AdapterBlendBinding;
import app.ui.binding.AdapterBokehBinding;
import app.ui.binding.BokehBinding;
import app.ui.binding.HomeBinding;
import app.ui.binding.LayoutHelpBindingImpl;

import java.util.ArrayList;
import java.util.List;

public class BokehDataBinderMapper extends DataBinderMapper {

    /**
     * Local codes start at 1 because SparseIntArray.get returns 0 for a missing key. The "> 0"
     * checks in getDataBinder treat 0 as "not one of these layouts".
     */
    private static final int LAYOUT_ACTIVITYBOKEH = 1;

    private static final int LAYOUT_ACTIVITYHOME = 2;

    private static final int LAYOUT_ACTIVITYSAVE = 3;

    private static final int LAYOUT_ADAPTERBLEND = 4;

    private static final int LAYOUT_ADAPTERBOKEH = 5;

    private static final int LAYOUT_LAYOUTHELP = 6;

    /**
     * Holds the six layouts below, so its capacity is 6. A layout added to the switch must also be
     * put here, or its id maps to 0 and is ignored.
     */
    public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(6);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_bokeh, LAYOUT_ACTIVITYBOKEH);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_home, LAYOUT_ACTIVITYHOME);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_save, LAYOUT_ACTIVITYSAVE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_blend, LAYOUT_ADAPTERBLEND);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_bokeh, LAYOUT_ADAPTERBOKEH);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_help, LAYOUT_LAYOUTHELP);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Lists the base-adapters mapper first, then the core module's mapper; the initial
        // capacity matches these two entries.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new CoreDataBinderMapper());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
                                         int layoutId) {
        // For example, an id absent from the table reads back as 0, so the if is skipped and the
        // method returns null.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            // Data binding stores the layout name on the root view as its tag. A null tag means
            // the view was not inflated through a data-binding layout, which is an error rather
            // than a null result.
            final Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // In each case the literal's equals is called, so a tag that is not a String fails the
            // comparison. A wrong tag throws IllegalArgumentException instead of falling through
            // to null.
            switch (localizedLayoutId) {
                case LAYOUT_ACTIVITYBOKEH: {
                    if ("layout/activity_bokeh_0".equals(tag)) {
                        return new BokehBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_bokeh is invalid. Received: " + tag);
                }
                case LAYOUT_ACTIVITYHOME: {
                    if ("layout/activity_home_0".equals(tag)) {
                        return new HomeBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_home is invalid. Received: " + tag);
                }
                case LAYOUT_ACTIVITYSAVE: {
                    if ("layout/activity_save_0".equals(tag)) {
                        return new ActivitySaveBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_save is invalid. Received: " + tag);
                }
                case LAYOUT_ADAPTERBLEND: {
                    if ("layout/adapter_blend_0".equals(tag)) {
                        return new AdapterBlendBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for adapter_blend is invalid. Received: " + tag);
                }
                case LAYOUT_ADAPTERBOKEH: {
                    if ("layout/adapter_bokeh_0".equals(tag)) {
                        return new AdapterBokehBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for adapter_bokeh is invalid. Received: " + tag);
                }
                case LAYOUT_LAYOUTHELP: {
                    if ("layout/layout_help_0".equals(tag)) {
                        return new LayoutHelpBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_help is invalid. Received: " + tag);
                }
            }
        }
        // Reached only for layout ids not in the table.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
                                         int layoutId) {
        // Returns early for a null or empty array, before views[0] would be read.
        if (views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            // No multi-root layouts here; only the root tag is checked.
            final Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        // Returns null for every layout here, even a known one whose root tag is present.
        return null;
    }

}
