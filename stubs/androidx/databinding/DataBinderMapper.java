// Stand-in for androidx.databinding.DataBinderMapper (data binding runtime, served by no registry
// here): the app's generated DataBinderMapperImpl extends it to tell which binding class a layout
// gets.
package androidx.databinding;

import android.view.View;

/**
 * Declares only the single-view getDataBinder; the library class also declares getLayoutId and a
 * View-array overload.
 */
public abstract class DataBinderMapper {

    /** Returns the binding for a view inflated from layoutId, or null when the layout has none. */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);
}
