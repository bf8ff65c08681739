package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Abstract base for a blend list row's binding (adapter_blend): the row's name label.
 */
public abstract class BlendItemBinding extends ViewDataBinding {

    public final TextView blendName;

    public BlendItemBinding(Object bindingComponent, View view, int localFieldCount, TextView blendName) {
        super(bindingComponent, view, localFieldCount);
        this.blendName = blendName;
    }
}
