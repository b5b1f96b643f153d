/*
 * Renders a call message bubble. For messages whose type equals this provider's view type and
 * which carry a positive timeStartMap, it replaces the bubble text with a call duration.
 * getChatViewItem inflates the bubble, and setData styles it by direction and sets its text.
 * setMsgTimeAndStatus calls the base version, sets the same text again and hides the edited
 * marker. Both text paths use formatDurationToDHMS on timestamp minus timeStartMap.
 */
package com.chat.uikit.chat.provider

import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chat.base.msgitem.WKChatBaseProvider
import com.chat.base.msgitem.WKChatIteMsgFromType
import com.chat.base.msgitem.WKUIChatMsgItemEntity
import com.chat.uikit.R

class WKRTCProvider : WKChatBaseProvider() {
    /**
     * Also compared with wkMsg.type in setData and setMsgTimeAndStatus, so only messages of type
     * 50 can show a duration.
     */
    override val itemViewType = 50

    override fun getChatViewItem(parentView: ViewGroup, from: WKChatIteMsgFromType): View? {
        // Inflated without attaching to parentView; the caller places the returned view.
        return LayoutInflater.from(context).inflate(R.layout.chat_item_rtc, parentView, false)
    }

    override fun setData(
        adapterPosition: Int,
        parentView: View,
        uiChatMsgItemEntity: WKUIChatMsgItemEntity,
        from: WKChatIteMsgFromType
    ) {
        val tv: TextView = parentView.findViewById(R.id.contentTv)
        val layout: LinearLayout = parentView.findViewById(R.id.contentLayout)
        val textColor: Int
        // Sent bubbles align to the end with the send background and dark text; received ones
        // align to the start with the receive background and color.
        if (from == WKChatIteMsgFromType.SEND) {
            tv.setBackgroundResource(R.drawable.send_chat_text_bg)
            layout.gravity = Gravity.END
            textColor = ContextCompat.getColor(
                context, R.color.colorDark
            )
        } else {
            tv.setBackgroundResource(R.drawable.received_chat_text_bg)
            layout.gravity = Gravity.START
            textColor = ContextCompat.getColor(
                context, R.color.receive_text_color
            )
        }
        tv.setTextColor(textColor)
        // Default text, overwritten below whether or not a duration applies.
        tv.text = uiChatMsgItemEntity.wkMsg.baseContentMsgModel.displayContent

        Log.i("testlyy", "aaaaaaaaaaaaaaa 89111")
        // Both conditions are needed. A zero or negative timeStartMap falls through to
        // displayContent.
        if (uiChatMsgItemEntity.wkMsg.type == itemViewType
            && uiChatMsgItemEntity.timeStartMap > 0
        ) {
            Log.i(
                "testlyy",
                "aaaaaaaaaaaaaaa 89112 1  通话时长 " + formatDurationToDHMS(uiChatMsgItemEntity.wkMsg.timestamp - uiChatMsgItemEntity.timeStartMap)
            )
            // Prefixes the label "通话时长" (call duration). For example, timestamp 1000 and
            // timeStartMap 875 give 125 and "通话时长 02:05".
            tv.text = "通话时长 " + formatDurationToDHMS(uiChatMsgItemEntity.wkMsg.timestamp - uiChatMsgItemEntity.timeStartMap)
        } else {
            Log.i(
                "testlyy",
                "aaaaaaaaaaaaaaa 89112 2   " + uiChatMsgItemEntity.wkMsg.baseContentMsgModel.displayContent
            )
            tv.text = uiChatMsgItemEntity.wkMsg.baseContentMsgModel.displayContent
        }
    }

    /**
     * Shows only the units from the largest non-zero one down, padding each part to two digits.
     * For example, 90061 gives "1天:01:01:01", 3725 gives "01:02:05", 125 gives "02:05" and 7 gives
     * "07秒". Zero or negative input returns "00:00:00:00".
     */
    private fun formatDurationToDHMS(seconds: Long): String {
        if (seconds <= 0) return "00:00:00:00"

        val day = seconds / 86400
        val hour = (seconds % 86400) / 3600
        // Taking seconds % 3600 drops whole hours and days already counted, so minute stays in
        // 0..59.
        val minute = (seconds % 3600) / 60
        val second = seconds % 60

        var text = ""

        if (day > 0) {
            text =  String.format("%02d", hour) +
                    ":" +  String.format("%02d", minute) +
                    ":" +  String.format("%02d", second)

            text = day.toString() + "天:" + text
        } else if (hour > 0) {
             text =  String.format("%02d", hour) +
                     ":" +  String.format("%02d", minute) +
                     ":" +  String.format("%02d", second)
        } else if (minute > 0)
            text =  String.format("%02d", minute) +
                    ":" +  String.format("%02d", second)
        else{
            text =  String.format("%02d秒", second)
        }


        return text
    }

    override fun setMsgTimeAndStatus(
        uiChatMsgItemEntity: WKUIChatMsgItemEntity,
        parentView: View,
        fromType: WKChatIteMsgFromType
    ) {
        // The base behaviour runs first. The text is then set again by the same rule as setData,
        // so both methods leave the bubble showing the same text.
        super.setMsgTimeAndStatus(uiChatMsgItemEntity, parentView, fromType)
        val tv: TextView = parentView.findViewById(R.id.contentTv)
        Log.i("testlyy", "aaaaaaaaaaaaaaa 89111")
        if (uiChatMsgItemEntity.wkMsg.type == itemViewType
            && uiChatMsgItemEntity.timeStartMap > 0
        ) {
            Log.i(
                "testlyy",
                "aaaaaaaaaaaaaaa 89112 1  通话时长 " + formatDurationToDHMS(uiChatMsgItemEntity.wkMsg.timestamp - uiChatMsgItemEntity.timeStartMap)
            )
            tv.text = "通话时长 " + formatDurationToDHMS(uiChatMsgItemEntity.wkMsg.timestamp - uiChatMsgItemEntity.timeStartMap)
        } else {
            Log.i(
                "testlyy",
                "aaaaaaaaaaaaaaa 89112 2   " + uiChatMsgItemEntity.wkMsg.baseContentMsgModel.displayContent
            )
            tv.text = uiChatMsgItemEntity.wkMsg.baseContentMsgModel.displayContent
        }
        // editedTv comes from the base module's ids and is hidden for every call item.
        val editedTv: TextView = parentView.findViewById(com.chat.base.R.id.editedTv)
        editedTv.visibility = View.GONE
    }

}
