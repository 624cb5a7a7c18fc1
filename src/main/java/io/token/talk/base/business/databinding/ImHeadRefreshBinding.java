/*
 * Wraps im_head_refresh: a FrameLayout root with a single required LoadingView. Both inflate paths
 * reach bind, which throws a NullPointerException naming the id when that view is absent.
 */
package io.token.talk.base.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.common.widget.LoadingView;

import io.token.talk.base.business.R;

public final class ImHeadRefreshBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LoadingView ivLoadingAnim;

  private ImHeadRefreshBinding(@NonNull FrameLayout rootView,
      @NonNull LoadingView ivLoadingAnim) {
    this.rootView = rootView;
    this.ivLoadingAnim = ivLoadingAnim;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImHeadRefreshBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImHeadRefreshBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the FrameLayout root that bind casts. A true
    // attachToParent requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.im_head_refresh, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImHeadRefreshBinding bind(@NonNull View rootView) {
    // A single lookup, so bind throws straight away rather than breaking out of a block.
    // getResourceName gives the id's full name for the message.
    int id = R.id.ivLoadingAnim;
    LoadingView ivLoadingAnim = ViewBindings.findChildViewById(rootView, id);
    if (ivLoadingAnim == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
          rootView.getResources().getResourceName(id)));
    }

    // ClassCastException follows here if the layout's top element is not a FrameLayout.
    return new ImHeadRefreshBinding((FrameLayout) rootView, ivLoadingAnim);
  }
}
