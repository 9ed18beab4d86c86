/*
 * Abstract data-binding base for a layout of checkboxes, a text view and LinearLayout rows,
 * holding those views in public final fields set once by the constructor. A subclass locates the
 * views and passes them in by position.
 */
package app.ui.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

public abstract class SettingsBinding extends ViewDataBinding {

    /**
     * Plain text view, with no binding expression attached to it in this layout.
     */
    @NonNull
    public final TextView displayedUrlsTv;

    /**
     * The checkboxes are exposed directly, so their checked state is read and set by callers, not
     * by binding.
     */
    @NonNull
    public final CheckBox cbIncognito;

    @NonNull
    public final CheckBox cbTwitch;

    @NonNull
    public final CheckBox cbVeoh;

    @NonNull
    public final CheckBox cbVimeo;

    @NonNull
    public final CheckBox cbYoutube;

    /**
     * The settings rows are LinearLayouts, so callers attach click handling to the whole row.
     */
    @NonNull
    public final LinearLayout settingsPp;

    @NonNull
    public final LinearLayout settingsTerms;

    @NonNull
    public final LinearLayout settingsUpdates;

    /**
     * Each wrap row pairs with one checkbox; twitchWrap with cbTwitch, for example.
     */
    @NonNull
    public final LinearLayout twitchWrap;

    @NonNull
    public final LinearLayout veohWrap;

    @NonNull
    public final LinearLayout vimeoWrap;

    @NonNull
    public final LinearLayout youtubeWrap;

    /**
     * Five CheckBox and six LinearLayout arguments sit side by side, so swapping two of the same
     * type in a subclass still compiles but connects fields to the wrong views.
     */
    public SettingsBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView displayedUrlsTv, CheckBox cbIncognito, CheckBox cbTwitch, CheckBox cbVeoh, CheckBox cbVimeo, CheckBox cbYoutube, LinearLayout settingsPp, LinearLayout settingsTerms, LinearLayout settingsUpdates, Toolbar toolbar, LinearLayout twitchWrap, LinearLayout veohWrap, LinearLayout vimeoWrap, LinearLayout youtubeWrap) {
        super(_bindingComponent, _root, _localFieldCount);
        this.displayedUrlsTv = displayedUrlsTv;
        this.cbIncognito = cbIncognito;
        this.cbTwitch = cbTwitch;
        this.cbVeoh = cbVeoh;
        this.cbVimeo = cbVimeo;
        this.cbYoutube = cbYoutube;
        this.settingsPp = settingsPp;
        this.settingsTerms = settingsTerms;
        this.settingsUpdates = settingsUpdates;
        this.twitchWrap = twitchWrap;
        this.veohWrap = veohWrap;
        this.vimeoWrap = vimeoWrap;
        this.youtubeWrap = youtubeWrap;
    }
}
