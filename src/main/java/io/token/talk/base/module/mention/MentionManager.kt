/*
 * Tracks @-mention spans typed into an input field, keeping one list of MentionBlock start/end
 * positions per targetId inside a single shared instance. createInstance must run for a targetId
 * first, because the other block methods look the instance up and return early without it.
 * addMentionedMember inserts styled text and records a block. onTextChanged drops any block an
 * edit lands inside and shifts later ones, onDeleteClick removes a whole block at the cursor, and
 * getAtUsers exports the blocks as MomentAtUser. Registered listeners are told when @ or a command
 * character is typed.
 */
package io.token.talk.base.module.mention

import android.graphics.Color
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.widget.EditText

import com.raldazo.im.model.UserInfo

import io.token.talk.base.business.network.entity.moment.MomentAtUser

import java.util.Stack

class MentionManager {
    companion object {

        private var mInstance: MentionManager? = null

        @Synchronized
        fun get(): MentionManager {
            return getInstance()!!
        }

        private fun getInstance(): MentionManager? {
            // The outer elvis skips locking once an instance exists, and the inner one stops a
            // thread that waited on the lock from building a second instance.
            return mInstance ?: synchronized(MentionManager::class.java) {
                mInstance ?: MentionManager().also { mInstance = it }
            }
        }
    }

    /**
     * Entries are added but never removed, and every lookup scans from the bottom and takes the
     * first matching targetId.
     */
    private val stack: Stack<MentionInstance> = Stack()
    /**
     * Adding under an existing key replaces that listener, and every notification goes to all
     * listeners whatever their key.
     */
    private val mMentionedInputListListener =
        HashMap<String, IMentionedInputListener>()

    /**
     * Repeated calls keep the existing instance and its blocks, and a new instance starts with an
     * empty, non-null block list.
     */
    fun createInstance(targetId: String) {
        val iterator = stack.iterator()
        var exist = false
        while (iterator.hasNext()) {
            val instance = iterator.next()
            if (instance.targetId.equals(targetId)) {
                exist = true
                break
            }
        }
        if (!exist) {
            val mentionInstance = MentionInstance()
            mentionInstance.targetId = targetId
            mentionInstance.mentionBlocks = ArrayList()
            stack.add(mentionInstance)
        }
    }

    fun addMentionedInputListener(
        target: String,
        listener: IMentionedInputListener
    ) {
        mMentionedInputListListener[target] = listener
    }

    fun removeMentionedMemberListener(target: String?) {
        mMentionedInputListListener.remove(target)
    }

    fun addMentionedMember(
        targetId: String,
        user: UserInfo?,
        editText: EditText?,
        paddingMode: Int
    ) {
        // Nothing is inserted unless createInstance ran for targetId and both user and editText
        // are non-null.
        if (stack.empty()) {
            return
        }
        var currentInstance: MentionInstance? = null
        val iterator = stack.iterator()
        while (iterator.hasNext()) {
            val instance = iterator.next()
            if (instance.targetId.equals(targetId)) {
                currentInstance = instance
                break
            }
        }
        if (currentInstance == null) {
            return
        }
        if (user == null || editText == null) {
            return
        }
        val name = user.userName
        // paddingMode 为 0 时自带 "@"，否则 "@" 已在输入框中
        var at = "@$name "
        if (paddingMode != 0) {
            at = "$name "
        }
        val atLength = at.length
        val selectionStart = editText.selectionStart
        // A cursor strictly inside an existing block would split it, so that block is dropped
        // before the new one is added.
        val brokenBlock =
            getBrokenMentionedBlock(selectionStart, currentInstance.mentionBlocks)
        if (brokenBlock != null) {
            currentInstance.mentionBlocks?.remove(brokenBlock)
        }
        val block = MentionBlock()
        block.user_code = user.userId
        // While offset is false, getBrokenMentionedBlock and offsetMentionedBlocks ignore this
        // block during a text-change call made as the text is replaced; it is set true at the end.
        block.offset = false
        block.name = user.userName
        block.pic = user.portrait
        if (paddingMode == 1) {
            block.start = selectionStart - 1
        } else {
            block.start = selectionStart
        }
        block.end = selectionStart + atLength
        currentInstance.mentionBlocks?.add(block)
        val spannableString = SpannableString(at)
        spannableString.setSpan(
            ForegroundColorSpan(Color.BLACK),
            0,
            atLength,
            0
        )
        // The whole text is rebuilt with the black span inserted and set back, then the cursor
        // goes right after the inserted text.
        val builder = SpannableStringBuilder(editText.text)
        builder.insert(selectionStart, spannableString)
        editText.setText(builder)
        editText.setSelection(selectionStart + atLength)
        block.offset = true
    }


