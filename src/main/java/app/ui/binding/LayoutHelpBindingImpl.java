/*
 * Wires the help panel's two controls to a share helper. setActivity stores the helper and marks
 * it dirty, and executeBindings then hands the helper to lazily created close and feedback
 * listeners.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalmera.bokeheffect.view.HomeActivity;

/**
 * Binding for layout_help: the close control hides the panel, the feedback control sends the
 * feedback e-mail through HomeActivity.sendFeedback.
 */
public class LayoutHelpBindingImpl extends LayoutHelpBinding {

    /** Bit 1 means the helper was set, bit 2 means everything was invalidated. */
    public long dirtyFlags = -1L;
    public CloseListener closeListener;
    public FeedbackListener feedbackListener;

    public LayoutHelpBindingImpl(DataBindingComponent bindingComponent, View view) {
        // With no id map, all three views come from binding_N tags: the root panel at slot 0,
        // feedbackText at 1 and closeHelp at 2.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 3, null, null));
    }

    private LayoutHelpBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0
                , (TextView) bindings[2]
                , (TextView) bindings[1]
                , (LinearLayout) bindings[0]
        );
        this.closeHelp.setTag(null);
        this.feedbackText.setTag(null);
        this.helpPanel.setTag(null);
        // Registering the binding on the root view lets DataBindingUtil find this binding from the
        // view.
        view.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 alone is enough, because executeBindings tests the mask 3.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setActivity(HomeActivity.ShareHelper activity) {
        this.activity = activity;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long flags;
        synchronized (this) {
            // The flags are copied and cleared under the lock, so a setActivity call made during
            // the pass sets bit 1 again.
            flags = dirtyFlags;
            dirtyFlags = 0;
        }
        HomeActivity.ShareHelper helper = this.activity;
        CloseListener close = null;
        FeedbackListener feedback = null;
        // The listeners are built only when a helper exists. Otherwise both stay null, and the
        // second block clears both click handlers.
        if ((flags & 3L) != 0L && helper != null) {
            // Each listener is created once and reused, and only its helper changes.
            close = closeListener == null ? (closeListener = new CloseListener()) : closeListener;
            close.state = helper;
            feedback = feedbackListener == null ? (feedbackListener = new FeedbackListener()) : feedbackListener;
            feedback.state = helper;
        }
        if ((flags & 3L) != 0L) {
            this.closeHelp.setOnClickListener(close);
            this.feedbackText.setOnClickListener(feedback);
        }
    }

    public static class CloseListener implements View.OnClickListener {
        public HomeActivity.ShareHelper state;

        @Override
        public void onClick(View v) {
            // INVISIBLE hides the panel but keeps the space it takes in the layout.
            state.owner.binding.helpBinding.helpPanel.setVisibility(View.INVISIBLE);
        }
    }

    public static class FeedbackListener implements View.OnClickListener {
        public HomeActivity.ShareHelper state;

        @Override
        public void onClick(View v) {
            // sendFeedback receives the helper's owner activity.
            HomeActivity.sendFeedback(state.owner);
        }
    }
}
