/*
 * Shows the first-run consent screen. It holds an HTML licence text with clickable links, a
 * privacy notice shown only when the device is judged to be in the US Pacific time zone, and a
 * button whose listener is told whether the overlay wording is off. onCreate picks an experiment
 * variant once per install and stores it in the default shared preferences, and later launches
 * reuse it. onResume and onBackPressed read the same preferences and move on to MainActivity once
 * "eula_accepted" is true. onResume also needs variant 2 or overlay permission before it does so.
 */
package com.rensaza.alerts

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.Html
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceManager

import app.ads.OptinClickListener
import app.alerts.core.PrivacyClickListener
import app.alerts.overlay.ActivityHolder
import com.rensaza.alerts.ui.MainActivity
import com.video.mini.tube.release.R

import app.common.util.helpers.Analytics

import java.lang.reflect.Method
import java.util.Locale
import java.util.TimeZone

class OptinActivity : AppCompatActivity() {
  /**
   * Set at the start of onCreate; onResume and onBackPressed read it, and the activity lifecycle
   * always runs them after onCreate.
   */
  lateinit var preferencesManager: SharedPreferences
  /**
   * Read only in onResume, where its activity is passed to the overlay-permission check.
   */
  private val activityHolder: ActivityHolder = ActivityHolder(this)

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    preferencesManager = PreferenceManager.getDefaultSharedPreferences(this)
    // The variant is chosen on the first run only; later runs take the stored value, so
    // disableOverlay stays the same across launches.
    val disableOverlay = if (preferencesManager.getBoolean("appVersionTestChecked", false)) {
      val v = preferencesManager.getInt("appVersionTestVariant", initialVariant)
      (v < 2)
    } else {
      preferencesManager.edit().putBoolean("appVersionTestChecked", true).apply()
      // The starting value comes from the remote "app_version" flag; the checks below can only
      // reset it to initialVariant, never raise it.
      var variant = Analytics.getFlag("app_version", initialVariant).toInt()
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val isNewInstall = try {
          val packageManager: PackageManager = packageManager
          val packageInfo: PackageInfo = packageManager.getPackageInfo(packageName, 0)
          // Equal install and update times mean the app has never been updated; any lookup error
          // counts as not new.
          packageInfo.firstInstallTime == packageInfo.lastUpdateTime
        } catch (e: Exception) {
          false
        }
        // Only a fresh install on a device reporting picture-in-picture keeps the flag's variant;
        // every other path resets it to initialVariant.
        if (isNewInstall) {
          val packageManager: PackageManager = applicationContext.packageManager
          if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N || !packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) {
            variant = initialVariant
          }
        } else {
          variant = initialVariant
        }
      } else {
        variant = initialVariant
      }
      // Stored before use so the next launch and onResume see the same variant.
      preferencesManager.edit().putInt("appVersionTestVariant", variant).apply()

      // Example: flag 2 on a fresh picture-in-picture device gives stored 2, an "exp_active" event
      // and disableOverlay false; flag 1 still logs the event but keeps the overlay text off.
      if (variant > 0) {
        Analytics.trackEvent(this, "exp_active")
      }
      (variant < 2)
    }

    setContentView(R.layout.activity_optin)

    val textViewAcceptEULA = findViewById<TextView>(R.id.optin_eula)
    textViewAcceptEULA.movementMethod = LinkMovementMethod.getInstance()
    val eule_text = getString(R.string.eule_text)
    textViewAcceptEULA.text =
      Html.fromHtml(eule_text)

    // The overlay title and body replace the layout's text only for variants of 2 or more.
    if (!disableOverlay) {
      findViewById<TextView>(R.id.optin_title).text = "Mini Tube - Float Video Player"
      Analytics.setOverlayOptinBody(findViewById<TextView>(R.id.optin_body))
    }
    val textViewCCPA = findViewById<TextView>(R.id.optin_ccpa)
    run {
      // Two-letter country code taken from the SIM, the CDMA home operator or the network, with
      // the device locale as fallback; it stays empty when no source gives two letters.
      var carrierCode: String = ""
      val tm = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
      var isCalifornia = false
      //SIM based location
      val iso: String? = tm.simCountryIso
      if (iso != null && iso.length == 2) {
        carrierCode = iso.toLowerCase(Locale.ROOT);
      } else if (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
        //Device is CDMA, read the home operator from a system property
        try {
          var c = Class.forName("android.os.SystemProperties");
          var get: Method = c.getMethod("get", String::class.java);

          // Read through reflection; any failure, such as non-numeric text reaching parseInt, is
          // swallowed and leaves carrierCode empty.
          val numeric =
            get.invoke(c, "ro.cdma.home.operator.numeric") as String

          var mcc = 0;

          // Only the first three digits are used; a shorter value leaves mcc at 0, which matches
          // no branch, so the locale fallback below supplies the code.
          if (!TextUtils.isEmpty(numeric) && numeric.length >= 3) {
            mcc = Integer.parseInt(numeric.substring(0, 3));
          }

          // Codes set here are upper case, unlike the other sources; the US check below lowercases
          // before comparing, so both forms match.
          when (mcc) {
            204 -> carrierCode = "NL"; // Netherlands (Kingdom of the)
            232 -> carrierCode = "AT"; // Austria
            330 -> carrierCode = "PR"; // Puerto Rico
            455 -> carrierCode = "MO"; // Macao, China
            247 -> carrierCode = "LV"; // Latvia
            255 -> carrierCode = "UA"; // Ukraine
            283 -> carrierCode = "AM"; // Armenia
            310, 311, 312, 316 -> {
              carrierCode = "US"
            }
            262 -> carrierCode = "DE"; // Germany (Federal Republic of)
            450 -> carrierCode = "KR"; // Korea (Republic of)
            414 -> carrierCode = "MM"; // Myanmar (Union of)
            434 -> carrierCode = "UZ"; // Uzbekistan (Republic of)
            619 -> carrierCode = "SL"; // Sierra Leone
            460 -> carrierCode = "CN"; // China (People's Republic of)
            634 -> carrierCode = "SD"; // Sudan (the Republic of the)
          }
        } catch (e1: Exception) {

        }

      } else {
        carrierCode = tm.getNetworkCountryIso() ?: ""
      }
      // Any code that is not two characters, including an empty one, is replaced by the locale's
      // country, or by empty if that is not two characters either.
      if (carrierCode == null || carrierCode.length != 2) {
        val locale: Locale = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
          getResources().getConfiguration().getLocales().get(0)
        } else {
          getResources().getConfiguration().locale;
        }
        if (locale.country == null || locale.country.length != 2) {
          carrierCode = "";
        }else{
          carrierCode = locale.country.toLowerCase(Locale.ROOT);
        }
      }
      // Example: code "us" with time zone America/Los_Angeles sets isCalifornia and shows the
      // privacy view; "us" with America/New_York leaves it hidden.
      if(!isCalifornia){
        if(carrierCode.toLowerCase(Locale.ROOT)
            .contains("us")){
          val defaultTime = TimeZone.getDefault()
          val defaultTimeZone = defaultTime.id
          if(defaultTimeZone.contains("Los_Angeles") || defaultTime.displayName.contains("Pacific Standard Time")){
            isCalifornia = true
          }
        }
      }
      textViewCCPA.visibility = if (isCalifornia) View.VISIBLE else View.GONE
      // The listener is attached even when the view is hidden.
      textViewCCPA.setOnClickListener(PrivacyClickListener(this))
    }

    val optinButton = findViewById<Button>(R.id.optin_button)
    // Gets the same disableOverlay decision that chose the title and body above.
    optinButton.setOnClickListener(OptinClickListener(this, disableOverlay))
  }

  companion object {
      /**
       * Default variant: it logs no "exp_active" event and, being below 2, keeps the overlay text
       * off and makes onResume wait for overlay permission.
       */
      private val initialVariant: Int = 0
  }

  override fun onResume() {
    super.onResume()
    // Checked on each resume, so coming back here after acceptance, or after overlay permission is
    // granted, moves straight on.
    val initialAccept = preferencesManager.getBoolean("eula_accepted", false)
    if (initialAccept) {
      val variant = preferencesManager.getInt("appVersionTestVariant", initialVariant)
      // Variant 2 skips the permission check; any other variant needs Settings.canDrawOverlays to
      // be true.
      if (variant == 2 || Settings.canDrawOverlays(activityHolder.activity)) {
        openMainActivity()
      }
    }
  }

  /**
   * Starts MainActivity without finishing this one.
   */
  fun openMainActivity() {
    val intent = Intent(this, MainActivity::class.java)
    startActivity(intent)
  }

  /**
   * Does not call super, so back never closes this screen: before acceptance it does nothing, and
   * after acceptance it opens MainActivity.
   */
  override fun onBackPressed() {
    val initialAccept = preferencesManager.getBoolean("eula_accepted", false)
    if (initialAccept) {
      openMainActivity()
    }
  }
}
