/*
 * Binds the save screen. The setters store a variable, set its dirty bit and request a rebind.
 * executeBindings then puts the model's bitmap into the preview and gives the four icons one
 * shared click listener.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalmera.bokeheffect.R;
import com.zalmera.bokeheffect.view.SaveActivity;

import app.ui.model.EditorModel;

/**
 * Binding for the save screen (activity_save): the model's image goes into the preview, and the
 * back, home, save and share icons call the presenter.
 */
public class ActivitySaveBinding extends SaveActivityBinding {

    /**
     * Slots 1-5 are the views tagged binding_1..binding_5; the views without a binding expression
     * follow by id.
     */
    public static final SparseIntArray sViewIds = new SparseIntArray();
    static {
        // With the root at slot 0 and the tagged views at slots 1 to 5, these ids fill slots 6 to
        // 19, which is why mapBindings is asked for 20 slots.
        sViewIds.put(R.id.headerLayout, 6);
        sViewIds.put(R.id.titleText, 7);
        sViewIds.put(R.id.footerLayout, 8);
        sViewIds.put(R.id.subtitleText, 9);
        sViewIds.put(R.id.hintText, 10);
        sViewIds.put(R.id.toolLayout, 11);
        sViewIds.put(R.id.iconUndo, 12);
        sViewIds.put(R.id.iconCrop, 13);
        sViewIds.put(R.id.iconRotate, 14);
        sViewIds.put(R.id.iconFlip, 15);
        sViewIds.put(R.id.iconClear, 16);
        sViewIds.put(R.id.countText, 17);
        sViewIds.put(R.id.valueText, 18);
        sViewIds.put(R.id.bottomLayout, 19);
    }

    /**
     * Bit 1 means the model changed, bit 2 the presenter, and bit 4 everything was invalidated.
     */
    public long dirtyFlags = -1L;
    public ClickListener clickListener;
    public final ConstraintLayout rootLayout;

    public ActivitySaveBinding(DataBindingComponent bindingComponent, View view) {
        // mapBindings fills a 20-entry array: the root at 0, the tagged views by their binding_N
        // tags, and the rest through sViewIds.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 20, null, sViewIds));
    }

    private ActivitySaveBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The super constructor takes the slots in its own parameter order rather than slot order,
        // so both lists must change together when the layout changes.
        super(bindingComponent, view, 0
                , (ConstraintLayout) bindings[19]
                , (ConstraintLayout) bindings[8]
                , (ConstraintLayout) bindings[6]
                , (ConstraintLayout) bindings[11]
                , (ImageView) bindings[2]
                , (ImageView) bindings[1]
                , (ImageView) bindings[16]
                , (ImageView) bindings[13]
                , (ImageView) bindings[15]
                , (ImageView) bindings[3]
                , (ImageView) bindings[14]
                , (ImageView) bindings[4]
                , (ImageView) bindings[5]
                , (ImageView) bindings[12]
                , (TextView) bindings[17]
                , (TextView) bindings[10]
                , (TextView) bindings[9]
                , (TextView) bindings[7]
                , (TextView) bindings[18]
        );
        // The binding_N tags were needed only for mapBindings to find these views, so clearing
        // them leaves each tag free.
        this.iconAdd.setTag(null);
        this.iconBack.setTag(null);
        this.iconPreview.setTag(null);
        this.iconSave.setTag(null);
        this.iconShare.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Registering the binding on the root view lets DataBindingUtil find this binding from the
        // view later.
        view.setTag(androidx.databinding.library.R.id.dataBinding, this);
        // This sets bit 4, so the first pass binds both the preview and the listeners.
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long _flags;
        synchronized (this) {
            // The flags are copied and cleared in one locked step. A setter that runs after this
            // sets its bit again and gets its own pass.
            _flags = dirtyFlags;
            dirtyFlags = 0;
        }
        // Mask 5 matches bit 1 or bit 4, that is, a new model or a full invalidation. A null model
        // clears the preview.
        if ((_flags & 5L) != 0L) {
            EditorModel model = this.editorModel;
            this.iconPreview.setImageBitmap(model == null ? null : model.bitmap);
        }
        // Mask 6 matches bit 2 or bit 4. With a null presenter the listener stays null, so
        // setPresenter(null) removes click handling from all four icons.
        if ((_flags & 6L) != 0L) {
            ClickListener click = null;
            if (this.savePresenter != null) {
                click = this.clickListener;
                if (click == null) {
                    // The listener is created once and kept, so later passes only point it at the
                    // current presenter.
                    click = new ClickListener();
                    this.clickListener = click;
                }
                click.state = this.savePresenter;
            }
            this.iconBack.setOnClickListener(click);
            this.iconAdd.setOnClickListener(click);
            this.iconSave.setOnClickListener(click);
            this.iconShare.setOnClickListener(click);
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // This binding observes no fields.
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This replaces rather than ORs the flags, yet bit 4 alone still passes both masks in
            // executeBindings.
            dirtyFlags = 4L;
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
    public void setEditorModel(EditorModel model) {
        // The field is written before its dirty bit is set, so the pass that the bit triggers
        // reads the new model.
        this.editorModel = model;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        requestRebind();
    }

    @Override
    public void setPresenter(SaveActivity.SavePresenter presenter) {
        this.savePresenter = presenter;
        synchronized (this) {
            dirtyFlags |= 2L;
        }
        requestRebind();
    }

    /**
     * One listener for the four icons; the clicked view's id picks the presenter's action.
     */
    public static class ClickListener implements View.OnClickListener {
        public SaveActivity.SavePresenter state;

        @Override
        public void onClick(View v) {
            // The four icons share one listener, so the clicked view's id decides the action. An
            // id matching none of the four does nothing.
            int id = v.getId();
            if (id == R.id.iconBack) {
                state.back();
            } else if (id == R.id.iconAdd) {
                state.home();
            } else if (id == R.id.iconSave) {
                state.save();
            } else if (id == R.id.iconShare) {
                state.share();
            }
        }
    }
}
