/*
 * Wraps head_refresh: a FrameLayout root holding a LoadingView and a TextView. Inflation ends in
 * bind, which finds both children by id. If one is absent, bind throws a NullPointerException
 * naming the first one it did not find.
 */
package io.token.talk.base.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.common.widget.LoadingView;

import io.token.talk.base.business.R;

public final class HeadRefreshBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LoadingView ivLoadingAnim;

  @NonNull
  public final TextView tvMsgShow;

  private HeadRefreshBinding(@NonNull FrameLayout rootView,
      @NonNull LoadingView ivLoadingAnim, @NonNull TextView tvMsgShow) {
    this.rootView = rootView;
    this.ivLoadingAnim = ivLoadingAnim;
    this.tvMsgShow = tvMsgShow;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeadRefreshBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent, so getRoot() has no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeadRefreshBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the FrameLayout root bind casts. addView attaches it
    // on request, which requires a non-null parent.
    View root = inflater.inflate(R.layout.head_refresh, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeadRefreshBinding bind(@NonNull View rootView) {
    // When a required child is missing, id holds the resource id reported in the exception.
    int id;
    missingId: {
      id = R.id.ivLoadingAnim;
      LoadingView ivLoadingAnim = ViewBindings.findChildViewById(rootView, id);
      if (ivLoadingAnim == null) {
        break missingId;
      }

      // Runs only after ivLoadingAnim was found. If both are absent, the message names
      // ivLoadingAnim.
      id = R.id.tvMsgShow;
      TextView tvMsgShow = ViewBindings.findChildViewById(rootView, id);
      if (tvMsgShow == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's top element is not a FrameLayout.
      return new HeadRefreshBinding((FrameLayout) rootView, ivLoadingAnim, tvMsgShow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
