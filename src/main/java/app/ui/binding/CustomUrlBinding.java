/*
 * Abstract data-binding base for a layout of card wrappers, image wrappers, an ad frame and a text
 * input, exposing those views as public final fields set once in the constructor. A subclass finds
 * the views, passes them in, and supplies the view-model setter.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;
import com.rensaza.alerts.ui.BackAwareTextInputEditText;

import app.mainmenu.MainViewModel;

/**
 * Callers reach the views through these fields instead of looking them up by id, so the fields are
 * non-null only if the subclass passes real views.
 */
public abstract class CustomUrlBinding extends ViewDataBinding {

    @NonNull
    public final View adSpacer;

    @NonNull
    public final FrameLayout adWrapper;

    @NonNull
    public final View customIvWrapper;

    @NonNull
    public final CardView customWrapper;

    @NonNull
    public final View ivWrapper;

    /**
     * Typed as an image view so callers can change its image or visibility directly.
     */
    @NonNull
    public final AppCompatImageView premiumLockYt;

    /**
     * Kept as the custom edit text type rather than a plain EditText, so callers can use its own
     * API.
     */
    @NonNull
    public final BackAwareTextInputEditText textInputEt;

    @NonNull
    public final View twitchIvWrapper;

    @NonNull
    public final CardView twitchWrapper;

    @NonNull
    public final View veohIvWrapper;

    @NonNull
    public final CardView veohWrapper;

    @NonNull
    public final View vimeoIvWrapper;

    @NonNull
    public final CardView vimeoWrapper;

    /**
     * youTubeFreeWrapper and youTubeWrapper are separate cards and are handed in from different
     * slots by the subclass.
     */
    @NonNull
    public final CardView youTubeFreeWrapper;

    @NonNull
    public final CardView youTubeWrapper;

    @NonNull
    public final View ytIvWrapper;

    /**
     * The arguments are positional and many share a type, so swapping two CardView or View
     * arguments in a subclass still compiles but wires fields to the wrong views. _localFieldCount
     * goes to ViewDataBinding.
     */
    public CustomUrlBinding(Object _bindingComponent, View _root, int _localFieldCount, View adSpacer, FrameLayout adWrapper, View customIvWrapper, TextInputLayout customUrlEt, CardView customWrapper, View ivWrapper, AppCompatImageView premiumLockYt, BackAwareTextInputEditText textInputEt, View twitchIvWrapper, CardView twitchWrapper, View veohIvWrapper, CardView veohWrapper, View vimeoIvWrapper, CardView vimeoWrapper, CardView youTubeFreeWrapper, CardView youTubeWrapper, View ytIvWrapper, TextView ytText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.adSpacer = adSpacer;
        this.adWrapper = adWrapper;
        this.customIvWrapper = customIvWrapper;
        this.customWrapper = customWrapper;
        this.ivWrapper = ivWrapper;
        this.premiumLockYt = premiumLockYt;
        this.textInputEt = textInputEt;
        this.twitchIvWrapper = twitchIvWrapper;
        this.twitchWrapper = twitchWrapper;
        this.veohIvWrapper = veohIvWrapper;
        this.veohWrapper = veohWrapper;
        this.vimeoIvWrapper = vimeoIvWrapper;
        this.vimeoWrapper = vimeoWrapper;
        this.youTubeFreeWrapper = youTubeFreeWrapper;
        this.youTubeWrapper = youTubeWrapper;
        this.ytIvWrapper = ytIvWrapper;
    }

    /**
     * Implementations decide what, if anything, the view model changes; callers may pass null.
     */
    public abstract void setViewModel(@Nullable MainViewModel viewModel);
}
