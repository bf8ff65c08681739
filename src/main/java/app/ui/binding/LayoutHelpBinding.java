/*
 * Declares the help panel's views and the share helper its click listeners use.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.zalmera.bokeheffect.view.HomeActivity;

/** Views and variable of the layout_help binding (the home screen's help panel). */
public abstract class LayoutHelpBinding extends ViewDataBinding {
    public final LinearLayout helpPanel;
    public final TextView closeHelp;
    public final TextView feedbackText;
    /**
     * This is what LayoutHelpBindingImpl.executeBindings reads when it wires the close and
     * feedback listeners.
     */
    protected HomeActivity.ShareHelper activity;

    /**
     * The parameters come in a different order from the fields, with closeHelp and feedbackText
     * before helpPanel.
     */
    protected LayoutHelpBinding(Object bindingComponent, View root, int localFieldCount,
                                TextView closeHelp, TextView feedbackText, LinearLayout helpPanel) {
        super(bindingComponent, root, localFieldCount);
        this.closeHelp = closeHelp;
        this.feedbackText = feedbackText;
        this.helpPanel = helpPanel;
    }

    public abstract void setActivity(HomeActivity.ShareHelper activity);
}
