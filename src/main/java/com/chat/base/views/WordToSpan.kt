/*
 * Turns a string into clickable text: each regex match in link becomes a span drawn in the chosen
 * colour and underline, and a click hands the matched text to the listener. The setters return the
 * builder for chaining, and into must come last.
 */
package com.chat.base.views

import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

class WordToSpan {
    private var color = 0
    private var underline = false
    private var regex = ""
    private var link = ""
    private var listener: ((View?, String?) -> Unit)? = null

    fun setColorCUSTOM(c: Int) = apply { color = c }
    fun setUnderlineURL(u: Boolean) = apply { underline = u }
    fun setRegexCUSTOM(r: String) = apply { regex = r }
    fun setLink(l: String) = apply { link = l }
    fun setClickListener(l: (View?, String?) -> Unit) = apply { listener = l }

    fun into(textView: TextView) = apply {
        val text = SpannableString(link)
        for (match in Regex(regex).findAll(link)) {
            text.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) = listener?.invoke(widget, match.value) ?: Unit
                override fun updateDrawState(ds: TextPaint) {
                    ds.color = color
                    ds.isUnderlineText = underline
                }
            }, match.range.first, match.range.last + 1, 0)
        }
        textView.text = text
        // Without this movement method, taps never reach the spans.
        textView.movementMethod = LinkMovementMethod.getInstance()
    }
}
