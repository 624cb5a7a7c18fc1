/*
 * Keeps an in-memory conversation list from JIM and pushes it to a single registered callback.
 * getConversationList loads a page, replaces both the list and the callback, and answers at once.
 * The listener registered at construction then edits that same list on add, update and delete
 * events and calls the latest callback again with a sort time of 0. Until getConversationList
 * runs, events go to an empty list and a no-op callback.
 */
package io.token.talk.base.module.im

import com.raldazo.im.JIM
import com.raldazo.im.JIMConst
import com.raldazo.im.interfaces.IConversationManager
import com.raldazo.im.model.ConversationInfo

class JIMSessionManager {
    private val TAG = "JIMSessionManager"

    /**
     * Page size passed to JIM for each conversation list request; 100 unless a caller changes it.
     */
    var count = 100

    private var conversations: MutableList<ConversationInfo> = ArrayList()
    /**
     * Only the most recent caller is notified; the default does nothing.
     */
    private var callback: ((List<ConversationInfo>, Long) -> Unit) = { _, _ -> }

    init {
        addListener()
    }

    companion object {

        private var mInstance: JIMSessionManager? = null

        @Synchronized
        fun get(): JIMSessionManager {
            return getInstance()!!
        }

        private fun getInstance(): JIMSessionManager? {
            if (null == mInstance) {
                synchronized(JIMSessionManager::class.java) {
                    if (null == mInstance) {
                        mInstance =
                            JIMSessionManager()
                    }
                }
            }
            return mInstance
        }
    }


    fun getConversationList(
        sortTime: Long,
        callback: ((List<ConversationInfo>, Long) -> Unit)
    ) {
        // Replacing the callback drops any earlier caller, and replacing the list discards edits
        // that earlier events made.
        this.callback = callback
        conversations = JIM.getInstance().conversationManager.getConversationInfoList(
            count, sortTime, JIMConst.PullDirection.OLDER
        )
        // Called synchronously with the caller's sortTime, while the listener's calls pass 0
        // instead; the callback receives the live list, not a copy.
        callback.invoke(conversations, sortTime)
    }

    fun addListener() {
        JIM.getInstance().conversationManager.addListener(
            "session",
            object : IConversationManager.IConversationListener {
                // New conversations are appended at the end as received, with no check for ids
                // already in the list.
                override fun onConversationInfoAdd(conversationInfoList: List<ConversationInfo>) {
                    //添加会话
                    conversations.addAll(conversationInfoList)
                    callback.invoke(conversations, 0)
                }

                override fun onConversationInfoUpdate(conversationInfoList: List<ConversationInfo>) {
                    //更新会话
                    conversationInfoList.forEach { add ->
                        val index = conversations.indexOfFirst { value ->
                            value.conversation.conversationId == add.conversation.conversationId
                        }
                        // Updates for conversations not in the current list are ignored, so a
                        // conversation outside the loaded page stays absent.
                        if (index != -1) {
                            conversations.set(index, add)
                        }
                    }
                    callback.invoke(conversations, 0)
                }

                // Removes every entry whose conversation id appears in the event, including
                // repeated entries with that id.
                override fun onConversationInfoDelete(conversationInfoList: List<ConversationInfo>) {
                    //删除会话
                    conversations.removeAll { value ->
                        value.conversation.conversationId in (conversationInfoList.map { it.conversation.conversationId })
                    }
                    callback.invoke(conversations, 0)
                }

                override fun onTotalUnreadMessageCountUpdate(totalCount: Int) {
                    //未读数
                }
            })
    }


}
