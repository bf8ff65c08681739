package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

/**
 * Abstract base for a bokeh list row's binding (adapter_bokeh): the thumbnail and the bar shown
 * under the selected row.
 */
public abstract class BokehItemBinding extends ViewDataBinding {

    public final ImageView bokehImage;
    public final View selectedIndicator;

    public BokehItemBinding(Object bindingComponent, View view, int localFieldCount, ImageView bokehImage,
                            View selectedIndicator) {
        super(bindingComponent, view, localFieldCount);
        this.bokehImage = bokehImage;
        this.selectedIndicator = selectedIndicator;
    }
}
