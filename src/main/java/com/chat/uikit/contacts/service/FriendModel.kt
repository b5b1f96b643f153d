/*
 * Sends a friend request on a new thread and hands the HTTP status and the reply's msg to the
 * listener on the main thread. Any failure gives -1 and the exception text.
 */
package com.chat.uikit.contacts.service

import android.os.Handler
import android.os.Looper
import com.chat.base.config.WKConfig
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import kotlin.concurrent.thread

object FriendModel {
    fun getInstance() = this

    fun applyAddFriend(toUid: String, vercode: String, remark: String?, listener: (Int, String?) -> Unit) = thread {
        val (code, msg) = try {
            val conn = URL(WKConfig.apiBaseUrl + "friend/apply").openConnection() as HttpURLConnection
            conn.doOutput = true
            val body = JSONObject().put("to_uid", toUid).put("vercode", vercode).put("remark", remark).toString()
            conn.outputStream.use { it.write(body.toByteArray()) }
            // Replies with status 400 or above come through errorStream, so the refusal text is
            // still read; a reply without msg gives an empty string.
            conn.responseCode to JSONObject((conn.errorStream ?: conn.inputStream).reader().readText()).optString("msg")
        } catch (e: Exception) {
            -1 to e.toString()
        }
        Handler(Looper.getMainLooper()).post { listener(code, msg) }
    }
}
