/*
 * Reads sizes from the system display metrics and sets view visibility; from Java these are static
 * methods of DisplayUtils. dpToPx truncates: for example, 3 dp at density 2.625 gives 7.875, so 7
 * px.
 */
@file:JvmName("DisplayUtils")

package app.alerts.overlay

import android.content.res.Resources
import android.view.View

/**
 * Screen sizes and dp conversion from the system display metrics, and the view visibility helpers.
 */
@get:JvmName("dpToPx")
val Int.dpToPx: Int
    get() = (this * Resources.getSystem().displayMetrics.density).toInt()

val screenWidth: Int
    get() = Resources.getSystem().displayMetrics.widthPixels

val screenHeight: Int
    get() = Resources.getSystem().displayMetrics.heightPixels

fun View.gone() {
    visibility = View.GONE
}

fun View.hide() {
    visibility = View.INVISIBLE
}

fun View.show() {
    visibility = View.VISIBLE
}

/**
 * Sets the same value as show.
 */
fun View.visible() {
    visibility = View.VISIBLE
}
