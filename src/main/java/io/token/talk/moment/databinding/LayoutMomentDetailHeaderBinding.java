/*
 * Binds layout_moment_detail_header to its LinearLayout root and six descendants: an AvatarView, a
 * MomentView, a RecyclerView and three text views. Both inflate overloads end in bind, which finds
 * each child by id in a fixed order. On the first view it cannot find, bind throws
 * NullPointerException naming that view. A binding that is returned therefore never holds a null
 * field.
 */
package io.token.talk.moment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.token.talk.base.business.widget.AvatarView;
import io.token.talk.moment.R;
import io.token.talk.moment.widget.MomentView;

public final class LayoutMomentDetailHeaderBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot as the LinearLayout type, so callers need no cast to
   * use it as a container.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AvatarView ivAvatar;

  @NonNull
  public final MomentView momentView;

  @NonNull
  public final RecyclerView rvLikeUser;

  @NonNull
  public final TextView tvFollow;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvUserName;

  private LayoutMomentDetailHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull AvatarView ivAvatar, @NonNull MomentView momentView,
      @NonNull RecyclerView rvLikeUser, @NonNull TextView tvFollow, @NonNull TextView tvTime,
      @NonNull TextView tvUserName) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.momentView = momentView;
    this.rvLikeUser = rvLikeUser;
    this.tvFollow = tvFollow;
    this.tvTime = tvTime;
    this.tvUserName = tvUserName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMomentDetailHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching; the caller must add getRoot to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMomentDetailHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here lets parent supply layout params without the inflater returning parent in
    // place of the header root; the addView below attaches when asked and needs parent to be
    // non-null then.
    View root = inflater.inflate(R.layout.layout_moment_detail_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMomentDetailHeaderBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id kept for the error message.
    int id;
    // Search order is ivAvatar, momentView, rvLikeUser, tvFollow, tvTime, tvUserName; if only
    // tvFollow is absent, the first three are found, id stops at R.id.tvFollow, and tvTime and
    // tvUserName are never searched.
    missingId: {
      id = R.id.ivAvatar;
      AvatarView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.momentView;
      MomentView momentView = ViewBindings.findChildViewById(rootView, id);
      if (momentView == null) {
        break missingId;
      }

      id = R.id.rvLikeUser;
      // findChildViewById is generic, so the type comes from this variable; a view with this id
      // but of another class throws ClassCastException on assignment instead of giving null.
      RecyclerView rvLikeUser = ViewBindings.findChildViewById(rootView, id);
      if (rvLikeUser == null) {
        break missingId;
      }

      id = R.id.tvFollow;
      TextView tvFollow = ViewBindings.findChildViewById(rootView, id);
      if (tvFollow == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tvUserName;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      // Only reached when all six lookups succeeded; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new LayoutMomentDetailHeaderBinding((LinearLayout) rootView, ivAvatar, momentView,
          rvLikeUser, tvFollow, tvTime, tvUserName);
    }
    // The resource name, not the raw integer, goes into the message, which makes the failing entry
    // readable in a stack trace.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
