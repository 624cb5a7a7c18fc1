/*
 * Turns the inherited pull-to-refresh list into a static list. After the parent sets up its views,
 * refreshing is stopped and disabled, and then the subclass loads its data in initData. Paging
 * callbacks do nothing.
 */
package io.token.talk.base.business.base.pull;

import io.token.talk.base.business.databinding.BasePullListBinding;

/**
 * @类描述: 带有下拉刷新列表失效的Activity
 */
public abstract class BaseListNotPullActivity<T> extends BaseListPullLoadActivity<T> {

  @Override
  public void initView() {
    super.initView();
    ((BasePullListBinding) getBinding()).refreshLayout.setRefreshing(false);
    ((BasePullListBinding) getBinding()).refreshLayout.setEnabled(false);
    initData();
  }

  public abstract void initData();

  @Override
  public void onCallback(int page, int pageSize) {

  }


  @Override
  public void loadBindData() {
    super.loadBindData();
    showDefaultView();
  }
}
