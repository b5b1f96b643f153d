/*
 * Chat screen: loads a channel's stored messages from the IM SDK, wraps them as row items and
 * shows them in a list served by the no-relation and call providers. Call messages are paired in
 * order, so each closing call knows when its partner began. It also hides the keyboard when a
 * provider asks.
 */
package com.chat.uikit.chat

import android.app.Activity
import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chat.base.msg.ChatAdapter
import com.chat.base.msg.IConversationContext
import com.chat.base.msgitem.WKUIChatMsgItemEntity
import com.chat.base.utils.WKToastUtils
import com.chat.uikit.chat.provider.WKNoRelationProvider
import com.chat.uikit.chat.provider.WKRTCProvider
import com.xinbida.wukongim.WKIM

class ChatActivity : Activity(), IConversationContext {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is set before any row can toast, since WKToastUtils.context is lateinit.
        WKToastUtils.getInstance().context = applicationContext
        val adapter = ChatAdapter(this)
        adapter.addItemProvider(WKNoRelationProvider())
        val callProvider = WKRTCProvider()
        adapter.addItemProvider(callProvider)
        // A missing channelID extra throws here; channelType defaults to 0.
        val msgs = WKIM.getInstance().msgManager.getMessages(intent.getStringExtra("channelID")!!, intent.getIntExtra("channelType", 0))
        var start = 0L // of two calls in turn, the second ends the one the first began
        adapter.setList(msgs.map {
            // Example: calls at 600 and 665 get timeStartMap 0 and 600, and a third call starts a
            // new pair with 0.
            WKUIChatMsgItemEntity(it).apply { if (it.type == callProvider.itemViewType) { timeStartMap = start; start = if (start == 0L) it.timestamp else 0 } }
        })
        setContentView(RecyclerView(this).also { it.layoutManager = LinearLayoutManager(this); it.adapter = adapter })
    }

    override fun hideSoftKeyboard() {
        getSystemService(InputMethodManager::class.java).hideSoftInputFromWindow(window.decorView.windowToken, 0)
    }
}
