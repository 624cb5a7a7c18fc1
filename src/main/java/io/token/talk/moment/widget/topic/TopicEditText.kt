package io.token.talk.moment.widget.topic

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import io.token.talk.base.business.network.entity.moment.MomentTopicSection

/**
 * The moment editor's text field. Topics are written as "#name" and end at the next blank;
 * getTagList() gives their ranges for posting.
 */
class TopicEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatEditText(context, attrs) {

    interface OnChangeTextListener {
        fun onTextChanged(s: CharSequence, start: Int, count: Int)

        fun afterTextChanged(editable: CharSequence)
    }

    private var watcher: TextWatcher? = null

    fun setOnTextChangedListener(listener: OnChangeTextListener) {
        watcher?.let { removeTextChangedListener(it) }
        val newWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                listener.onTextChanged(s, start, count)
            }

            override fun afterTextChanged(s: Editable) {
                listener.afterTextChanged(s)
            }
        }
        watcher = newWatcher
        addTextChangedListener(newWatcher)
    }

    /**
     * Each "#name" in the text: start at the "#", end (exclusive) after the name, content the name
     * without the "#". A lone "#" is not a topic.
     */
    fun getTagList(): MutableList<MomentTopicSection> {
        val list = mutableListOf<MomentTopicSection>()
        val content = text?.toString() ?: return list
        Regex("#[^\\s#]+").findAll(content).forEach { match ->
            list.add(MomentTopicSection().apply {
                start = match.range.first
                end = match.range.last + 1
                this.content = match.value.substring(1)
            })
        }
        return list
    }
}
