/*
 * Shows a group's notice or introduction and lets owners and admins edit and publish it. The
 * routing extras supply the group id, the starting text, the viewer's role and isNotice, which
 * picks the title, the dialog texts and the server field to update. The right title-bar button
 * works in two steps: the first tap unlocks the editor, and the second confirms and sends
 * groupUpdate. On success the new text and isNotice go back to the caller as RESULT_OK. The system
 * back press and the title-bar back share one rule: an editor with changed text gets a discard
 * dialog, and everyone else simply leaves.
 */
package io.token.talk.im.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.app.common.dialog.AlertDialog
import com.app.common.utils.ToastUtil
import com.blankj.utilcode.util.KeyboardUtils
import io.token.talk.base.business.base.BaseActivity
import io.token.talk.base.business.enums.MemberRoleType
import io.token.talk.base.business.etx.onTextChangedListener
import io.token.talk.base.business.network.request.HttpChatRequest
import io.token.talk.base.business.widget.CustomLengthFilter
import io.token.talk.im.R
import io.token.talk.im.databinding.ActivityGroupNoticeBinding
import kotlin.jvm.JvmField

/**
 * 群公告、群简介
 */
@Route(path = "/talk/GroupNoticeActivity")
class GroupNoticeActivity : BaseActivity<ActivityGroupNoticeBinding>() {
    /**
     * Group id sent to groupUpdate.
     */
    @Autowired
    @JvmField
    var targetId: String = ""

    /**
     * True edits the "announcement" field and false edits "description". It also chooses the title
     * and the dialog strings.
     */
    @Autowired
    @JvmField
    var isNotice: Boolean = true

    /**
     * Text as it was on launch. It is never reassigned after a publish, so unsaved-change checks
     * always compare against this starting value.
     */
    @Autowired
    @JvmField
    var content: String = ""

    /**
     * Decides editing rights through isCanEdit.
     */
    @Autowired
    @JvmField
    var role = MemberRoleType.MEMBER

    /**
     * False until the first tap on the right title-bar button. From then on that button publishes
     * instead of unlocking, and nothing sets it back to false.
     */
    var isEdit = false

    /**
     * Only OWNER and ADMIN may edit. Every other role gets a read-only view with no right button.
     */
    fun isCanEdit(): Boolean {
        return role == MemberRoleType.OWNER || role == MemberRoleType.ADMIN
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The callback is enabled from the start, so it takes every back press for this activity.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // For example, with content "Hi", the editor showing "Hi!" and role ADMIN, the
                // dialog appears. A MEMBER with the same text just finishes.
                if (binding.etContent.text.toString() != content && isCanEdit()) {
                    showToast()
                } else {
                    finish()
                }
            }
        })
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        titleBar.setTitle(if (isNotice) mActivity.getString(R.string.group_notice) else mActivity.getString(R.string.group_introduction))
            .showTopViewVisibility(View.VISIBLE)
            .setBackgroundColor(R.color.color_theme7)
            .setLeftClickListener {
                if (binding.etContent.text.toString() != content && isCanEdit()) {
                    showToast()
                } else {
                    finish()
                }
            }

        // The edit/publish button and its handler exist only for users who can edit.
        if (isCanEdit()) {
            titleBar.setRightContent(mActivity.getString(R.string.edit))
                .setRightTextColor(R.color.color_theme2)
                .setLineViewVisibility(View.GONE)
                .setRightClickListener {
                    if (!isEdit) {
                        isEdit = true
                        titleBar.setRightContent(mActivity.getString(R.string.str_publish))
                            .setRightTextColor(R.color.app_color)
                        // Reverses the disabling done at the end of initView so the user can type.
                        binding.etContent.apply {
                            isEnabled = true
                            isFocusable = true
                            isFocusableInTouchMode = true
                        }
                        KeyboardUtils.showSoftInput(binding.etContent)
                    } else {
                        // This local value shadows the content field. The request and the result
                        // carry the edited text, while the field keeps the original.
                        val content = binding.etContent.text.toString()
                        // Publishing empty text is refused, and the editor stays open.
                        if (content.isEmpty()) {
                            ToastUtil.showMessage(mActivity.getString(R.string.please_enter_content))
                            return@setRightClickListener
                        }
                        KeyboardUtils.hideSoftInput(binding.etContent)
                        // The confirmation wording differs: a notice publish uses the mention-all
                        // text, and an introduction uses a plain confirm.
                        AlertDialog(mActivity)
                            .setContent(
                                mActivity.getString(
                                    if (isNotice) R.string.publish_and_mention_all
                                    else R.string.group_description
                                )
                            )
                            .setBtnConfirmText(
                                mActivity.getString(
                                    if (isNotice) R.string.str_publish
                                    else R.string.confirm
                                )
                            )
                            .setBtnConfirmColor(R.color.app_color)
                            .setBtnConfirm {
                                // The third lambda given to groupUpdate dismisses this dialog. The
                                // error lambda does nothing, so after a failure the editor stays
                                // open with its text.
                                showProgressDialog()
                                HttpChatRequest
                                    .groupUpdate(
                                        mActivity.lifecycleScope,
                                        targetId,
                                        if (isNotice) "announcement" else "description",
                                        content,
                                        {
                                            // Returning isNotice lets the caller tell which of the
                                            // two texts changed.
                                            val intent = Intent()
                                            intent.putExtra("content", content)
                                            intent.putExtra("isNotice", isNotice)
                                            setResult(Activity.RESULT_OK, intent)
                                            finish()
                                        },
                                        { _, _ -> },
                                        { dismissProgress() })
                            }
                            .show()
                    }
                }
        }

        // Read-only viewers get no hint.
        binding.etContent.setHint(if (isCanEdit()) mActivity.getString(R.string.please_enter_content) else "")
        binding.etContent.onTextChangedListener {
            // Live counter, for example 12 typed characters show "12/1000".
            binding.tvFontCount.text = "${it.length}/1000"
        }
        try {
            // The filter is set before setText, so the starting text also passes through it.
            binding.etContent.filters = arrayOf<InputFilter>(CustomLengthFilter(1000))
            binding.etContent.setText(content)
            // Puts the cursor after the last character.
            binding.etContent.setSelection(content.length)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Runs after the text is loaded, so the screen opens read-only until Edit is tapped.
        binding.etContent.apply {
            isEnabled = false
            isFocusable = false
            isFocusableInTouchMode = false
        }
    }

    /**
     * Despite its name, it shows a dialog rather than a toast. The cancel button leaves and drops
     * the edit. The confirm button keeps editing and reopens the keyboard 200 ms later.
     */
    fun showToast() {
        KeyboardUtils.hideSoftInput(binding.etContent)
        AlertDialog(mActivity)
            .setContent(mActivity.getString(R.string.exit_current_edit))
            .setBtnCancel(mActivity.getString(R.string.ps_quit_audio)) {
                finish()
            }
            .setBtnConfirmColor(R.color.app_color)
            .setBtnConfirm {
                binding.etContent.postDelayed({ KeyboardUtils.showSoftInput(binding.etContent) }, 200)
            }
            .setBtnConfirmText(mActivity.getString(R.string.continue_edit))
            .show()
    }

    /**
     * Hides the keyboard as the screen closes, whichever path called finish.
     */
    override fun finish() {
        super.finish()
        KeyboardUtils.hideSoftInput(binding.etContent)
    }

    override fun getViewBind(inflater: LayoutInflater): ActivityGroupNoticeBinding {
        return ActivityGroupNoticeBinding.inflate(inflater)
    }
}
