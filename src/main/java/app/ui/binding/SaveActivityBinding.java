/*
 * Declares the save screen's views as final fields plus two variables, an EditorModel and a
 * SavePresenter, and leaves both setters to subclasses, which supply every view through the
 * constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.zalmera.bokeheffect.view.SaveActivity;

import app.ui.model.EditorModel;

public abstract class SaveActivityBinding extends ViewDataBinding  {

    /**
     * Not assigned in this class; each stays null until a subclass stores a value.
     */
    public EditorModel editorModel;
    public SaveActivity.SavePresenter savePresenter;
    public final ConstraintLayout bottomLayout;
    public final ConstraintLayout footerLayout;
    public final ConstraintLayout headerLayout;
    public final ImageView iconAdd;
    public final ImageView iconBack;
    public final ImageView iconClear;
    public final ImageView iconCrop;
    public final ImageView iconFlip;
    public final ImageView iconPreview;
    public final ImageView iconRotate;
    public final ImageView iconSave;
    public final ImageView iconShare;
    public final ImageView iconUndo;
    public final TextView countText;
    public final TextView hintText;
    public final TextView subtitleText;
    public final TextView titleText;
    public final ConstraintLayout toolLayout;
    public final TextView valueText;

    /**
     * localFieldCount is passed to ViewDataBinding. toolLayout arrives fourth, after the
     * other layouts, even though it is declared later; callers must follow this parameter order.
     */
    public SaveActivityBinding(Object bindingComponent, View view, int localFieldCount, ConstraintLayout bottomLayout, ConstraintLayout footerLayout, ConstraintLayout headerLayout, ConstraintLayout toolLayout, ImageView iconAdd, ImageView iconBack, ImageView iconClear, ImageView iconCrop, ImageView iconFlip, ImageView iconPreview, ImageView iconRotate, ImageView iconSave, ImageView iconShare, ImageView iconUndo, TextView countText, TextView hintText, TextView subtitleText, TextView titleText, TextView valueText) {
        // localFieldCount tells ViewDataBinding how many observable fields the subclass will
        // track.
        super(bindingComponent, view, localFieldCount);
        // Every view field is final and is assigned exactly once here from the parameter of the
        // same name.
        this.bottomLayout = bottomLayout;
        this.footerLayout = footerLayout;
        this.headerLayout = headerLayout;
        this.toolLayout = toolLayout;
        this.iconAdd = iconAdd;
        this.iconBack = iconBack;
        this.iconClear = iconClear;
        this.iconCrop = iconCrop;
        this.iconFlip = iconFlip;
        this.iconPreview = iconPreview;
        this.iconRotate = iconRotate;
        this.iconSave = iconSave;
        this.iconShare = iconShare;
        this.iconUndo = iconUndo;
        this.countText = countText;
        this.hintText = hintText;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
        this.valueText = valueText;
    }

    /**
     * Only the contract is declared here; how a new model or presenter is stored and whether it
     * triggers a rebind is up to each subclass.
     */
    public abstract void setEditorModel(EditorModel model);

    public abstract void setPresenter(SaveActivity.SavePresenter presenter);
}
