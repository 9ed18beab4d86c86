/*
 * Shows five check boxes, each kept in step with a boolean in the default shared preferences.
 * onCreate inflates the data-bound layout. For each box it attaches a toggle listener built with
 * this activity, then sets the box from the stored value, and the toolbar's navigation click gets
 * a listener in the same way.
 */
package com.rensaza.alerts.ui

import android.content.SharedPreferences
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.preference.PreferenceManager

import app.summary.SettingsBackListener
import app.summary.SettingsIncognitoToggleListener
import app.summary.SettingsTwitchToggleListener
import app.summary.SettingsVeohToggleListener
import app.summary.SettingsVimeoToggleListener
import app.summary.SettingsYouTubeToggleListener
import app.ui.binding.SettingsBindingImpl
import com.video.mini.tube.release.R

/**
 * Check boxes for incognito mode and for the sites shown on the main screen. Each one is stored in
 * the default shared preferences, which MainFragment and the web views read.
 */
class SettingsActivity : AppCompatActivity() {
    /**
     * Assigned in onCreate; reading it before then throws, because it is lateinit.
     */
    lateinit var binding: SettingsBindingImpl

    /**
     * Returns the app-wide default preferences, the same store onCreate reads the five keys from.
     */
    fun getPreferences(): SharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_settings)
        val prefs = getPreferences()
        // The listener is attached before isChecked is set, so it is called whenever the stored
        // value differs from the box's current state.
        binding.cbIncognito.setOnCheckedChangeListener(SettingsIncognitoToggleListener(this))
        // Incognito reads as off when it was never stored, while each site box below reads as on.
        binding.cbIncognito.isChecked = prefs.getBoolean("settings_incognito", false)
        binding.cbYoutube.setOnCheckedChangeListener(SettingsYouTubeToggleListener(this))
        binding.cbYoutube.isChecked = prefs.getBoolean("settings_show_youtube", true)
        binding.cbVimeo.setOnCheckedChangeListener(SettingsVimeoToggleListener(this))
        binding.cbVimeo.isChecked = prefs.getBoolean("settings_show_vimeo", true)
        binding.cbVeoh.setOnCheckedChangeListener(SettingsVeohToggleListener(this))
        binding.cbVeoh.isChecked = prefs.getBoolean("settings_show_veoh", true)
        binding.cbTwitch.setOnCheckedChangeListener(SettingsTwitchToggleListener(this))
        binding.cbTwitch.isChecked = prefs.getBoolean("settings_show_twitch", true)
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener(SettingsBackListener(this))
    }
}
