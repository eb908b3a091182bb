package ru.zenrodor.velorent.setup.fragments

import android.text.Editable
import android.text.TextWatcher

/**
 * A TextWatcher with empty callbacks, so the setup fragments override only afterTextChanged.
 */
open class EditTextValueWatcher : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
    }
}
