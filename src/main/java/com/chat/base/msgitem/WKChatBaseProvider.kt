/*
 * Base renderer for chat rows: every row uses one shared layout, and convert fills it in a fixed
 * order. It marks the row SEND when the sender is WKConfig.uid. It then swaps the subclass's view
 * into the content container, lets the subclass bind its data, and writes the time last.
 */
package com.chat.base.msgitem

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chat.base.R
import com.chat.base.config.WKConfig
import com.xinbida.wukongim.WKMsg

enum class WKChatIteMsgFromType { SEND, RECEIVED }

class WKUIChatMsgItemEntity(val wkMsg: WKMsg, var timeStartMap: Long = 0)

abstract class WKChatBaseProvider : BaseItemProvider<WKUIChatMsgItemEntity>() {
    override val layoutId = R.layout.chat_item_base

    abstract fun getChatViewItem(parentView: ViewGroup, from: WKChatIteMsgFromType): View?

    abstract fun setData(adapterPosition: Int, parentView: View, uiChatMsgItemEntity: WKUIChatMsgItemEntity, from: WKChatIteMsgFromType)

    open fun setMsgTimeAndStatus(uiChatMsgItemEntity: WKUIChatMsgItemEntity, parentView: View, fromType: WKChatIteMsgFromType) {
        // timestamp is in seconds; multiplying by 1000 gives the milliseconds that %tR reads, so
        // 600 prints as the hours:minutes of 600000 ms in the default zone.
        parentView.findViewById<TextView>(R.id.msgTimeTv).text = "%tR".format(uiChatMsgItemEntity.wkMsg.timestamp * 1000)
    }

    override fun convert(helper: BaseViewHolder, item: WKUIChatMsgItemEntity) {
        val from = if (item.wkMsg.fromUID == WKConfig.uid) WKChatIteMsgFromType.SEND else WKChatIteMsgFromType.RECEIVED
        val box = helper.getViewOrNull<ViewGroup>(R.id.chatContentLayout) ?: return
        // Rows are recycled, so the previous message's view is removed first.
        box.removeAllViews()
        getChatViewItem(box, from)?.let { box.addView(it) }
        setData(helper.bindingAdapterPosition, helper.itemView, item, from)
        setMsgTimeAndStatus(item, helper.itemView, from)
    }
}
