/*
 * Wraps the layout_moment_detail_comment_title layout, whose root is itself a single TextView, so
 * getRoot and tvCommentTitle return the same view object and no child lookup by id takes place.
 */
package io.token.talk.moment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import io.token.talk.moment.R;

public final class LayoutMomentDetailCommentTitleBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvCommentTitle;

  private LayoutMomentDetailCommentTitleBinding(@NonNull TextView rootView,
      @NonNull TextView tvCommentTitle) {
    this.rootView = rootView;
    this.tvCommentTitle = tvCommentTitle;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMomentDetailCommentTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMomentDetailCommentTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_moment_detail_comment_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMomentDetailCommentTitleBinding bind(@NonNull View rootView) {
    // Needed because casting null succeeds in Java: without this check a null root would pass both
    // casts below and yield a binding whose two fields are null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView fails here with ClassCastException rather than with a
    // missing-view message.
    TextView tvCommentTitle = (TextView) rootView;

    return new LayoutMomentDetailCommentTitleBinding((TextView) rootView, tvCommentTitle);
  }
}
