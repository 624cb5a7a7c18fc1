/*
 * Gives the join-group dialog typed access to an AvatarView, cancel and join text views, and text
 * views for the group content and name. Either inflate overload creates the view tree and hands
 * its root to bind, which resolves those five children in that order. It builds the binding only
 * when every one is found, so no field is null afterwards; a missing child raises a
 * NullPointerException carrying its resource name.
 */
package io.token.talk.base.module.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.token.talk.base.business.widget.AvatarView;
import io.token.talk.base.module.R;

/**
 * Binds R.layout.dialog_fragment_join_group: a group's avatar, name and join conditions.
 */
public final class DialogFragmentJoinGroupBinding implements ViewBinding {
  /**
   * Root returned by getRoot; bind casts it to LinearLayout without checking, so another root type
   * fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AvatarView atvGroupAvatar;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnJoin;

  @NonNull
  public final TextView tvGroupContent;

  @NonNull
  public final TextView tvGroupName;

  private DialogFragmentJoinGroupBinding(@NonNull LinearLayout rootView,
      @NonNull AvatarView atvGroupAvatar, @NonNull TextView btnCancel, @NonNull TextView btnJoin,
      @NonNull TextView tvGroupContent, @NonNull TextView tvGroupName) {
    this.rootView = rootView;
    this.atvGroupAvatar = atvGroupAvatar;
    this.btnCancel = btnCancel;
    this.btnJoin = btnJoin;
    this.tvGroupContent = tvGroupContent;
    this.tvGroupName = tvGroupName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentJoinGroupBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes produce no layout params and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentJoinGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attach false, since LayoutInflater would otherwise return parent and
    // bind would search it; parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_fragment_join_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentJoinGroupBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is then reported.
    int id;
    // With atvGroupAvatar missing, the block exits at once, the four remaining lookups never run,
    // and the message names atvGroupAvatar.
    missingId: {
      id = R.id.atvGroupAvatar;
      AvatarView atvGroupAvatar = ViewBindings.findChildViewById(rootView, id);
      if (atvGroupAvatar == null) {
        break missingId;
      }

      id = R.id.btnCancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnJoin;
      TextView btnJoin = ViewBindings.findChildViewById(rootView, id);
      if (btnJoin == null) {
        break missingId;
      }

      id = R.id.tvGroupContent;
      TextView tvGroupContent = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupContent == null) {
        break missingId;
      }

      id = R.id.tvGroupName;
      TextView tvGroupName = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupName == null) {
        break missingId;
      }

      return new DialogFragmentJoinGroupBinding((LinearLayout) rootView, atvGroupAvatar, btnCancel,
          btnJoin, tvGroupContent, tvGroupName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
