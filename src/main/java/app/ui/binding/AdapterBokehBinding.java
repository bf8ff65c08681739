package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalmera.bokeheffect.R;

/**
 * Binding for a bokeh list row (adapter_bokeh). The layout binds no expressions: BokehAdapter sets
 * the thumbnail and the indicator itself, so there is nothing to execute.
 */
public class AdapterBokehBinding extends BokehItemBinding {

    /** Slot 0 is the root; the thumbnail and the indicator are found by their ids. */
    public static final SparseIntArray sViewIds = new SparseIntArray();
    static {
        sViewIds.put(R.id.bokehImage, 1);
        sViewIds.put(R.id.selectedIndicator, 2);
    }

    public AdapterBokehBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 3, null, sViewIds));
    }

    private AdapterBokehBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0, (ImageView) bindings[1], (View) bindings[2]);
        view.setTag(null);
    }

    @Override
    public void executeBindings() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
