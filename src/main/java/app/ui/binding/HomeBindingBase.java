/*
 * Declares the home screen's views and its share helper variable. The ad listeners reach the
 * native-ad frame through these fields, and the included help panel's binding is kept as a field.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.zalmera.bokeheffect.view.HomeActivity;

/** Views and variable of the activity_home binding; HomeBinding binds them. */
public abstract class HomeBindingBase extends ViewDataBinding {
    /**
     * AdFailedListener hides this frame, and NativeAdListener replaces its children with the
     * loaded ad view.
     */
    public final FrameLayout flNativeLayout;
    public final ImageView galleryTwoIcon;
    public final ImageView galleryOneIcon;
    public final ImageView iconEmpty;
    public final ImageView iconEmpty2;
    public final ImageView comingSoonIcon;
    public final ImageView shareIcon;
    public final ImageView imgHomeBg;
    public final ImageView showPanelIcon;
    /**
     * This is the included help layout's binding. LayoutHelpBindingImpl's close listener reaches
     * the help panel through the owner's binding and then this field.
     */
    public final LayoutHelpBinding helpBinding;
    /**
     * Protected and non-final, so the subclass's setActivity is where it gets stored.
     */
    protected HomeActivity.ShareHelper shareHelper;

    protected HomeBindingBase(Object bindingComponent, View root, int localFieldCount,
                              FrameLayout flNativeLayout, ImageView galleryTwoIcon,
                              ImageView galleryOneIcon, ImageView iconEmpty, ImageView iconEmpty2,
                              ImageView comingSoonIcon, ImageView shareIcon, ImageView imgHomeBg,
                              ImageView showPanelIcon, LayoutHelpBinding helpBinding) {
        super(bindingComponent, root, localFieldCount);
        this.flNativeLayout = flNativeLayout;
        this.galleryTwoIcon = galleryTwoIcon;
        this.galleryOneIcon = galleryOneIcon;
        this.iconEmpty = iconEmpty;
        this.iconEmpty2 = iconEmpty2;
        this.comingSoonIcon = comingSoonIcon;
        this.shareIcon = shareIcon;
        this.imgHomeBg = imgHomeBg;
        this.showPanelIcon = showPanelIcon;
        this.helpBinding = helpBinding;
    }

    /**
     * Implementations store the helper for the home screen's click handling.
     */
    public abstract void setActivity(HomeActivity.ShareHelper activity);
}
