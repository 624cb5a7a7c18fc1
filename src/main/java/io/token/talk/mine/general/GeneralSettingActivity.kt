/*
 * Builds a three-row settings list (theme, language, chat background) and applies the user's theme
 * or language choice. initView first builds the theme and language option lists, which also set
 * the current-choice labels and items the rows need. Tapping theme or language opens a choice
 * screen with the current item and a request code. Tapping chat background routes to its own
 * screen. onActivityResult takes the picked ChoiceItem, stores the new setting, restarts the app
 * and closes this screen.
 */
package io.token.talk.mine.general

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.app.common.language.LanguageType
import com.blankj.utilcode.util.LanguageUtils
import io.token.talk.base.business.AppConstant
import io.token.talk.base.business.base.BaseActivity
import io.token.talk.base.business.network.entity.Item
import io.token.talk.base.business.network.entity.ItemManager
import io.token.talk.base.business.network.entity.ItemStyle
import io.token.talk.base.business.network.entity.setting.ChoiceItem
import io.token.talk.base.business.sp.SpTokenTalkUtils
import io.token.talk.base.module.TokenTalkUtils
import io.token.talk.base.module.adapter.BindItemAdapter
import io.token.talk.base.module.arouter.RouterMine
import io.token.talk.base.module.databinding.ActivityListBinding
import io.token.talk.mine.R
import io.token.talk.resource.ThemeNightEnum
import java.util.Locale

@Route(path = "/mine/GeneralSettingActivity")
class GeneralSettingActivity : BaseActivity<ActivityListBinding>() {

    /**
     * Created on first use; initView attaches it to the RecyclerView and submits the rows.
     */
    private val mBindItemAdapter: BindItemAdapter by lazy { BindItemAdapter(false) }

    /**
     * Label of the saved theme, set by getThemeList; initView reads it for row 0, so it must be
     * set before the rows are built.
     */
    lateinit var themeContent: String
    /**
     * Label of the current app language, set by getLanguageList and shown as row 1's content.
     */
    lateinit var LanguageContent:String
    private lateinit var mLanguageList:ArrayList<ChoiceItem>
    private lateinit var mThemeList: ArrayList<ChoiceItem>

    /**
     * Entry of mLanguageList matching LanguageContent, passed to the choice screen as the current
     * selection; null if no entry's content matches.
     */
    var mLanguageItem:ChoiceItem? = null
    private var mThemeItem:ChoiceItem? = null
    /**
     * Request codes that tell onActivityResult whether a returned item is a theme or a language
     * choice.
     */
    companion object {
        const val REQUEST_CODE_THEME = 12                   //主题
        const val REQUEST_CODE_LANGUAGE = 13                //语言
    }

    /**
     * The two list builders must run before the items below, because they assign the lateinit
     * labels; reading them earlier throws UninitializedPropertyAccessException.
     */
    override fun initView(){
        titleBar
            .setTitle(mActivity.getString(R.string.general_settings))

        mThemeList = getThemeList()
        mLanguageList = getLanguageList()

        val items = mutableListOf<Item>()

        // Row ids 0, 1 and 2 are the keys the click handler switches on, so they must stay in step
        // with onItemClick.
        items.add(
            ItemManager
                .builder()
                .id(0)
                .title(R.string.theme_dark)
                .content(themeContent)
                .style(ItemStyle.TOP)
                .onItemClick(onItemClick())
                .build()
        )
        items.add(
            ItemManager
                .builder()
                .id(1)
                .title(R.string.language)
                .content(LanguageContent)
                .style(ItemStyle.CENTER)
                .onItemClick(onItemClick())
                .build()
        )
        items.add(
            ItemManager
                .builder()
                .id(2)
                .title(R.string.chat_bg)
                .style(ItemStyle.DOWN)
                .onItemClick(onItemClick())
                .build()
        )



        binding.rvList.layoutManager = LinearLayoutManager(mActivity)
        binding.rvList.adapter = mBindItemAdapter
        mBindItemAdapter.submitList(items)
    }

    /**
     * One shared handler for all rows; it branches on the row id, ignores the position, and turns
     * the stored title back into a string resource id.
     */
    private fun onItemClick(): (Int, Item) -> Unit {
        return { position, itemConfig ->
            when(itemConfig.id){
                0 ->{
                    // Passes the full option list and the current item so the chooser can mark it;
                    // the pick returns through onActivityResult with REQUEST_CODE_THEME.
                    RouterMine.choiceItemActivity(
                        activity = mActivity,
                        title = mActivity.getString(itemConfig.title as Int),
                        item = mThemeItem,
                        list = mThemeList,
                        requestCode = REQUEST_CODE_THEME
                    )
                }
                1->{
                    RouterMine.choiceItemActivity(
                        activity = mActivity,
                        title = mActivity.getString(itemConfig.title as Int),
                        item = mLanguageItem,
                        list = mLanguageList,
                        requestCode = REQUEST_CODE_LANGUAGE
                    )
                }
                2->{
                    RouterMine.chatBackgroundActivity()
                }
            }
        }
    }


