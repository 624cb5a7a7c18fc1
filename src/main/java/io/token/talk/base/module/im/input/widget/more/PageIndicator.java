/*
 * Shows one dot per page in a horizontal layout and marks the current page. The constructor clears
 * the layout, adds the dots, and keeps them in a list in page order. onPageSelected walks that
 * list and sets each dot's background to the selected or the unselected drawable.
 */
package io.token.talk.base.module.im.input.widget.more;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import io.token.talk.base.module.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 作用：更多页面的小圆点
 */
public class PageIndicator {
    private final int mPageCount;
    private final List<ImageView> mImgList;
    private final int img_select;
    private final int img_unSelect;

    /**
     * 构造方法，添加小圆点方块
     * @param root 承载圆点的布局
     */
    public PageIndicator(Context context, LinearLayout root, int pageCount) {
        mPageCount = pageCount;
        mImgList = new ArrayList<>();
        img_select = R.drawable.dot_select;
        img_unSelect = R.drawable.dot_unselect;

        // An exception is only printed, which leaves the indicator with whatever dots were added
        // before it.
        try {
            root.removeAllViews();
            for (int i = 0; i < mPageCount; i++) {
                ImageView view = new ImageView(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                params.leftMargin = 10;
                params.rightMargin = 10;
                // LayoutParams sizes and margins are raw pixels: each dot is 16 by 16 with 10 on
                // each side.
                params.height = 16;
                params.width = 16;
                if (i == 0) {
                    view.setBackgroundResource(img_select);
                } else {
                    view.setBackgroundResource(img_unSelect);
                }
                root.addView(view, params);
                mImgList.add(view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 改变小圆点选择状态，选择当前页就将选中页圆点设为选中，未选中页都设为未选中
     */
    public void onPageSelected(int positon) {
        for (int i = 0; i < mPageCount; i++) {
            // The position is taken modulo the page count, so with 3 pages position 4 selects dot
            // 1 and the other dots go unselected.
            if (positon % mPageCount == i) {
                mImgList.get(i).setBackgroundResource(img_select);
            } else {
                mImgList.get(i).setBackgroundResource(img_unSelect);
            }
        }
    }
}
