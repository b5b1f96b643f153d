/*
 * Shows short toasts; context must be assigned before the first toast, or the lateinit access
 * throws.
 */
package com.chat.base.utils

import android.content.Context
import android.widget.Toast

object WKToastUtils {
    lateinit var context: Context

    fun getInstance() = this

    fun showToastNormal(text: String?) = Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
}