    /**
     * Option type 0 is Chinese and 1 is English, matching the type check in onActivityResult. The
     * current label comes from the context's language code. Any language other than Chinese falls
     * back to English: a French locale gives "English", and the find then yields the type-1 entry.
     */
    fun getLanguageList():ArrayList<ChoiceItem>{
        val list = ArrayList<ChoiceItem>()
        list.add(ChoiceItem(0, mActivity.getString(R.string.chinese), mActivity.getString(R.string.chinese)))
        list.add(ChoiceItem(1, mActivity.getString(R.string.english), mActivity.getString(R.string.english)))

        val locale = LanguageUtils.getContextLanguage(mActivity)
        LanguageContent = when {
            locale.language == LanguageType.CHINESE.locale.language -> {
                mActivity.getString(R.string.chinese)
            }
            locale.language == LanguageType.ENGLISH.locale.language -> {
                mActivity.getString(R.string.english)
            }
            else -> {
                mActivity.getString(R.string.english)
            }
        }
        // Matched by label text, so this works only while the entries' content equals the labels
        // chosen above.
        mLanguageItem = list.find {
            it.content.equals(LanguageContent)
        }
        return list
    }

    fun getThemeList():ArrayList<ChoiceItem>{
        val list = ArrayList<ChoiceItem>()
        // Each option's type is its ThemeNightEnum code, which onActivityResult turns back into an
        // enum with getType.
        list.add(ChoiceItem(ThemeNightEnum.FOLLOW_SYSTEM.code, mActivity.getString(R.string.automatic), mActivity.getString(R.string.automatic)))
        list.add(ChoiceItem(ThemeNightEnum.LIGHT.code, mActivity.getString(R.string.theme_default_mode), mActivity.getString(R.string.theme_default_mode)))
        list.add(ChoiceItem(ThemeNightEnum.NIGHT.code, mActivity.getString(R.string.dark_mode), mActivity.getString(R.string.dark_mode)))
         // The when covers every ThemeNightEnum value, so themeContent always gets one of the
         // three option labels.
         themeContent =
        when (SpTokenTalkUtils.getTheme()) {
            ThemeNightEnum.FOLLOW_SYSTEM -> {
                mActivity.getString(R.string.automatic)
            }
            ThemeNightEnum.LIGHT -> {
                mActivity.getString(R.string.theme_default_mode)
            }
            ThemeNightEnum.NIGHT -> {
                mActivity.getString(R.string.dark_mode)
            }
        }
        mThemeItem = list.find {
            it.content.equals(themeContent)
        }
        return list
    }

    /**
     * Acts only on RESULT_OK results that carry an "item" extra; any other result, or an unknown
     * request code, leaves the settings as they are.
     */
    @Deprecated("Deprecated in Java")
    @SuppressLint("NotifyDataSetChanged")
    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(resultCode == RESULT_OK){
            if(data != null && data.hasExtra("item")){
                when(requestCode){
                    REQUEST_CODE_THEME ->{
                        // On API 33 and up the typed getter is used, and a null result becomes a
                        // default ChoiceItem; older APIs cast the untyped extra.
                        mThemeItem = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            data.getSerializableExtra("item", ChoiceItem::class.java)
                                ?: ChoiceItem()
                        } else {
                            (data.getSerializableExtra("item") as ChoiceItem)
                        }

                        // Saves the picked theme, falling back to code 0 if the item is null, then
                        // restarts and closes so the new theme applies from a fresh start.
                        SpTokenTalkUtils.setTheme(ThemeNightEnum.getType(mThemeItem?.type ?: 0))
                        TokenTalkUtils.restart()
                        finish()

                    }
                    REQUEST_CODE_LANGUAGE ->{
                        mLanguageItem = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            data.getSerializableExtra("item", ChoiceItem::class.java)
                                ?: ChoiceItem()
                        } else {
                            (data.getSerializableExtra("item") as ChoiceItem)
                        }

                        // Maps the option types from getLanguageList back to locales: 0 is
                        // Chinese, and 1 or any other value is English.
                        val locale: Locale = when(mLanguageItem?.type){
                            0 -> {
                                LanguageType.CHINESE.locale
                            }
                            1 -> {
                                LanguageType.ENGLISH.locale
                            }
                            else -> {
                                LanguageType.ENGLISH.locale
                            }
                        }

                        // The locale goes to AppConstant first; an exception from applyLanguage is
                        // only printed, so the restart and finish still run.
                        AppConstant.setLanguage(locale)
                        try {
                            // Stores the locale for LanguageUtils, updates the application
                            // resources and recreates the open activities so they reload their
                            // text.
                            LanguageUtils.applyLanguage(locale, false)

                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        TokenTalkUtils.restart()
                        finish()
                    }
                    else -> {
                    }
                }
            }
        }
    }

    override fun getViewBind(inflater: LayoutInflater): ActivityListBinding =
        ActivityListBinding.inflate(inflater)
}
