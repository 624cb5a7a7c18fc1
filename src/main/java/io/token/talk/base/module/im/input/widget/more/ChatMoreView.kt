/*
 * Shows the chat input's "more" panel. initView builds a list of action entries, splits it into
 * pages of up to eight, and feeds those pages to a horizontal RecyclerView that snaps to one page
 * at a time. MoreDialogAdapter binds each page into a nested four-column grid driven by
 * MoreAdapter, which pads short pages with blank DEFAULT cells. Taps on real cells go to the
 * callback passed to initView, and scroll state changes update a dot indicator. initView must run
 * before the panel works, because the adapters, snap helper, callback and conversation are all set
 * there.
 */
package io.token.talk.base.module.im.input.widget.more

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.app.common.utils.DisplayUtils
import com.app.common.widget.MsgView
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.raldazo.im.model.Conversation
import io.token.talk.base.business.widget.decoration.GridSpacingItemDecoration
import io.token.talk.base.module.R
import io.token.talk.base.module.databinding.LayoutChatinputMoreBinding
import io.token.talk.base.module.im.input.widget.more.bean.MenuMoreEnum
import io.token.talk.base.module.im.input.widget.more.bean.MoreMenuEntity
import kotlin.math.min

class ChatMoreView(var ctx: Context, at: AttributeSet) : LinearLayoutCompat(ctx, at) {

    /**
     * Inflated with attachToRoot true, so the layout's views become children of this
     * LinearLayoutCompat as soon as the view is constructed.
     */
    private val binding: LayoutChatinputMoreBinding = LayoutChatinputMoreBinding.inflate(LayoutInflater.from(ctx),this,true)

    /**
     * Created at the end of initView with the page count. Until then it is null, and the scroll
     * listener's safe call does nothing.
     */
    private var mPageIndicator: PageIndicator? = null

    private var snapHelper: PagerSnapHelper? = null

    private var moreDialogAdapter:MoreDialogAdapter ? = null
    
    /**
     * Does nothing until initView replaces it. MoreDialogAdapter reads this field only when a cell
     * is tapped, so a tap always uses the latest callback.
     */
    private var callback:(MenuMoreEnum)->Unit = {}

    /**
     * Must be set before getMenuList runs, because the transfer entry depends on this
     * conversation's type.
     */
    private var conversation:Conversation? = null

