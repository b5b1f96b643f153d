// Stand-in for the IM SDK, which no registry serves: its stores, in memory.
package com.xinbida.wukongim

object WKIM {
    val channelManager = ChannelManager()
    val msgManager = MsgManager()

    fun getInstance() = this
}

class ChannelManager {
    private val channels = HashMap<Pair<String, Int>, WKChannel>()

    fun saveOrUpdateChannel(channel: WKChannel) = channels.put(channel.channelID to channel.channelType, channel)

    fun getChannel(channelID: String, channelType: Int) = channels[channelID to channelType]
}

class MsgManager {
    private val msgs = ArrayList<WKMsg>()

    fun save(msg: WKMsg) = msgs.add(msg)

    fun getMessages(channelID: String, channelType: Int) = msgs.filter { it.channelID == channelID && it.channelType == channelType }
}

class WKChannel(val channelID: String, val channelType: Int, var channelName: String = "", var channelRemark: String = "")

class WKMessageContent(var displayContent: String = "")

class WKMsg(var channelID: String, var type: Int, var timestamp: Long, var fromUID: String = "", text: String = "") {
    var channelType = 0
    val baseContentMsgModel = WKMessageContent(text)
}
