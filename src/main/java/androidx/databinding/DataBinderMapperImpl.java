/*
 * Maps a layout resource id to the binding class that wraps its inflated view. main_fragment gets
 * CustomUrlBindingImpl, activity_settings gets SettingsBindingImpl and activity_main gets
 * FrameBindingImpl.
 */
package androidx.databinding;

import android.view.View;

import com.video.mini.tube.release.R;

import app.ui.binding.CustomUrlBindingImpl;
import app.ui.binding.FrameBindingImpl;
import app.ui.binding.SettingsBindingImpl;

/**
 * The app's layout to binding class mapping, as the data binding compiler generates it.
 * DataBindingUtil loads it by name.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        if (layoutId == R.layout.main_fragment) {
            return new CustomUrlBindingImpl(bindingComponent, view);
        } else if (layoutId == R.layout.activity_settings) {
            return new SettingsBindingImpl(bindingComponent, view);
        } else if (layoutId == R.layout.activity_main) {
            return new FrameBindingImpl(bindingComponent, view);
        }
        // Any other layout id, such as that of a layout without a binding, gets null.
        return null;
    }
}
