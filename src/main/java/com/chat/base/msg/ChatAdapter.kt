/*
 * Row adapter that picks each message's row provider by the message's type. It also carries the
 * screen callbacks that providers may use, such as hiding the keyboard.
 */
package com.chat.base.msg

import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.chat.base.msgitem.WKUIChatMsgItemEntity

interface IConversationContext {
    fun hideSoftKeyboard()
}

class ChatAdapter(val conversationContext: IConversationContext) : BaseProviderMultiAdapter<WKUIChatMsgItemEntity>() {
    override fun getItemType(data: List<WKUIChatMsgItemEntity>, position: Int) = data[position].wkMsg.type
}
