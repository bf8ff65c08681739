/*
 * Holds the bokeh screen's views as public final fields, each set once from the matching
 * constructor argument, and also the one mutable field, the controls helper. BokehBinding collects
 * the views from the layout and passes them in. It also implements setActivity, which stores the
 * helper and schedules a rebind so that its click listeners reach the helper. Because the fields
 * are public, the activity and its listeners work on the panels, sliders and lists directly
 * through this object.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.zalmera.bokeheffect.custom.CustomEraseBlendView;
import com.zalmera.bokeheffect.view.BokehActivity;

/**
 * Abstract base for the bokeh screen binding (activity_bokeh): the layout's views as final fields
 * plus the controls helper that BokehBinding's listeners work through.
 */
public abstract class BokehActivityBinding extends ViewDataBinding {

    /**
     * This is the only non-final member. It is set after construction through setActivity and
     * stays null until then, so any code that reads it before that call gets null.
     */
    public BokehActivity.ControlsHelper controlsHelper;
    /**
     * The ad view that sits on this screen.
     */
    public final AdView adView;
    /** The blend panel (opacity slider and blend list). */
    public final ConstraintLayout blendToolPanel;
    /** The bokeh panel (opacity slider, gallery button and bokeh list). */
    public final ConstraintLayout bokehToolPanel;
    /** The eraser panel (erase/restore, brush size, cancel); it covers the footer while open. */
    public final ConstraintLayout eraserPanel;
    /**
     * The custom view declared in the layout, handed in like the others.
     */
    public final CustomEraseBlendView eraseBlendView;
    /** The footer with the tool icons. */
    public final ConstraintLayout footer;
    public final ConstraintLayout header;
    public final ImageView bokehToolIcon;
    public final ImageView blendToolIcon;
    public final ImageView eraseIcon;
    public final ImageView restoreIcon;
    /**
     * The picker button, matching the gallery button the bokeh panel holds.
     */
    public final ImageView pickImageButton;
    public final ImageView backButton;
    /**
     * The save button is a plain Button, unlike the image-based tool controls.
     */
    public final Button saveButton;
    /** The image container, kept at the photo's proportions. */
    public final ConstraintLayout previewView;
    /**
     * Two separate lists, one shown in the blend panel and one in the bokeh panel.
     */
    public final RecyclerView blendList;
    public final RecyclerView bokehList;
    /**
     * The eraser panel's brush size slider.
     */
    public final SeekBar seekBarEraseSize;
    /**
     * Two opacity sliders, as both the blend panel and the bokeh panel carry one. Each has a label
     * and a value text with the same suffix.
     */
    public final SeekBar seekBarOpacity;
    public final SeekBar seekBarOpacity2;
    public final TextView bokehToolText;
    public final TextView blendToolText;
    public final TextView eraseText;
    public final TextView textEraseSize;
    public final TextView restoreText;
    public final TextView opacityLabel;
    public final TextView opacityLabel2;
    public final TextView textOpacity;
    public final TextView textOpacity2;
    /**
     * The label shown with the brush size value.
     */
    public final TextView sizeLabel;
    public final TextView titleText;

    /** Takes the views in the order BokehBinding passes them. */
    public BokehActivityBinding(Object bindingComponent, View view, int localFieldCount, AdView adView,
                                ConstraintLayout blendToolPanel, ConstraintLayout bokehToolPanel,
                                ConstraintLayout eraserPanel, CustomEraseBlendView eraseBlendView,
                                ConstraintLayout footer, ConstraintLayout header, ImageView bokehToolIcon,
                                ImageView blendToolIcon, ImageView eraseIcon, ImageView restoreIcon,
                                ImageView pickImageButton, ImageView backButton, Button saveButton,
                                ConstraintLayout previewView, RecyclerView blendList, RecyclerView bokehList,
                                SeekBar seekBarEraseSize, SeekBar seekBarOpacity, SeekBar seekBarOpacity2,
                                TextView bokehToolText, TextView blendToolText, TextView eraseText,
                                TextView textEraseSize, TextView restoreText, TextView opacityLabel,
                                TextView opacityLabel2, TextView textOpacity, TextView textOpacity2,
                                TextView sizeLabel, TextView titleText) {
        // localFieldCount is handed on to ViewDataBinding as the number of observable fields the
        // subclass tracks.
        super(bindingComponent, view, localFieldCount);
        // Each argument is stored unchanged in the field of the same name. Nothing here checks the
        // views, so a null argument stays null in its field.
        this.adView = adView;
        this.blendToolPanel = blendToolPanel;
        this.bokehToolPanel = bokehToolPanel;
        this.eraserPanel = eraserPanel;
        this.eraseBlendView = eraseBlendView;
        this.footer = footer;
        this.header = header;
        this.bokehToolIcon = bokehToolIcon;
        this.blendToolIcon = blendToolIcon;
        this.eraseIcon = eraseIcon;
        this.restoreIcon = restoreIcon;
        this.pickImageButton = pickImageButton;
        this.backButton = backButton;
        this.saveButton = saveButton;
        // The preview container holds the image being edited.
        this.previewView = previewView;
        this.blendList = blendList;
        this.bokehList = bokehList;
        this.seekBarEraseSize = seekBarEraseSize;
        this.seekBarOpacity = seekBarOpacity;
        this.seekBarOpacity2 = seekBarOpacity2;
        this.bokehToolText = bokehToolText;
        this.blendToolText = blendToolText;
        this.eraseText = eraseText;
        this.textEraseSize = textEraseSize;
        this.restoreText = restoreText;
        this.opacityLabel = opacityLabel;
        this.opacityLabel2 = opacityLabel2;
        this.textOpacity = textOpacity;
        this.textOpacity2 = textOpacity2;
        this.sizeLabel = sizeLabel;
        // Every field is final and assigned exactly once in this constructor, so the views cannot
        // be swapped later.
        this.titleText = titleText;
    }

    /** Implementations store the helper and schedule a rebind so the click listeners use it. */
    public abstract void setActivity(BokehActivity.ControlsHelper activity);
}
