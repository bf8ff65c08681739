/*
 * Binds the home screen's entries and an included help layout to a HomeActivity.ShareHelper.
 * setActivity stores the helper and schedules a rebind; executeBindings then attaches five
 * reusable click listeners to icons and their labels, passes the same helper down to the included
 * help binding, and runs that binding's pending work at the end of every pass. Dirty state lives
 * in two places, this binding's flags and the help binding's own flags, and invalidateAll and
 * hasPendingBindings cover both. The two gallery listeners check permissions and record which
 * entry was chosen before opening the image picker.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalmera.bokeheffect.R;
import com.zalmera.bokeheffect.view.HomeActivity;

import app.editor.EditorBridge;
import app.ui.common.ImagePicker;

public class HomeBinding extends HomeBindingBase  {

    /**
     * One include, layout_help, bound into slot 10 of the binding array; the name, slot and layout
     * id arrays are read in parallel.
     */
    private static final String[] includeFieldNames = {"layout_help"} ;
    private static final int[] includeFieldIds = {10} ;
    public static final ViewDataBinding.IncludedLayouts HELP_INCLUDES;
    static {
        // Sized 15 to match the slot count given to mapBindings; entry 0 places the include under
        // the view in slot 0, the root.
        HELP_INCLUDES = new ViewDataBinding.IncludedLayouts(15);
        HELP_INCLUDES.layouts[0] = includeFieldNames;
        HELP_INCLUDES.indexes[0] = includeFieldIds;
        HELP_INCLUDES.layoutIds[0] = new int[]{R.layout.layout_help};
    }

    /**
     * Untagged views assigned to slots 11 to 14, above the tagged slots 0 to 10.
     */
    public static final SparseIntArray sViewIds = new SparseIntArray();
    static {
        sViewIds.put(R.id.imgHomeBg, 11);
        sViewIds.put(R.id.flNativeLayout, 12);
        sViewIds.put(R.id.iconEmpty, 13);
        sViewIds.put(R.id.iconEmpty2, 14);
    }

    /**
     * Bit 0x1 is a change reported by the help binding, 0x2 a new helper, 0x4 invalidate-all; -1
     * sets all of them until the constructor calls invalidateAll.
     */
    public long dirtyFlags = -1L;
    public GalleryTwoListener galleryTwoListener;
    public GalleryOneListener galleryOneListener;
    public ShowPanelListener showPanelListener;
    public ShareListener shareListener;
    public ComingSoonListener comingSoonListener;
    public final ConstraintLayout rootLayout;
    public final TextView galleryOneText;
    public final TextView galleryTwoText;
    public final TextView comingSoonText;
    public final TextView shareText;
    public HomeBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 15, HELP_INCLUDES, sViewIds));
    }

    private HomeBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // One local field: the included help binding is observed as local field 0, which
        // onFieldChange handles.
        super(bindingComponent, view, 1
                , (FrameLayout) bindings[12]
                , (ImageView) bindings[4]
                , (ImageView) bindings[2]
                , (ImageView) bindings[13]
                , (ImageView) bindings[14]
                , (ImageView) bindings[6]
                , (ImageView) bindings[8]
                , (ImageView) bindings[11]
                , (ImageView) bindings[1]
                , (LayoutHelpBinding) bindings[10]
        );
        this.galleryTwoIcon.setTag(null);
        this.galleryOneIcon.setTag(null);
        this.comingSoonIcon.setTag(null);
        this.shareIcon.setTag(null);
        this.showPanelIcon.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.galleryOneText = (TextView) bindings[3];
        this.galleryOneText.setTag(null);
        this.galleryTwoText = (TextView) bindings[5];
        this.galleryTwoText.setTag(null);
        this.comingSoonText = (TextView) bindings[7];
        this.comingSoonText.setTag(null);
        this.shareText = (TextView) bindings[9];
        this.shareText.setTag(null);
        view.setTag(androidx.databinding.library.R.id.dataBinding, this);
        // invalidateAll is called instead of setting the flags directly so the included help
        // binding is invalidated too.
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long _flags;
        synchronized (this) {
            _flags = dirtyFlags;
            dirtyFlags = 0;
        }
        HomeActivity.ShareHelper helper = this.shareHelper;
        GalleryTwoListener galleryTwo = null;
        GalleryOneListener galleryOne = null;
        ShowPanelListener showPanel = null;
        ShareListener share = null;
        ComingSoonListener comingSoon = null;
        // The mask 6 keeps only the helper and invalidate-all bits, so a change reported by the
        // help binding alone (0x1) leaves the listeners as they are and reaches only the help
        // binding's own pending work below.
        long changedFlags = _flags & 6L;
        if((changedFlags != 0L) && (helper != null)) {
            galleryTwo = this.galleryTwoListener;
            if(galleryTwo == null) {
                galleryTwo = new GalleryTwoListener();
                this.galleryTwoListener = galleryTwo;
            }
            galleryTwo.state = helper;
            galleryOne = this.galleryOneListener;
            if(galleryOne == null) {
                galleryOne = new GalleryOneListener();
                this.galleryOneListener = galleryOne;
            }
            galleryOne.state = helper;
            showPanel = this.showPanelListener;
            if(showPanel == null) {
                showPanel = new ShowPanelListener();
                this.showPanelListener = showPanel;
            }
            showPanel.state = helper;
            share = this.shareListener;
            if(share == null) {
                share = new ShareListener();
                this.shareListener = share;
            }
            share.state = helper;
            comingSoon = this.comingSoonListener;
            if(comingSoon == null) {
                comingSoon = new ComingSoonListener();
                this.comingSoonListener = comingSoon;
            }
            comingSoon.state = helper;
        }
        if(changedFlags != 0L) {
            this.galleryTwoIcon.setOnClickListener(galleryTwo);
            this.galleryOneIcon.setOnClickListener(galleryOne);
            this.comingSoonIcon.setOnClickListener(comingSoon);
            this.shareIcon.setOnClickListener(share);
            this.showPanelIcon.setOnClickListener(showPanel);
            // The included layout receives the same helper, or null, as this binding's listeners.
            this.helpBinding.setActivity(helper);
            this.galleryOneText.setOnClickListener(galleryOne);
            this.galleryTwoText.setOnClickListener(galleryTwo);
            this.comingSoonText.setOnClickListener(comingSoon);
            this.shareText.setOnClickListener(share);
        }
        // Runs on every pass, even when none of this binding's bits changed, so pending work in
        // the help layout is never skipped.
        this.helpBinding.executePendingBindings();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0: {
                // Only fieldId 0, the notification for all properties, marks this binding dirty;
                // other property ids are reported as unhandled.
                if (fieldId != 0) {
                    return false;
                }
                synchronized (HomeBinding.this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    public void invalidateAll() {
    synchronized (this) {
        dirtyFlags = 0x4L;
    }
        // The cast requires helpBinding to be a LayoutHelpBindingImpl; its flags are set under its
        // own lock, and it is asked to rebind before this binding is.
        LayoutHelpBindingImpl help = (LayoutHelpBindingImpl) this.helpBinding;
        synchronized (help) {
            help.dirtyFlags = 2L;
        }
        help.requestRebind();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if(dirtyFlags != 0L) {
                return true;
            }
        }
        // Pending work in the help layout also counts as pending for this binding.
        if(helpBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setActivity(HomeActivity.ShareHelper activity) {
        // The helper is stored, then bit 0x2 is set under the lock, property id 2 is reported and
        // a rebind is scheduled.
        this.shareHelper = activity;
        synchronized (this) {
            this.dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    public static class ComingSoonListener implements View.OnClickListener{
        public HomeActivity.ShareHelper state;

        public ComingSoonListener(){ }

        @Override
        public void onClick(View v) {
            HomeActivity.ShareHelper helper = state;

            // Shows only a short toast from the helper's context.
            Toast.makeText(helper.context, "Coming Soon!", Toast.LENGTH_SHORT).show();
        }
    }

    public static class ShareListener implements View.OnClickListener{
        public HomeActivity.ShareHelper state;

        public ShareListener(){ }

        @Override
        public void onClick(View v) {
            HomeActivity.ShareHelper helper = state;

            helper.shareApp();
        }
    }

    public static class ShowPanelListener implements View.OnClickListener{
        public HomeActivity.ShareHelper state;

        public ShowPanelListener(){ }

        @Override
        public void onClick(View v) {
            HomeActivity.ShareHelper helper = state;

            // Only makes the help panel in the included layout visible; this listener never hides
            // it.
            helper.owner.binding.helpBinding.helpPanel.setVisibility(View.VISIBLE);
        }
    }

    public static class GalleryOneListener implements View.OnClickListener{
        public HomeActivity.ShareHelper state;

        public GalleryOneListener(){ }

        @Override
        public void onClick(View v) {
            HomeActivity.ShareHelper helper = state;

            // The mode flags and the picker are touched only when checkPermissions returns true.
            if(EditorBridge.checkPermissions(helper.context, helper.activity, true)) {
                // The two flags are set as a pair so that exactly one is true after a successful
                // click; GalleryTwoListener sets the opposite pair.
                helper.owner.editorSelected = true;
                helper.owner.bokehSelected = false;
                ImagePicker.pickImage(helper.activity, "Select image");
            }
        }
    }

    public static class GalleryTwoListener implements View.OnClickListener{
        public HomeActivity.ShareHelper state;

        public GalleryTwoListener(){ }

        @Override
        public void onClick(View v) {
            HomeActivity.ShareHelper helper = state;

            if(EditorBridge.checkPermissions(helper.context, helper.activity, true)) {
                helper.owner.editorSelected = false;
                helper.owner.bokehSelected = true;
                ImagePicker.pickImage(helper.activity, "Select image");
            }
        }
    }
}