    /**
     * Restores blocks from saved data without touching any text, so their positions must already
     * match the field. A null list or unknown targetId does nothing, and a null item yields a
     * block with null fields at 0..0.
     */
    fun addMentionedMember(
        targetId: String,
        list: List<MomentAtUser?>?
    ) {
        if (list != null) {
            var currentInstance: MentionInstance? = null
            val iterator = stack.iterator()
            while (iterator.hasNext()) {
                val instance = iterator.next()
                if (instance.targetId.equals(targetId)) {
                    currentInstance = instance
                    break
                }
            }
            if (currentInstance == null) {
                return
            }
            for (momentAtUser in list) {
                val block = MentionBlock()
                block.user_code = momentAtUser?.user_code
                block.offset = true
                block.name = momentAtUser?.username
                block.pic = momentAtUser?.getPic()
                block.start = momentAtUser?.getStart() ?: 0
                block.end = momentAtUser?.getEnd() ?: 0
                currentInstance.mentionBlocks?.add(block)
            }
        }
    }

    /**
     * If a block ends exactly at end, removes the block and its text and returns true, otherwise
     * returns false.
     */
    fun onDeleteClick(
        targetId: String,
        editText: EditText,
        end: Int
    ): Boolean {
        if (stack.empty() || end <= 0) {
            return false
        }
        var currentInstance: MentionInstance? = null
        val iterator = stack.iterator()
        while (iterator.hasNext()) {
            val instance = iterator.next()
            if (instance.targetId.equals(targetId)) {
                currentInstance = instance
                break
            }
        }
        if (currentInstance == null) {
            return false
        }
        try {
            val block =
                getDeleteMentionedBlock(end, currentInstance.mentionBlocks)
            if (block != null) {
                currentInstance.mentionBlocks?.remove(block)
                // The removed length is the name length plus one, so for name Ann and end 8,
                // characters 4..8 go and the cursor moves to 4.
                val start = end - (block.name?.length ?: 0) - 1
                editText.editableText.delete(start, end)
                editText.setSelection(start)
                return true
            }
        } catch (e: Exception) {
            // A failing delete or selection is logged and false is returned, even though the block
            // has already left the list.
            e.printStackTrace()
        }
        return false
    }

    /**
     * With include true and a known targetId it also keeps block positions current. With an
     * unknown targetId or an empty stack it returns before notifying any listener.
     */
    fun onTextChanged(
        include: Boolean = false,
        targetId: String,
        start: Int,
        count: Int,
        before: String
    ) {
        // include 为 false 时只做指令输入检测，不处理@块
        var currentInstance: MentionInstance? = null
        if (include) {
            if (stack.empty()) {
                return
            }
            val iterator = stack.iterator()
            while (iterator.hasNext()) {
                val instance = iterator.next()
                if (instance.targetId.equals(targetId)) {
                    currentInstance = instance
                    break
                }
            }
            if (currentInstance == null) {
                return
            }
        }
        // Runs only for a one-character change with non-empty before. A "/" or "$" counts as a
        // command when it is the whole string or follows a space, so "hi /" sends "/" to
        // onInstructionInput but "hi/" does not.
        if (count == 1 && !TextUtils.isEmpty(before)) {
            val lengthIsOne = before.length == 1
            val command = before.substring(before.length - 1)
            val isCommandInput =
                before.endsWith(if (lengthIsOne) "/" else " /")
            val isCommandInput2 =
                before.endsWith(if (lengthIsOne) "$" else " $")
            if (include) {
                // An @ at the end notifies onMentionedInput, but only when include is true.
                if (before.endsWith("@")) {
                    if (mMentionedInputListListener.isNotEmpty()) {
                        for (key in mMentionedInputListListener.keys) {
                            mMentionedInputListListener[key]?.onMentionedInput(targetId)
                        }
                    }
                }
            }
            if (isCommandInput || isCommandInput2) {
                if (mMentionedInputListListener.isNotEmpty()) {
                    for (key in mMentionedInputListListener.keys) {
                        mMentionedInputListListener[key]?.onInstructionInput(
                            targetId, command
                        )
                    }
                }
            }
        }
        // For a block at 3..8, one character typed at 2 moves it to 4..9, while one typed at 5
        // drops it.
        if (currentInstance != null) {
            val brokenBlock =
                getBrokenMentionedBlock(start, currentInstance.mentionBlocks)
            if (currentInstance.mentionBlocks != null && brokenBlock != null) {
                currentInstance.mentionBlocks!!.remove(brokenBlock)
            }
            offsetMentionedBlocks(start, count, currentInstance.mentionBlocks)
        }
    }

