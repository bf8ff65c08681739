/*
 * Connects the bokeh editing screen's views to a BokehActivity.ControlsHelper. mapBindings splits
 * the root view into a 35-slot array of views; the constructor hands most of them to the base
 * class and keeps four of its own. setActivity stores the helper, marks a dirty bit and asks for a
 * rebind, and executeBindings then points each of nine reusable click listeners at that helper.
 * Each listener works through the helper's owner activity and its binding to toggle tool panels,
 * recolour icons, switch the erase brush between clearing and restoring, pick an image, or hand a
 * snapshot of the preview to the editor.
 */
package app.ui.binding;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.zalmera.bokeheffect.R;
import com.zalmera.bokeheffect.custom.CustomEraseBlendView;
import com.zalmera.bokeheffect.view.BokehActivity;
import com.zalmera.bokeheffect.view.SaveActivity;
import com.zalmera.editor.EditorPage;

import app.editor.EditorBridge;
import app.ui.common.ImagePicker;

public class BokehBinding extends BokehActivityBinding  {

    /**
     * Maps layout ids of views that carry no binding tag to fixed slots 15 to 34 of the array
     * built by mapBindings; slots 0 to 14 are filled from tagged views instead. Each slot index
     * here must match the index read in the private constructor, or the wrong view is cast.
     */
    public static final SparseIntArray sViewIds = new SparseIntArray();
    static {
        sViewIds.put(R.id.header, 15);
        sViewIds.put(R.id.tvTitle, 16);
        sViewIds.put(R.id.parentCL, 17);
        sViewIds.put(R.id.customEraseBlendView, 18);
        sViewIds.put(R.id.clBokehTool, 19);
        sViewIds.put(R.id.tvOpacity, 20);
        sViewIds.put(R.id.seekBarOpacity, 21);
        sViewIds.put(R.id.tvOpacityPercentage, 22);
        sViewIds.put(R.id.rvBokeh, 23);
        sViewIds.put(R.id.clBlendTool, 24);
        sViewIds.put(R.id.tvOpacity2, 25);
        sViewIds.put(R.id.seekBarOpacity2, 26);
        sViewIds.put(R.id.tvOpacityPercentage2, 27);
        sViewIds.put(R.id.rvBlend, 28);
        sViewIds.put(R.id.footer, 29);
        sViewIds.put(R.id.clToolEraser, 30);
        sViewIds.put(R.id.tvSize, 31);
        sViewIds.put(R.id.seekBarEraseSize, 32);
        sViewIds.put(R.id.tvEraseSizePercentage, 33);
        sViewIds.put(R.id.adView, 34);
    }

    /**
     * Bit 1 means the helper changed and bit 2 means everything is stale; the initial -1 sets
     * every bit, but the constructor replaces it with 2 before any rebind.
     */
    public long dirtyFlags = -1L;
    /**
     * Listener instances are created on the first rebind that has a helper and are reused after
     * that; later rebinds only replace their state field.
     */
    public BlendToggleListener blendToggleListener;
    public EraseListener eraseListener;
    public RestoreBlendListener restoreBlendListener;
    public BokehToggleListener bokehToggleListener;
    public BackListener backListener;
    public SaveListener saveListener;
    public CancelListener cancelListener;
    public OpenEraserListener openEraserListener;
    public PickImageListener pickImageListener;
    /**
     * Views held only by this class, taken from tagged slots 0, 10, 3 and 5.
     */
    public final ConstraintLayout rootLayout;
    public final ImageView cancelIcon;
    public final ImageView headerEraserIcon;
    public final ImageView eraserToolIcon;

    public BokehBinding(DataBindingComponent bindingComponent, View view) {
        // 35 is the total slot count, one past the highest index 34 in sViewIds; no included
        // layouts are passed.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 35, null, sViewIds));
    }

