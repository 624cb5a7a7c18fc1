/*
 * Shows a single-choice list built from the ChoiceItem list passed in through ARouter, with the
 * entry whose type equals item's type already checked. It returns the tapped entry as the activity
 * result. initView turns each ChoiceItem into an Item styled by its position and submits them to
 * BindChoiceItemAdapter, which is wrapped in a QuickAdapterHelper. A footer is appended when label
 * is set. A tap moves the check mark, then after 500 ms puts the matching ChoiceItem under the
 * "item" extra with RESULT_OK and finishes.
 */
package io.token.talk.mine.setting

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter4.QuickAdapterHelper
import io.token.talk.base.business.base.BaseActivity
import io.token.talk.base.business.base.FooterAdapter
import io.token.talk.base.business.network.entity.Item
import io.token.talk.base.business.network.entity.ItemManager
import io.token.talk.base.business.network.entity.ItemStyle
import io.token.talk.base.business.network.entity.setting.ChoiceItem
import io.token.talk.base.module.adapter.BindChoiceItemAdapter
import io.token.talk.base.module.databinding.ActivityListBinding
import io.token.talk.mine.R

/**
 * 选择项
 */
@Route(path = "/mine/ChoiceItemActivity")
class ChoiceItemActivity : BaseActivity<ActivityListBinding>() {
    lateinit var helper: QuickAdapterHelper
    @JvmField
    @Autowired
    var item: ChoiceItem? = null
    @JvmField
    @Autowired
    var title: String = ""
    @JvmField
    @Autowired
    var label: String = ""
    @JvmField
    @Autowired
    var list = arrayListOf<ChoiceItem>()
    val mBindItemAdapter by lazy { BindChoiceItemAdapter() }

    override fun initView() {
        titleBar.setTitle(title)
        binding.rvList.layoutManager = LinearLayoutManager(this)
        val items = arrayListOf<Item>()
        // Style depends on position: first is TOP, last is DOWN, and the rest are CENTER. Because
        // the 0 branch is checked first, a one-entry list gets TOP, not DOWN.
        list.forEachIndexed { index, entry ->
            val style = when (index) {
                0 -> {
                    //顶部
                    ItemStyle.TOP
                }

                list.size - 1 -> {
                    //底部
                    ItemStyle.DOWN
                }

                else -> {
                    //中间
                    ItemStyle.CENTER
                }
            }
            // Items are built in the same order as list, so an adapter position from onItemClick
            // indexes list directly.
            items.add(
                ItemManager.builder()
                    .title(entry.content.toString())
                    .style(style)
                    .check(entry.type == item?.type)
                    .onItemClick(onItemClick())
                    .build()
            )
        }
        // The helper's adapter, not mBindItemAdapter, is set on the RecyclerView so the optional
        // footer can be chained after the items.
        helper = QuickAdapterHelper.Builder(mBindItemAdapter).build()
        binding.rvList.adapter = helper.adapter
        mBindItemAdapter.submitList(items)
        // The footer is added only when label is non-empty, and its tvBtm text is set to label.
        if (!TextUtils.isEmpty(label)) {//底部备注
            val footAdapter = FooterAdapter(R.layout.layout_view_foot) {
                getView<TextView>(R.id.tvBtm).text = label
            }
            helper.addAfterAdapter(footAdapter)
        }
    }

    /**
     * Clears every check and sets only the tapped position, then redraws the whole list. The 500
     * ms delay lets the new check mark show before the result is returned and the screen closes.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun onItemClick(): (position: Int, item: Item) -> Unit = { position, _ ->
        //选择该Item
        mBindItemAdapter.items.forEachIndexed { index, entry ->
            entry.check = index == position
        }
        mBindItemAdapter.notifyDataSetChanged()
        //延迟退出
        handler.postDelayed({
            val intent = Intent()
            // The position matches list because items mirror list one-to-one and the footer sits
            // in a separate adapter after them.
            intent.putExtra("item", list[position])
            setResult(Activity.RESULT_OK, intent)
            finish()
        }, 500)
    }

    override fun getViewBind(inflater: LayoutInflater): ActivityListBinding {
        return ActivityListBinding.inflate(inflater)
    }
}
