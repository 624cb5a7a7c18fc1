/*
 * Shows a notice before the mnemonic export. Next opens the export screen through RouterMine and
 * closes this one, so going back from the export screen skips the notice.
 */
package io.token.talk.mine.setting

import android.view.LayoutInflater
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.app.common.etx.onClick
import io.token.talk.base.business.base.BaseActivity
import io.token.talk.base.module.arouter.RouterMine
import io.token.talk.mine.R
import io.token.talk.mine.databinding.ActivityExportMnemonicGuideBinding

/**
 * description 导出助记词提示页面
 */
@Route(path = "/mine/ExportMnemonicGuideActivity")
class ExportMnemonicGuideActivity : BaseActivity<ActivityExportMnemonicGuideBinding>() {

    override fun initView() {
        setBackgroundColor(R.color.color_theme8)
        titleBar.apply {
            // An empty title and hidden divider leave a bare title bar.
            setTitle("")
            setLineViewVisibility(View.GONE)
        }
        binding.btnNext.onClick {
            RouterMine.exportMnemonicActivity()
            finish()
        }

    }

    override fun getViewBind(inflater: LayoutInflater): ActivityExportMnemonicGuideBinding =
        ActivityExportMnemonicGuideBinding.inflate(inflater)
}
