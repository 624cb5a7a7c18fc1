/*
 * A search header view that reports every text change at once through the input callback, and
 * reports a settled keyword through the search callback after a countdown. Each edit stores the
 * text in search and calls search(), which shows the progress indicator and restarts the
 * countdown. Empty text skips the countdown and reports at once. The delete icon clears the field,
 * stops the countdown and reports an empty keyword. The delay must be set before the first
 * non-empty input, because the countdown object is built once, on first use.
 */
package io.token.talk.base.module.widget

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import com.app.common.etx.onClick
import io.token.talk.base.business.timer.TimerCountdownFinish
import io.token.talk.base.module.databinding.LayoutSearchHeaderBinding

class SearchView(var ctx: Context, set: AttributeSet?) :
    RelativeLayout(ctx, set) {

    private val TAG = "SearchView"

    private var binding: LayoutSearchHeaderBinding =
        LayoutSearchHeaderBinding.inflate(LayoutInflater.from(ctx), this, true)

    /**
     * Countdown length handed to the timer; it is read only when the lazy timer is built, so later
     * setTime calls do not change it.
     */
    private var time = 1600L

    private var inputCallback: (keyword: String) -> Unit = {}

    private var search = ""
    private var callback: ((keyword: String) -> Unit)? = null

    // Debounces typing: the callback fires once the countdown finishes without new input
    private val timer: TimerCountdownFinish by lazy {
        // The lambda reads search when the countdown ends, so it reports the latest text rather
        // than the text that started it.
        TimerCountdownFinish(TAG, time) {
            callback?.invoke(search)
        }
    }

    init {
        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                binding.ivInputDelete.visibility =
                    if (editable.toString().isNotEmpty()) View.VISIBLE else View.GONE
                search = editable.toString()
                inputCallback(search)
                search()
            }
        })

        binding.ivInputDelete.onClick {
            search = ""
            binding.etSearch.setText("")
            binding.ivInputDelete.visibility = View.GONE
            binding.progress.visibility = View.INVISIBLE
            inputCallback(search)
            timer.stop()
            callback?.invoke(search)
        }
    }

    fun setVisibleTvCancel(function: (() -> Unit)? = null) {
        binding.tvCancel.visibility = View.VISIBLE
        binding.tvCancel.onClick {
            function?.invoke()
        }
    }

    fun setTime(time: Long) {
        this.time = time
    }

    /**
     * Setting the text runs the watcher, so this also starts a search for content; the cursor then
     * moves to the end.
     */
    fun setContent(content: String) {
        binding.etSearch.setText(content)
        binding.etSearch.setSelection(content.length)
    }

    fun getEditText(): EditText {
        return binding.etSearch
    }

    fun setHint(hint: String) {
        binding.etSearch.hint = hint
    }

    fun setEditInputCall(inputCallback: (keyword: String) -> Unit) {
        this.inputCallback = inputCallback
    }

    fun setCallback(callback: (keyword: String) -> Unit) {
        this.callback = callback
    }

    fun setProgressGone() {
        binding.progress.visibility = View.GONE
    }

    fun search() {
        // Empty input reports right away, so clearing the field with backspace sends an empty
        // keyword with no delay.
        if (TextUtils.isEmpty(search)) {
            binding.progress.visibility = View.INVISIBLE
            callback?.invoke(search)
            return
        }

        binding.progress.visibility = View.VISIBLE
        // Stopping before starting restarts the delay on each keystroke, so typing faster than the
        // delay postpones the callback until the typing pauses.
        timer.stop()
        timer.start()
    }

}
