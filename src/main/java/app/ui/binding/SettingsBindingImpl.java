/*
 * Concrete binding that collects a settings layout's root and 14 id-tagged views through
 * mapBindings, and passes them by slot to SettingsBinding. It has no variables or expressions, so
 * the dirty flag under synchronized(this) is the only state it keeps.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.video.mini.tube.release.R;

public class SettingsBindingImpl extends SettingsBinding  {

    /**
     * Resource id to array slot; slot 0 is the root LinearLayout, so ids run from 1 to 14 and the
     * array needs 15 entries.
     */
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.settings_cb_incognito, 2);
        sViewsWithIds.put(R.id.displayed_urls_tv, 3);
        sViewsWithIds.put(R.id.youtube_wrap, 4);
        sViewsWithIds.put(R.id.settings_cb_youtube, 5);
        sViewsWithIds.put(R.id.vimeo_wrap, 6);
        sViewsWithIds.put(R.id.settings_cb_vimeo, 7);
        sViewsWithIds.put(R.id.twitch_wrap, 8);
        sViewsWithIds.put(R.id.settings_cb_twitch, 9);
        sViewsWithIds.put(R.id.veoh_wrap, 10);
        sViewsWithIds.put(R.id.settings_cb_veoh, 11);
        sViewsWithIds.put(R.id.settings_pp, 12);
        sViewsWithIds.put(R.id.settings_terms, 13);
        sViewsWithIds.put(R.id.settings_updates, 14);
    }
    @NonNull
    public final android.widget.LinearLayout rootLayout;

    public SettingsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 15 here must be one more than the highest slot in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, null, sViewsWithIds));
    }
    private SettingsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow the slots in the table above; for example settings_cb_incognito is slot 2,
        // so bindings[2] becomes cbIncognito.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.CheckBox) bindings[2]
            , (android.widget.CheckBox) bindings[9]
            , (android.widget.CheckBox) bindings[11]
            , (android.widget.CheckBox) bindings[7]
            , (android.widget.CheckBox) bindings[5]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[14]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[4]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Clears the root's tag after mapping, then setRootTag ties this binding to the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Marks a rebind as pending until executeBindings clears it.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // There are no expressions, so this only clears the pending flag.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