    /**
     * Copies each block in list order, including offset and positions; an empty stack or unknown
     * targetId gives an empty list.
     */
    fun getAtUsers(targetId: String?): ArrayList<MomentAtUser> {
        val atUserList = ArrayList<MomentAtUser>()
        if (stack.empty()) {
            return atUserList
        }
        var currentInstance: MentionInstance? = null
        val iterator = stack.iterator()
        while (iterator.hasNext()) {
            val instance = iterator.next()
            if (instance.targetId.equals(targetId)) {
                currentInstance = instance
                break
            }
        }
        if (currentInstance != null) {
            val atUsersIterator =
                currentInstance.mentionBlocks!!
                    .iterator()
            while (atUsersIterator
                    .hasNext()
            ) {
                val block = atUsersIterator.next()
                val atUser = MomentAtUser()
                atUser.user_code = block.user_code
                atUser.username = block.name
                atUser.setPic(block.pic)
                atUser.setOffset(block.offset)
                atUser.setStart(block.start)
                atUser.setEnd(block.end)
                atUserList.add(atUser)
            }
        }
        return atUserList
    }

    /**
     * Returns the first block whose end equals the given position, whatever its offset flag.
     */
    private fun getDeleteMentionedBlock(
        end: Int,
        mentionBlocks: List<MentionBlock>?
    ): MentionBlock? {
        if (mentionBlocks != null) {
            val iterator = mentionBlocks.iterator()
            while (iterator.hasNext()) {
                val block = iterator.next()
                if (end == block.end) {
                    return block
                }
            }
        }
        return null
    }

    /**
     * Keeps the instance and listeners, so the targetId stays usable without another
     * createInstance.
     */
    fun clear(targetId: String) {
        if (stack.empty()) {
            return
        }
        var currentInstance: MentionInstance? = null
        val iterator = stack.iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            if (next.targetId.equals(targetId)) {
                currentInstance = next
                break
            }
        }
        if (currentInstance != null) {
            if (currentInstance.mentionBlocks != null) {
                currentInstance.mentionBlocks!!.clear()
            }
        }
    }

    /**
     * 查找 start 落在其内部的@块
     */
    private fun getBrokenMentionedBlock(
        start: Int,
        mentionBlocks: List<MentionBlock>?
    ): MentionBlock? {
        if (mentionBlocks != null) {
            val iterator = mentionBlocks.iterator()
            while (iterator.hasNext()) {
                val block = iterator.next()
                // The comparisons are strict, so for a block at 3..8 positions 3 and 8 leave it
                // alone while 4 to 7 select it.
                if (block.offset
                    && start < block.end
                    && start > block.start
                ) {
                    return block
                }
            }
        }
        return null
    }

    /**
     * 将 start 之后的@块整体偏移 middle
     */
    private fun offsetMentionedBlocks(
        start: Int,
        middle: Int,
        mentionBlocks: List<MentionBlock>?
    ) {
        if (mentionBlocks != null) {
            for (block in mentionBlocks) {
                // A block starting exactly at start also moves, since text typed there lands
                // before it.
                if (start <= block.start && block.offset) {
                    block.start = (block.start + middle)
                    block.end = (block.end + middle)
                }
                // Every block leaves with offset true, so a block skipped here is shifted from the
                // next call on.
                block.offset = true
            }
        }
    }

}
