/*
 * Renders the notice shown in a chat whose peer is not a friend, and lets the user send a friend
 * request from it. convert looks up the message's channel to name the peer and fills the notice
 * text. It then turns the send-request phrase inside that text into a tappable link. Tapping opens
 * an input dialog, passes the entered reason to FriendModel.applyAddFriend and reports the result
 * by toast.
 */
package com.chat.uikit.chat.provider

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chat.base.msg.ChatAdapter
import com.chat.base.msgitem.WKChatBaseProvider
import com.chat.base.msgitem.WKChatIteMsgFromType
import com.chat.base.msgitem.WKUIChatMsgItemEntity
import com.chat.base.ui.Theme
import com.chat.base.utils.WKDialogUtils
import com.chat.base.utils.WKToastUtils
import com.chat.base.views.WordToSpan
import com.chat.uikit.R
import com.chat.uikit.contacts.service.FriendModel
import com.xinbida.wukongim.WKIM

/**
 * Binds entirely in convert from the layout given by layoutId, so getChatViewItem returns null
 * and setData has nothing to do.
 */
class WKNoRelationProvider : WKChatBaseProvider() {
     override val itemViewType = -9

     override fun getChatViewItem(
          parentView: ViewGroup,
          from: WKChatIteMsgFromType
     ): View? {
          return null
     }

     override val layoutId = R.layout.chat_item_no_relation_layout

     override fun setData(
          adapterPosition: Int,
          parentView: View,
          uiChatMsgItemEntity: WKUIChatMsgItemEntity,
          from: WKChatIteMsgFromType
     ) {

     }

     override fun convert(helper: BaseViewHolder, item: WKUIChatMsgItemEntity) {
          super.convert(helper, item)
          // The message's channel ID and type identify the peer. When no channel is found,
          // contentStr stays empty, so the notice is still formatted, just with an empty name.
          val channel = WKIM.getInstance().channelManager.getChannel(item.wkMsg.channelID, item.wkMsg.channelType)
          var contentStr = ""
          if (channel != null) {
               // A non-empty remark wins over the channel name, so a peer the user has given a
               // remark is shown under that remark.
               contentStr = if (TextUtils.isEmpty(channel.channelRemark)) {
                    channel.channelName
               } else {
                    channel.channelRemark
               }
          }
          // no_relation_request must hold one format placeholder, which receives the peer name
          // chosen above.
          var string = context.getString(R.string.no_relation_request)
          string = String.format(string, contentStr)
          helper.setText(R.id.contentTv, string)
          // Only the text matching send_request gets the accent color, underline and click
          // listener; the rest of contentTv stays plain.
          WordToSpan()
               .setColorCUSTOM(Theme.colorAccount)
               .setUnderlineURL(true)
               .setRegexCUSTOM(context.getString(R.string.send_request))
               .setLink(string)
               .into(helper.getView(R.id.contentTv))
               .setClickListener { _: View?, _: String? ->
                    (getAdapter() as ChatAdapter).conversationContext.hideSoftKeyboard()
                    // The line above casts getAdapter() to ChatAdapter, so a click throws
                    // ClassCastException under any other adapter. The keyboard is hidden before
                    // the dialog opens, and the dialog's callback sends the typed remark with the
                    // message's channel ID as the friend target.
                    WKDialogUtils.getInstance().showInputDialog(
                         context,
                         context.getString(R.string.apply),
                         context.getString(R.string.input_addfriend_reason),
                         "",
                         "",
                         20
                    ) { remark: String? ->
                         FriendModel.getInstance()
                              .applyAddFriend(item.wkMsg.channelID, "", remark) { code: Int, msg: String? ->
                                   if (code == 200) {
                                        // Only code 200 counts as success; any other code shows
                                        // the msg passed back by the callback instead.
                                        WKToastUtils.getInstance().showToastNormal(context.getString(R.string.applyed))
                                   } else {
                                        WKToastUtils.getInstance().showToastNormal(msg)
                                   }
                              }
                    }
               }
     }
}
