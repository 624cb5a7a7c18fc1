/*
 * Callback that fills one view holder for a list position.
 */
package io.token.talk.base.business.base.pull;

import org.jetbrains.annotations.Nullable;

public interface OnCallBindLayoutListener<T, VH> {

  void bindLayout(VH holder, int position, @Nullable T item);

}
