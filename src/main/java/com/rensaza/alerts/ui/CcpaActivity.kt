/*
 * Shows the CCPA layout. It wires the toolbar's navigation icon to CcpaBackListener and the accept
 * button to CcpaAcceptListener.
 */
package com.rensaza.alerts.ui

import android.os.Bundle
import android.widget.Button

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import app.summary.CcpaAcceptListener
import app.summary.CcpaBackListener
import com.video.mini.tube.release.R

/**
 * Opened from the opt-in screen's CCPA link. The button records the opt-out in the default shared
 * preferences.
 */
class CcpaActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ccpa)
        findViewById<Toolbar>(R.id.ccpa_toolbar).setNavigationOnClickListener(CcpaBackListener(this))
        val accept = findViewById<Button>(R.id.ccpa_accept)
        // The listener is given the button itself as well as the activity.
        accept.setOnClickListener(CcpaAcceptListener(accept, this))
    }
}
