// Stand-in for the data binding library's androidx.databinding.DataBindingUtil (not served at any
// version): inflates a layout, or sets it as an activity's content, and builds its binding through
// the app's mappers (androidx.databinding.DataBinderMapperImpl, which a data-binding build generates
// into the app).
package androidx.databinding;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class DataBindingUtil {

    private static final DataBinderMapper sMapper = new DataBinderMapperImpl();

    private DataBindingUtil() {
    }

    /** Sets layoutId as the activity's content and binds the content root. */
    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        ViewGroup content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        return bind(null, content.getChildAt(content.getChildCount() - 1), layoutId);
    }

    /** Inflates layoutId (attached to parent when attach is set) and binds its root. */
    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId,
                                                        ViewGroup parent, boolean attach) {
        View view = inflater.inflate(layoutId, parent, attach);
        return bind(null, attach ? parent.getChildAt(parent.getChildCount() - 1) : view, layoutId);
    }

    /** The binding of layoutId for root, or null when no mapper knows layoutId. */
    @SuppressWarnings("unchecked")
    static <T extends ViewDataBinding> T bind(DataBindingComponent bindingComponent, View root,
                                              int layoutId) {
        return (T) sMapper.getDataBinder(bindingComponent, root, layoutId);
    }
}
