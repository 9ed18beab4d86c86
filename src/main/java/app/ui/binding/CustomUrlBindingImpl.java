/*
 * Concrete binding that finds the views of a layout with a ScrollView root by resource id through
 * mapBindings, and hands them to CustomUrlBinding by array slot. A dirty-flag word guarded by
 * synchronized(this) records whether a rebind is pending. executeBindings only clears that word
 * and setViewModel keeps nothing, so binding never changes any view.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.video.mini.tube.release.R;

public class CustomUrlBindingImpl extends CustomUrlBinding {

    /**
     * Maps each resource id to its slot in the bindings array. Slot 0 is the root, so ids start at
     * 1, and the array size of 19 passed to mapBindings must be one more than the highest slot,
     * 18.
     */
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.you_tube_free_wrapper, 1);
        sViewsWithIds.put(R.id.yt_iv_wrapper, 2);
        sViewsWithIds.put(R.id.yt_text, 3);
        sViewsWithIds.put(R.id.premium_lock_yt, 4);
        sViewsWithIds.put(R.id.you_tube_wrapper, 5);
        sViewsWithIds.put(R.id.iv_wrapper, 6);
        sViewsWithIds.put(R.id.ad_spacer, 7);
        sViewsWithIds.put(R.id.ad_wrapper, 8);
        sViewsWithIds.put(R.id.veoh_wrapper, 9);
        sViewsWithIds.put(R.id.veoh_iv_wrapper, 10);
        sViewsWithIds.put(R.id.vimeo_wrapper, 11);
        sViewsWithIds.put(R.id.vimeo_iv_wrapper, 12);
        sViewsWithIds.put(R.id.twitch_wrapper, 13);
        sViewsWithIds.put(R.id.twitch_iv_wrapper, 14);
        sViewsWithIds.put(R.id.custom_wrapper, 15);
        sViewsWithIds.put(R.id.custom_iv_wrapper, 16);
        sViewsWithIds.put(R.id.custom_url_et, 17);
        sViewsWithIds.put(R.id.text_input_et, 18);
    }
    @NonNull
    public final android.widget.ScrollView scrollRoot;

    public CustomUrlBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Fills a 19-slot array from the view tree using the id table above, then passes it to the
        // private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, null, sViewsWithIds));
    }
    private CustomUrlBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast index must equal the slot the id was given in sViewsWithIds; for example
        // ad_spacer is slot 7, so bindings[7] becomes adSpacer. The 0 means no observable fields
        // are tracked.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[7]
            , (android.widget.FrameLayout) bindings[8]
            , (android.view.View) bindings[16]
            , (com.google.android.material.textfield.TextInputLayout) bindings[17]
            , (androidx.cardview.widget.CardView) bindings[15]
            , (android.view.View) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (com.rensaza.alerts.ui.BackAwareTextInputEditText) bindings[18]
            , (android.view.View) bindings[14]
            , (androidx.cardview.widget.CardView) bindings[13]
            , (android.view.View) bindings[10]
            , (androidx.cardview.widget.CardView) bindings[9]
            , (android.view.View) bindings[12]
            , (androidx.cardview.widget.CardView) bindings[11]
            , (androidx.cardview.widget.CardView) bindings[1]
            , (androidx.cardview.widget.CardView) bindings[5]
            , (android.view.View) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        this.scrollRoot = (android.widget.ScrollView) bindings[0];
        // Clears the root's tag after mapping; setRootTag then ties this binding to the root view
        // so the binding can be found from the view.
        this.scrollRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value makes hasPendingBindings report true until executeBindings
                // clears it.
                mDirtyFlags = 0x2L;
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
        boolean variableSet = true;
        // variable id 1 is the view model
        if (1 == variableId) {
            setViewModel((app.mainmenu.MainViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable app.mainmenu.MainViewModel ViewModel) {
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
