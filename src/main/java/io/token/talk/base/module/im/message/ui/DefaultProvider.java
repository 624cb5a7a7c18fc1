/*
 * A fallback view provider that accepts every item and shows it as a fixed placeholder text view,
 * with nothing bound from the data.
 */
package io.token.talk.base.module.im.message.ui;

import android.annotation.SuppressLint;
import android.view.ViewGroup;
import android.widget.TextView;

import io.token.talk.base.module.im.message.IViewProviderListener;
import io.token.talk.base.module.im.message.MessageViewHolder;

import java.util.List;

/**
 * 不做特殊处理的消息，也不做过滤
 */
public class DefaultProvider<T> implements IViewProvider<T> {

    @SuppressLint("SetTextI18n")
    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        // Every item gets the same "UI type not supported yet" text, and the view type argument is
        // ignored.
        view.setText("暂不支持此 UI 类型");
        return new MessageViewHolder(parent.getContext(), view);
    }

    @Override
    public void bindViewHolder(MessageViewHolder holder, T t, int position,
                               List<T> data, IViewProviderListener<T> event) {
    }

    @Override
    public boolean isItemViewType(T t) {
        // Accepts any item, including null, because the argument is never read.
        return true;
    }

}
