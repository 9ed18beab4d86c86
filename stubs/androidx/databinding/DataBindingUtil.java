// Stand-in for androidx.databinding.DataBindingUtil (data binding runtime, served by no registry
// here): inflates a layout and builds the binding that the app's generated DataBinderMapperImpl
// names for it.
package androidx.databinding;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class DataBindingUtil {

    private static DataBinderMapper sMapper;

    /** The app's own mapping, generated into its main code under this fixed name. */
    private static synchronized DataBinderMapper mapper() {
        if (sMapper == null) {
            try {
                // The library creates its DataBinderMapperImpl directly; this stub finds it by
                // name through reflection and throws IllegalStateException when the class is
                // absent.
                sMapper = (DataBinderMapper) Class.forName("androidx.databinding.DataBinderMapperImpl")
                        .getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("No data binding mapper in the app", e);
            }
        }
        return sMapper;
    }

    /** The library's default is whatever setDefaultComponent set; this app never sets one. */
    public static DataBindingComponent getDefaultComponent() {
        // Unlike the library, which keeps whatever setDefaultComponent stored, this stub always
        // returns null.
        return null;
    }

    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent,
                                                        boolean attachToParent, DataBindingComponent bindingComponent) {
        View view = inflater.inflate(layoutId, parent, attachToParent);
        if (attachToParent) {
            // inflate returned the parent; the layout's root is the child just added to it.
            view = parent.getChildAt(parent.getChildCount() - 1);
        }
        return bind(bindingComponent, view, layoutId);
    }

    /** Sets the activity's content to the layout and binds the layout's root. */
    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        ViewGroup content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        return bind(getDefaultComponent(), content.getChildAt(content.getChildCount() - 1), layoutId);
    }

    @SuppressWarnings("unchecked")
    private static <T extends ViewDataBinding> T bind(DataBindingComponent bindingComponent, View root, int layoutId) {
        return (T) mapper().getDataBinder(bindingComponent, root, layoutId);
    }
}
