/*
 * Process-wide mutable settings: the current user's id and the HTTP API base URL.
 */
package com.chat.base.config

object WKConfig {
    var uid = ""
    var apiBaseUrl = "http://127.0.0.1:8090/v1/"
}
