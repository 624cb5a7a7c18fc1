/*
 * An adapter that hands row creation and binding to providers held by ProviderManager. The manager
 * first maps each item to a view type, then maps that view type to the provider that creates the
 * holder. At bind time it looks up the provider from the item again. mProviderManager must be set
 * before rows are created.
 */
package io.token.talk.base.module.im.message.ui

import android.content.Context
import android.view.ViewGroup
import com.chad.library.adapter4.BaseQuickAdapter
import io.token.talk.base.module.im.message.IViewProviderListener
import io.token.talk.base.module.im.message.MessageViewHolder
import io.token.talk.base.module.im.message.bean.UiMessage

open class BaseAdapter<T> : BaseQuickAdapter<UiMessage, MessageViewHolder>() {
    open var mProviderManager: ProviderManager<T>? = null
    var mListener: IViewProviderListener<T>? = null


    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): MessageViewHolder {
        val provider: IViewProvider<T>? = mProviderManager?.getProvider(viewType)
        // This throws a NullPointerException if the manager is unset or has no provider for this
        // view type.
        return provider?.onCreateViewHolder(parent, viewType)!!
    }

    override fun getItemViewType(position: Int, list: List<UiMessage>): Int {
        mProviderManager?.let {
            // This is an unchecked cast from UiMessage to T, so it only holds when T is UiMessage.
            return it.getItemViewType(items[position] as T)
        }
        // With no manager, every row reports view type 0.
        return 0
    }

    override fun onBindViewHolder(holder: MessageViewHolder, position: Int, item: UiMessage?) {
        val provider: IViewProvider<T>? = mProviderManager?.getProvider(items[position] as T)
        // The item is read from items, not from the item parameter. With no provider, the row is
        // left unbound.
        provider?.bindViewHolder(holder, items[position] as T, position, items as List<T>, mListener)
    }
}
