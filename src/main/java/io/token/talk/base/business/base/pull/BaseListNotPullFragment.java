/*
 * Fragment counterpart: refresh is disabled before the parent's lazyInit runs, then initData loads
 * the list, and page callbacks are ignored.
 */
package io.token.talk.base.business.base.pull;

import io.token.talk.base.business.databinding.BasePullListBinding;

/**
 * @类描述: 带有下拉刷新列表失效的Fragement
 */
public abstract class BaseListNotPullFragment<T> extends BaseListPullLoadFragment<T> {

  @Override
  public void lazyInit() {
    ((BasePullListBinding) getBinding()).refreshLayout.setEnabled(false);
    super.lazyInit();
    initData();
  }

  public abstract void initData();

  @Override
  public void onCallback(int page, int pageSize) {

  }

}
