/*
 * Lets the user edit one text value and returns it to the caller as an activity result. The title,
 * starting text and maximum length arrive as routed extras. initView builds the title bar, clear
 * button and input field from them. Save returns the text under the "content" key with RESULT_OK,
 * while empty input is refused with a toast and the screen stays open.
 */
package io.token.talk.mine.setting

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.app.common.etx.onClick
import com.app.common.utils.ToastUtil
import com.blankj.utilcode.util.KeyboardUtils
import io.token.talk.base.business.base.BaseActivity
import io.token.talk.base.business.etx.onTextChangedListener
import io.token.talk.base.business.widget.CustomLengthFilter
import io.token.talk.mine.R
import io.token.talk.mine.databinding.ActivityEditBinding

/**
 * description 修改数据页面
 */
@Route(path = "/mine/EditActivity")
class EditActivity : BaseActivity<ActivityEditBinding>() {

    @JvmField
    @Autowired
    var title: String = ""

    @JvmField
    @Autowired
    var content: String = ""

    /**
     * This is the limit given to the input's length filter, and it stays 20 unless a length extra
     * is supplied.
     */
    @JvmField
    @Autowired
    var length: Int = 20

    override fun initView() {
        titleBar.apply {
            // The heading is the "set" string followed directly by the passed title, with no
            // separator.
            setTitle("${mActivity.getString(R.string.set)}${this@EditActivity.title}")
            showTopViewVisibility(View.VISIBLE)
            setBackgroundColor(R.color.color_theme7)
            setRightContent(mActivity.getString(R.string.save))
            setRightTextColor(R.color.app_color)
            setLineViewVisibility(View.GONE)
            setRightClickListener {
                val string = binding.etContent.text.toString()
                // Only emptiness blocks saving, so whitespace-only text is returned as is.
                if (string.isNullOrEmpty()) {
                    ToastUtil.showMessage(mActivity.getString(R.string.please_enter_content))
                } else {
                    val intent = Intent()
                    intent.putExtra("content", string)
                    setResult(RESULT_OK, intent)
                    finish()
                }
            }
        }

        binding.etContent.onTextChangedListener {
            // The clear icon shows only while the field holds text.
            binding.ivDelete.visibility = if (it.isNotEmpty()) View.VISIBLE else View.GONE
        }
        binding.ivDelete.onClick {
            binding.etContent.setText("")
        }
        // Any exception during field setup is printed and swallowed, so the screen stays open with
        // whatever setup had finished.
        try {

            binding.etContent.filters = arrayOf(CustomLengthFilter(length))
            if (content.length > length) {
                content = content.substring(0, length - 1)
            }
            binding.etContent.setText(content)
            // Puts the cursor after the prefilled text.
            binding.etContent.setSelection(content.length)
            showSoftInputEditText(binding.etContent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }



    override fun finish() {
        super.finish()
        KeyboardUtils.hideSoftInput(binding.etContent)
    }

    override fun getViewBind(inflater: LayoutInflater): ActivityEditBinding = ActivityEditBinding.inflate(inflater)
}