    fun initView(conversation: Conversation,callback:(MenuMoreEnum)->Unit){
        this.callback = callback
        this.conversation = conversation
        binding.rvMore.layoutManager = LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false)
        snapHelper = PagerSnapHelper()
        // The PagerSnapHelper makes each scroll or fling settle on exactly one page of the
        // horizontal list.
        snapHelper?.attachToRecyclerView(binding.rvMore)
        moreDialogAdapter =  MoreDialogAdapter()
        binding.rvMore.adapter = moreDialogAdapter
        // getMenuList returns three or four entries, so the single-page branch below is the one
        // taken for it.
        val menuDataList = getMenuList()
        try {
            val dataMenu : MutableList<List<MoreMenuEntity>> = ArrayList()

            // Pages hold eight entries, and any list over eight is cut into two pages. For
            // example, 12 entries give the subLists [0,8) and [8,12).
            val pageCount = if (menuDataList.size <= 8) 1 else 2
            if (pageCount > 1) {
                for (index in 0 until pageCount) {
                    val subList =
                        menuDataList.subList(index * 8, min((index + 1) * 8, menuDataList.size))
                    dataMenu.add(subList)
                }
            } else {
                dataMenu.add(menuDataList)
            }
            moreDialogAdapter?.submitList(dataMenu)
            // On every scroll state change, the snap helper's current snap view gives an adapter
            // position. That position is the page index sent to the indicator.
            binding.rvMore.addOnScrollListener(object :RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    val snapView = snapHelper?.findSnapView(recyclerView.layoutManager)
                    val position = recyclerView.layoutManager?.getPosition(snapView!!)
                    position?.let {
                        mPageIndicator?.onPageSelected(it)
                    }
                }
            })
            // Assigned after the listener is added. The listener reads the field only when it
            // fires, so it picks up this instance.
            mPageIndicator = binding.dotHorizontal.let {
                PageIndicator(context, it, pageCount)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Declared inner so it can reach the view's ctx and callback. Each item is one page of
     * entries.
     */
    inner class MoreDialogAdapter :BaseQuickAdapter<List<MoreMenuEntity>, QuickViewHolder>(){
        override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
            return QuickViewHolder(R.layout.item_chatinput_more, parent)
        }

        override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: List<MoreMenuEntity>?) {
            val recyclerView = holder.getView<RecyclerView>(R.id.tabRvList)
            recyclerView.layoutManager = GridLayoutManager(context, 4)
            recyclerView.addItemDecoration(
                GridSpacingItemDecoration(
                    4,
                    DisplayUtils.dp2px(ctx,10f),
                    true
                )
            )
            val moreAdapter = MoreAdapter()
            recyclerView.adapter = moreAdapter
            // A page with fewer than five entries is topped up with DEFAULT placeholders to five
            // cells. For example, three entries gain two blanks and four entries gain one.
            item?.let { list ->
                if (list.size < 5) {
                    val mutableList : MutableList<MoreMenuEntity> = ArrayList()
                    mutableList.addAll(list)
                    for (i in 0 until (5 - list.size)) {
                        mutableList.add(MoreMenuEntity(MenuMoreEnum.DEFAULT))
                    }
                    moreAdapter.submitList(mutableList)
                }else{
                    moreAdapter.submitList(list)
                }
            }
            // Positions index into moreAdapter.items, which includes the padding. Placeholder
            // positions therefore resolve to DEFAULT entries and are dropped, while real entries
            // go to the callback.
            moreAdapter.setOnItemClickListener{ _, _, position ->
                val bean = moreAdapter.items.get(position)
                if(bean.moreEnum === MenuMoreEnum.DEFAULT){
                    // placeholder cells are not clickable
                }else{
                    callback(bean.moreEnum)
                }
            }
        }
    }
    
    /**
     * Cells appear in this order: camera, album, transfer (added only for PRIVATE conversations),
     * then favor.
     */
    private fun getMenuList():MutableList<MoreMenuEntity>{
        val menuEntityList : MutableList<MoreMenuEntity> = mutableListOf()
        menuEntityList.add(MoreMenuEntity(R.mipmap.icon_chat_camera,context.getString(R.string.camera),MenuMoreEnum.CAMERA))
        menuEntityList.add(MoreMenuEntity(R.mipmap.icon_chat_album,context.getString(R.string.album),MenuMoreEnum.ALBUM))
        if(conversation?.conversationType === Conversation.ConversationType.PRIVATE){
            menuEntityList.add(MoreMenuEntity(R.mipmap.icon_chat_transfer,context.getString(R.string.transfer),MenuMoreEnum.TRANSFER))
        }
        menuEntityList.add(MoreMenuEntity(R.mipmap.icon_chat_collect,context.getString(R.string.favor),MenuMoreEnum.COLLECT))

        return menuEntityList
    }

    class MoreAdapter: BaseQuickAdapter<MoreMenuEntity,QuickViewHolder>() {
        override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
            return QuickViewHolder(R.layout.chat_item_more_tab, parent)
        }

        /**
         * Both branches set visibility because holders are recycled. Without this, a holder last
         * used for a placeholder would keep its icon and title hidden.
         */
        override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: MoreMenuEntity?) {
            if (item?.moreEnum === MenuMoreEnum.DEFAULT) {
                holder.setVisible(R.id.ivIcon, false)
                holder.setVisible(R.id.tvTitle, false)
            } else {
                holder.setVisible(R.id.ivIcon, true)
                holder.setVisible(R.id.tvTitle, true)
                item?.let {
                    holder.setText(R.id.tvTitle, item.name)
                    holder.setImageResource(R.id.ivIcon, item.icon)
                    val msgView = holder.getView<MsgView>(R.id.tvMsgTip)
                    // MsgView gets 0 when the entry's count is positive and -1 otherwise. The
                    // count's own value never reaches the view.
                    msgView.setUnReadNum(if (item.count > 0) 0 else -1)
                }
            }
        }
    }
}
