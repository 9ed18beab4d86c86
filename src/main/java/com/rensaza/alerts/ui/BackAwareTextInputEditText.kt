/*
 * An edit text that clears its own focus when back is released, before the input method handles
 * the key.
 */
package com.rensaza.alerts.ui

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent

import com.google.android.material.textfield.TextInputEditText

/**
 * The main screen's address field. When back closes the keyboard, the field also gives up its
 * focus.
 */
class BackAwareTextInputEditText : TextInputEditText {

    /**
     * Both constructors are needed, one for code and one for XML layout inflation.
     */
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onKeyPreIme(keyCode: Int, event: KeyEvent): Boolean {
        // Back reaches the field before the keyboard, which still closes itself afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            // Acts only on key release, so one back press clears focus once.
            clearFocus()
        }
        return super.onKeyPreIme(keyCode, event)
    }
}
