/*
 * The contract for one kind of message view: a provider says whether it handles an item, creates
 * its view holder, and binds an item into that holder.
 */
package io.token.talk.base.module.im.message.ui;

import android.view.ViewGroup;

import io.token.talk.base.module.im.message.IViewProviderListener;
import io.token.talk.base.module.im.message.MessageViewHolder;

import java.util.List;

public interface IViewProvider<T> {

    MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

    /**
     * 绑定 ViewHolder
     */
    void bindViewHolder(MessageViewHolder holder, T t, int position,
                        List<T> data, IViewProviderListener<T> listener);

    boolean isItemViewType(T t);

}