    private BokehBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The argument order must follow the base constructor's parameter order, since each cast
        // slot lands in whichever field that position feeds; 0 is the number of observable fields,
        // and this binding tracks none.
        super(bindingComponent, view, 0
                , (AdView) bindings[34]
                , (ConstraintLayout) bindings[24]
                , (ConstraintLayout) bindings[19]
                , (ConstraintLayout) bindings[30]
                , (CustomEraseBlendView) bindings[18]
                , (ConstraintLayout) bindings[29]
                , (ConstraintLayout) bindings[15]
                , (ImageView) bindings[7]
                , (ImageView) bindings[6]
                , (ImageView) bindings[12]
                , (ImageView) bindings[11]
                , (ImageView) bindings[4]
                , (ImageView) bindings[1]
                , (Button) bindings[2]
                , (ConstraintLayout) bindings[17]
                , (RecyclerView) bindings[28]
                , (RecyclerView) bindings[23]
                , (SeekBar) bindings[32]
                , (SeekBar) bindings[21]
                , (SeekBar) bindings[26]
                , (TextView) bindings[9]
                , (TextView) bindings[8]
                , (TextView) bindings[14]
                , (TextView) bindings[33]
                , (TextView) bindings[13]
                , (TextView) bindings[20]
                , (TextView) bindings[25]
                , (TextView) bindings[22]
                , (TextView) bindings[27]
                , (TextView) bindings[31]
                , (TextView) bindings[16]
        );
        // Each tagged view's tag is cleared once the view has been located through it.
        this.bokehToolIcon.setTag(null);
        this.blendToolIcon.setTag(null);
        this.eraseIcon.setTag(null);
        this.restoreIcon.setTag(null);
        this.pickImageButton.setTag(null);
        this.backButton.setTag(null);
        this.saveButton.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.cancelIcon = (ImageView) bindings[10];
        this.cancelIcon.setTag(null);
        this.headerEraserIcon = (ImageView) bindings[3];
        this.headerEraserIcon.setTag(null);
        this.eraserToolIcon = (ImageView) bindings[5];
        this.eraserToolIcon.setTag(null);
        this.bokehToolText.setTag(null);
        this.blendToolText.setTag(null);
        this.eraseText.setTag(null);
        this.restoreText.setTag(null);
        // Stores this binding on the root view under the data-binding tag id, which is where the
        // library looks for an existing binding of that view.
        view.setTag(androidx.databinding.library.R.id.dataBinding, this);
        // Starts with only the invalidate-all bit so the first executeBindings wires listeners
        // even before setActivity is called; with no helper yet, that first pass sets every click
        // listener to null.
        synchronized (this) {
            dirtyFlags = 2 ;
        }
        requestRebind();
    }

    @Override
    public void executeBindings() {
        long _flags;
        // The flags are read and cleared together under the lock, so a setActivity racing with
        // this pass leaves its bit for the next pass instead of losing it.
        synchronized (this) {
            _flags = dirtyFlags;
            dirtyFlags = 0;
        }
        BokehActivity.ControlsHelper helper = this.controlsHelper;
        BlendToggleListener blendToggle = null;
        EraseListener erase = null;
        RestoreBlendListener restoreBlend = null;
        BokehToggleListener bokehToggle = null;
        BackListener back = null;
        SaveListener save = null;
        CancelListener cancel = null;
        OpenEraserListener openEraser = null;
        PickImageListener pickImage = null;
        // Masking with 3 keeps both defined bits; for example a setActivity after a completed pass
        // leaves 1, which is nonzero, so the listeners are refreshed.
        long changedFlags = _flags & 3L;
        // When the helper is null the nine locals stay null, and the block below then removes
        // every click listener rather than leaving the old ones attached.
        if((changedFlags != 0L) && (helper != null)) {
            blendToggle = this.blendToggleListener;
            if(blendToggle == null) {
                blendToggle = new BlendToggleListener();
                this.blendToggleListener = blendToggle;
            }
            blendToggle.state = helper;
            erase = this.eraseListener;
            if(erase == null) {
                erase = new EraseListener();
                this.eraseListener = erase;
            }
            erase.state = helper;
            restoreBlend = this.restoreBlendListener;
            if(restoreBlend == null) {
                restoreBlend = new RestoreBlendListener();
                this.restoreBlendListener = restoreBlend;
            }
            restoreBlend.state = helper;
            bokehToggle = this.bokehToggleListener;
            if(bokehToggle == null) {
                bokehToggle = new BokehToggleListener();
                this.bokehToggleListener = bokehToggle;
            }
            bokehToggle.state = helper;
            back = this.backListener;
            if(back == null) {
                back = new BackListener();
                this.backListener = back;
            }
            back.state = helper;
            save = this.saveListener;
            if(save == null) {
                save = new SaveListener();
                this.saveListener = save;
            }
            save.state = helper;
            cancel = this.cancelListener;
            if(cancel == null) {
                cancel = new CancelListener();
                this.cancelListener = cancel;
            }
            cancel.state = helper;
            openEraser = this.openEraserListener;
            if(openEraser == null) {
                openEraser = new OpenEraserListener();
                this.openEraserListener = openEraser;
            }
            openEraser.state = helper;
            pickImage = this.pickImageListener;
            if(pickImage == null) {
                pickImage = new PickImageListener();
                this.pickImageListener = pickImage;
            }
            pickImage.state = helper;
        }
        if(changedFlags != 0L) {
            // Each action is reachable from both its icon and its label text, so a tool's icon and
            // text always receive the same listener instance.
            this.bokehToolIcon.setOnClickListener(bokehToggle);
            this.blendToolIcon.setOnClickListener(blendToggle);
            this.eraseIcon.setOnClickListener(erase);
            this.restoreIcon.setOnClickListener(restoreBlend);
            this.pickImageButton.setOnClickListener(pickImage);
            this.backButton.setOnClickListener(back);
            this.saveButton.setOnClickListener(save);
            this.cancelIcon.setOnClickListener(cancel);
            this.headerEraserIcon.setOnClickListener(openEraser);
            // headerEraserIcon and eraserToolIcon share the listener that opens the eraser.
            this.eraserToolIcon.setOnClickListener(openEraser);
            this.bokehToolText.setOnClickListener(bokehToggle);
            this.blendToolText.setOnClickListener(blendToggle);
            this.eraseText.setOnClickListener(erase);
            this.restoreText.setOnClickListener(restoreBlend);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts as pending, including the -1 starting value before the
            // constructor overwrites it.
            if(dirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Resets to only the invalidate-all bit; a pending helper bit is dropped, but 2 alone
            // already passes the mask of 3 and triggers the full listener refresh.
            dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The base constructor was given zero local fields, so no observable objects are
        // registered and there is never a field change to react to.
        return false;
    }

    @Override
    public void setActivity(BokehActivity.ControlsHelper activity) {
        // The helper is stored before the bit is set, so a rebind that sees bit 1 also sees the
        // new helper.
        this.controlsHelper = activity;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        // Property id 1 is reported to this binding's property-change callbacks before the rebind
        // is scheduled.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * Starts image selection from the helper's owner activity with a fixed chooser title.
     */
    public static class PickImageListener implements View.OnClickListener{
        public BokehActivity.ControlsHelper state;

        public PickImageListener(){ }

        @Override
        public void onClick(View v) {
            // state is assigned by executeBindings before the listener is attached, and the
            // listener is attached only when a helper exists, so state is set by the time a click
            // arrives.
            BokehActivity.ControlsHelper helper = state;

            ImagePicker.pickImage(helper.owner,"Select image");
        }
    }

    /**
     * Opens the eraser panel: resetIconColors runs first, then the panel is shown, the save button
     * is hidden with INVISIBLE so it keeps its layout space, and effect zoom on the erase view is
     * turned off.
     */
    public static class OpenEraserListener implements View.OnClickListener{
        public BokehActivity.ControlsHelper state;

        public OpenEraserListener(){ }

        @Override
        public void onClick(View v) {
            BokehActivity.ControlsHelper helper = state;

            helper.resetIconColors();
            helper.owner.binding.eraserPanel.setVisibility(View.VISIBLE);
            helper.owner.binding.saveButton.setVisibility(View.INVISIBLE);
            helper.owner.binding.eraseBlendView.setEffectZoom(false);
        }
    }

    /**
     * Hands the cancel action to the helper's showZoomPanel; no views are changed directly here.
     */
    public static class CancelListener implements View.OnClickListener{
        public BokehActivity.ControlsHelper state;

        public CancelListener(){ }

        @Override
        public void onClick(View v) {
            BokehActivity.ControlsHelper helper = state;

            helper.showZoomPanel();
        }
    }

    public static class SaveListener implements View.OnClickListener{
        public BokehActivity.ControlsHelper state;

        public SaveListener(){ }

        @Override
        public void onClick(View v) {
            BokehActivity.ControlsHelper helper = state;

            // The snapshot is taken from previewView, not from the view that was clicked.
            View view = helper.owner.binding.previewView;

            view.setDrawingCacheEnabled(true);     // enabling cache
            view.buildDrawingCache();
            // The cached bitmap belongs to the view and is released when the cache is disabled on
            // the next line, so a mutable ARGB_8888 copy is made first and only the copy outlives
            // this method.
            Bitmap bitmap= view.getDrawingCache().copy(Bitmap.Config.ARGB_8888, true);
            view.setDrawingCacheEnabled(false);

            // The snapshot and the class to open after editing travel through static fields rather
            // than the Intent, so both must be set before EditorPage starts.
            EditorBridge.sourceBitmap = bitmap;
            EditorBridge.resultActivity = SaveActivity.class;

            Intent intent = new Intent(helper.context, EditorPage.class);
            // The result returns to the owner's onActivityResult under request code 499, so the
            // handler there has to check for that same code.
            helper.owner.startActivityForResult(intent, 499);
        }
    }

    /**
     * Treats the on-screen back button like the system back key by delegating to the owner's
     * onBackPressed.
     */
    public static class BackListener implements View.OnClickListener{
        public BokehActivity.ControlsHelper state;

        public BackListener(){ }

        @Override
        public void onClick(View v) {
            BokehActivity.ControlsHelper helper = state;

            helper.owner.onBackPressed();
        }
    }

    public static class BokehToggleListener implements View.OnClickListener{
        public BokehActivity.ControlsHelper state;

        public BokehToggleListener(){ }

        @Override
        public void onClick(View v) {
            BokehActivity.ControlsHelper helper = state;

            // Visibility is read before resetIconColors so the decision reflects the panel as it
            // was when tapped; if it was already VISIBLE the click does only what resetIconColors
            // does, otherwise the tool is tinted with colorAccent and its panel is shown.
            int visibility = helper.owner.binding.bokehToolPanel.getVisibility();
            helper.resetIconColors();
            if(visibility != View.VISIBLE){
                BokehActivity activity = helper.owner;
                // SRC_IN keeps the icon's shape and replaces its colour with the accent colour.
                activity.binding.bokehToolIcon.setColorFilter(activity.getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_IN);
                activity.binding.bokehToolText.setTextColor(activity.getResources().getColor(R.color.colorAccent));
                helper.owner.binding.bokehToolPanel.setVisibility(View.VISIBLE);
            }
        }
    }

    public static class RestoreBlendListener implements View.OnClickListener{
        public BokehActivity.ControlsHelper state;

        public RestoreBlendListener(){ }

        @Override
        public void onClick(View v) {
            BokehActivity.ControlsHelper helper = state;

            BokehActivity activity = helper.owner;
            // Highlights restore and dims erase; EraseListener does the exact opposite, so the two
            // listeners act as a two-way switch over the same paint.
            activity.binding.restoreIcon.setColorFilter(activity.getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_IN);
            activity.binding.restoreText.setTextColor(activity.getResources().getColor(R.color.colorAccent));
            activity.binding.eraseIcon.setColorFilter(activity.getResources().getColor(R.color.icon_color), PorterDuff.Mode.SRC_IN);
            activity.binding.eraseText.setTextColor(activity.getResources().getColor(R.color.icon_text_color));

            // brush paints the blend shader back instead of clearing
            CustomEraseBlendView eraseBlendView = activity.binding.eraseBlendView;
            // Setting the shader and removing the xfermode returns the paint to normal source-over
            // drawing, so strokes draw the shader's pixels.
            eraseBlendView.erasePaint.setShader(eraseBlendView.shader);
            eraseBlendView.erasePaint.setXfermode(null);
        }
    }

    public static class EraseListener implements View.OnClickListener{
        public BokehActivity.ControlsHelper state;

        public EraseListener(){ }

        @Override
        public void onClick(View v) {
            BokehActivity.ControlsHelper helper = state;

            BokehActivity activity = helper.owner;
            // Mirror of RestoreBlendListener: erase gets the accent colour, while restore returns
            // to the normal icon and text colours.
            activity.binding.restoreIcon.setColorFilter(activity.getResources().getColor(R.color.icon_color), PorterDuff.Mode.SRC_IN);
            activity.binding.restoreText.setTextColor(activity.getResources().getColor(R.color.icon_text_color));
            activity.binding.eraseIcon.setColorFilter(activity.getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_IN);
            activity.binding.eraseText.setTextColor(activity.getResources().getColor(R.color.colorAccent));

            // brush clears the pixels it touches
            CustomEraseBlendView eraseBlendView = activity.binding.eraseBlendView;
            eraseBlendView.erasePaint.setShader(null);
            // A new PorterDuffXfermode is created on each tap; with CLEAR, strokes set the pixels
            // they touch to transparent whatever the paint colour.
            eraseBlendView.erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }
    }

    public static class BlendToggleListener implements View.OnClickListener{
        public BokehActivity.ControlsHelper state;

        public BlendToggleListener(){ }

        @Override
        public void onClick(View v) {
            BokehActivity.ControlsHelper helper = state;

            // Same toggle logic as BokehToggleListener, applied to blendToolPanel and the blend
            // icon and text.
            int visibility = helper.owner.binding.blendToolPanel.getVisibility();
            helper.resetIconColors();
            if(visibility != View.VISIBLE){
                BokehActivity activity = helper.owner;
                activity.binding.blendToolIcon.setColorFilter(activity.getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_IN);
                activity.binding.blendToolText.setTextColor(activity.getResources().getColor(R.color.colorAccent));
                helper.owner.binding.blendToolPanel.setVisibility(View.VISIBLE);
            }
        }
    }
}
