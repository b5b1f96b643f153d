/*
 * Robolectric tests of the chat screen against the in-memory IM stores. One test checks the
 * no-relation notice and how paired call messages render. The other taps the notice's link, enters
 * a note and checks the toast shown for the server's answer.
 */
package com.chat.uikit.chat

import android.content.Intent
import android.os.Looper.getMainLooper
import android.text.*
import android.text.style.ClickableSpan
import android.view.*
import android.view.inputmethod.InputMethodManager
import android.widget.*
import com.chat.base.config.WKConfig
import com.chat.base.ui.Theme
import com.chat.uikit.R
import com.xinbida.wukongim.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.*

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class ChatActivityTest {
    private val context = RuntimeEnvironment.getApplication()

    private fun start(vararg msgs: WKMsg): List<TextView> {
        msgs.forEach { WKIM.msgManager.save(it) }
        val screen = Robolectric.buildActivity(ChatActivity::class.java, Intent().putExtra("channelID", msgs[0].channelID))
        val list = screen.setup().get().findViewById<ViewGroup>(android.R.id.content)
        shadowOf(getMainLooper()).idle()
        // RecyclerView lays out only visible rows; the h2000dp qualifier makes the screen tall
        // enough for every row to exist as a child.
        return msgs.indices.map { (list.getChildAt(0) as ViewGroup).getChildAt(it).findViewById(R.id.contentTv) }
    }

    private fun notice(name: String) = context.getString(R.string.no_relation_request, name)

    @Test
    fun startShowsNoticeAndCallBubblesWithDurations() {
        WKConfig.uid = "me"
        WKIM.channelManager.saveOrUpdateChannel(WKChannel("c", 0, "Ann", "Bo"))
        val calls = longArrayOf(600, 665, 9, 90070, 9, 3734, 9, 16, 9, 5).map { WKMsg("c", 50, it, "", "call") }
        calls[0].fromUID = "me"
        val rows = start(WKMsg("c", -9, 0), *calls.toTypedArray())
        // The pairs are 600/665, 9/90070, 9/3734, 9/16 and 9/5, so the closing calls show 65,
        // 90061, 3725, 7 and -4 seconds in these forms.
        val durations = listOf("01:05", "1天:01:01:01", "01:02:05", "07秒", "00:00:00:00").flatMap { listOf("call", "通话时长 $it") }
        assertEquals(listOf(notice("Bo")) + durations, rows.map { "${it.text}" })
        // calls[0] comes from "me" and calls[1] from "", so they are the sent and the received
        // bubble.
        val (sent, received) = rows.drop(1)
        val backgrounds = listOf(R.drawable.send_chat_text_bg, R.drawable.received_chat_text_bg)
        assertEquals(backgrounds, listOf(sent, received).map { shadowOf(it.background).createdFromResId })
        assertEquals(Gravity.END, (sent.parent as LinearLayout).gravity and Gravity.END)
        val row = sent.rootView
        assertEquals(View.GONE, row.findViewById<View>(com.chat.base.R.id.editedTv).visibility)
        assertEquals("%tR".format(600000L), row.findViewById<TextView>(com.chat.base.R.id.msgTimeTv).text)
    }

    private fun request(uid: String, name: String): String? {
        val notice = start(WKMsg(uid, -9, 0))[0]
        val text = notice.text as Spanned
        // The notice must hold exactly one clickable span; 99 lies past the end of its text.
        val span = text.getSpans(0, 99, ClickableSpan::class.java).single()
        val paint = TextPaint().also { span.updateDrawState(it) }
        assertTrue(paint.color == Theme.colorAccount && paint.isUnderlineText && "$text" == notice(name))
        assertEquals(context.getString(R.string.send_request), text.substring(text.getSpanStart(span), text.getSpanEnd(span)))
        val keyboard = context.getSystemService(InputMethodManager::class.java)
        keyboard.showSoftInput(notice, 0)
        span.onClick(notice)
        assertFalse(shadowOf(keyboard).isSoftInputVisible)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        (shadowOf(dialog).view as EditText).setText("hello, it's me from the office")
        // -1 is DialogInterface.BUTTON_POSITIVE.
        dialog.getButton(-1).performClick()
        ShadowToast.reset()
        // The request runs on a background thread and posts back to the main looper, so this idles
        // the looper and checks for a toast every 50 ms, for up to about 10 seconds.
        repeat(200) {
            shadowOf(getMainLooper()).idle()
            ShadowToast.getTextOfLatestToast()?.let { return it }
            Thread.sleep(50)
        }
        return null
    }

    @Test
    fun friendRequestReachesTheServerOrShowsItsRefusal() {
        val server = ProcessBuilder("java", "stubs/FriendServer.java", "8091", "u1").start()
        try {
            val printed = server.inputStream.bufferedReader()
            // Blocks until the server prints its ready line.
            printed.readLine()
            WKConfig.apiBaseUrl = "http://127.0.0.1:8091/v1/"
            assertEquals(context.getString(R.string.applyed), request("u1", ""))
            // The note arrives cut to its first 20 characters, and the empty vercode is still
            // sent.
            assertEquals("""{"to_uid":"u1","vercode":"","remark":"hello, it's me from "}""", printed.readLine())
            WKIM.channelManager.saveOrUpdateChannel(WKChannel("u2", 0, "Ann"))
            // u2 is not among the server's known uids, so it answers 400 with a msg, and the toast
            // shows that msg.
            assertEquals("no such user", request("u2", "Ann"))
        } finally {
            server.destroy()
        }
    }
}
