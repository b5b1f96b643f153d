/*
 * Builds a one-field text dialog whose OK button hands the entered text to a callback; getInstance
 * returns the object itself for callers that expect an instance.
 */
package com.chat.base.utils

import android.app.AlertDialog
import android.content.Context
import android.text.InputFilter
import android.widget.EditText

object WKDialogUtils {
    fun getInstance() = this

    fun showInputDialog(context: Context, title: String, content: String, text: String, hint: String, maxLength: Int, listener: (String?) -> Unit) {
        val input = EditText(context)
        // The filter is set before setText, so the preset text is also cut to maxLength.
        input.filters = arrayOf(InputFilter.LengthFilter(maxLength))
        input.setText(text)
        input.hint = hint
        AlertDialog.Builder(context).setTitle(title).setMessage(content).setView(input)
            .setPositiveButton(android.R.string.ok) { _, _ -> listener(input.text.toString()) }.show()
    }
}
