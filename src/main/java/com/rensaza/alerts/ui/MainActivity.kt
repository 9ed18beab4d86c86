/*
 * Sets up the main screen. It inflates activity_main through data binding, adds MainFragment into
 * main_container on a fresh start, builds the navigation drawer and then checks whether to show
 * the rating prompt.
 */
package com.rensaza.alerts.ui

import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil

import app.rating.AppRatingBuilder
import app.summary.DrawerItemClickHandler
import app.ui.binding.FrameBindingImpl
import com.mikepenz.materialdrawer.Drawer
import com.mikepenz.materialdrawer.DrawerBuilder
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem
import com.rensaza.alerts.ui.main.MainFragment
import com.video.mini.tube.release.R

/**
 * Hosts MainFragment under a drawer whose items DrawerItemClickHandler handles by identifier, and
 * asks for a rating when AppRatingBuilder's conditions are met.
 */
class MainActivity : AppCompatActivity() {
    /**
     * Both are assigned in onCreate; reading either before that throws.
     */
    lateinit var binding: FrameBindingImpl
    lateinit var drawer: Drawer

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main)
        // On recreation the fragment manager restores the existing MainFragment, so only a fresh
        // start adds one.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.main_container, MainFragment()).commit()
        }
        // Identifiers 1 to 6 are what DrawerItemClickHandler tells the items apart by; positions
        // follow the order listed.
        drawer = DrawerBuilder(this)
            .addDrawerItems(
                PrimaryDrawerItem().withIdentifier(1).withName(R.string.drawer_main),
                PrimaryDrawerItem().withIdentifier(2).withName(R.string.drawer_settings),
                PrimaryDrawerItem().withIdentifier(3).withName(R.string.drawer_usage),
                PrimaryDrawerItem().withIdentifier(4).withName(R.string.drawer_share),
                PrimaryDrawerItem().withIdentifier(5).withName(R.string.drawer_support),
                PrimaryDrawerItem().withIdentifier(6).withName(R.string.drawer_premium))
            .withOnDrawerItemClickListener(object : Drawer.OnDrawerItemClickListener {
                // A new handler is made for each click and is passed the item before the position,
                // unlike this callback's own order. Its Boolean becomes this listener's result.
                override fun onItemClick(view: View?, position: Int, drawerItem: IDrawerItem<*>): Boolean =
                    DrawerItemClickHandler(this@MainActivity).invoke(view, drawerItem, position)
            })
            .build()
        // Runs on every onCreate, including recreation after rotation.
        AppRatingBuilder(this).showRatingDialogIfNeeded()
    }
}
