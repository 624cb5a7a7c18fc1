/*
 * Holds typed references to the views in the item_session_list layout, whose root is a
 * FrameLayout. inflate creates the view and always hands it to bind. bind searches for eight
 * children by id in a fixed order and throws on the first one that is absent. llParent is never
 * searched for, so it always refers to the root.
 */
package io.token.talk.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.common.widget.MsgView;

import io.token.talk.app.R;
import io.token.talk.base.business.widget.AvatarView;

public final class ItemSessionListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivVector;

  @NonNull
  public final FrameLayout leftLayout;

  /**
   * Always the same object as rootView, because bind assigns the root here instead of looking up a
   * child.
   */
  @NonNull
  public final FrameLayout llParent;

  @NonNull
  public final AvatarView rivAvatar;

  @NonNull
  public final TextView tvDateTime;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final MsgView tvMsgCount;

  @NonNull
  public final TextView tvStateMessage;

  @NonNull
  public final TextView tvTitle;

  private ItemSessionListBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivVector,
      @NonNull FrameLayout leftLayout, @NonNull FrameLayout llParent, @NonNull AvatarView rivAvatar,
      @NonNull TextView tvDateTime, @NonNull TextView tvMessage, @NonNull MsgView tvMsgCount,
      @NonNull TextView tvStateMessage, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivVector = ivVector;
    this.leftLayout = leftLayout;
    this.llParent = llParent;
    this.rivAvatar = rivAvatar;
    this.tvDateTime = tvDateTime;
    this.tvMessage = tvMessage;
    this.tvMsgCount = tvMsgCount;
    this.tvStateMessage = tvStateMessage;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSessionListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is not attached and gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSessionListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent only so that layout params are generated. Attaching is left to the explicit
    // step below.
    View root = inflater.inflate(R.layout.item_session_list, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSessionListBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup, so breaking out leaves it holding the id of the first
    // view that was not found. For example, a missing tvMessage skips tvMsgCount and the lookups
    // after it.
    missingId: {
      id = R.id.ivVector;
      ImageView ivVector = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivVector == null) {
        break missingId;
      }

      id = R.id.leftLayout;
      FrameLayout leftLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (leftLayout == null) {
        break missingId;
      }

      // No lookup and no null check are needed here; the root is cast and reused as llParent.
      FrameLayout llParent = (FrameLayout) rootView;

      id = R.id.rivAvatar;
      AvatarView rivAvatar = (AvatarView) ViewBindings.findChildViewById(rootView, id);
      if (rivAvatar == null) {
        break missingId;
      }

      id = R.id.tvDateTime;
      TextView tvDateTime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDateTime == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      TextView tvMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tvMsgCount;
      MsgView tvMsgCount = (MsgView) ViewBindings.findChildViewById(rootView, id);
      if (tvMsgCount == null) {
        break missingId;
      }

      id = R.id.tvStateMessage;
      TextView tvStateMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvStateMessage == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast to FrameLayout a second time here, so it is passed both as rootView and
      // as llParent.
      return new ItemSessionListBinding((FrameLayout) rootView, ivVector, leftLayout, llParent,
          rivAvatar, tvDateTime, tvMessage, tvMsgCount, tvStateMessage, tvTitle);
    }
    // Turns the int id into a resource name of the form package:id/tvTitle, which is used in the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
