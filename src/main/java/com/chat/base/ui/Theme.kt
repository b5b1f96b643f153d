/*
 * Shared colour; toInt turns the Long hex literal into an Int colour.
 */
package com.chat.base.ui

object Theme {
    val colorAccount = 0xFF1E88E5.toInt()
}
