/*
 * Binds the share_group_view layout: a LinearLayout root holding an AvatarView, a QR code
 * ImageView and two TextViews for group members and group name. The inflate methods inflate the
 * layout and hand its root to bind, which resolves the four children in a fixed order and builds
 * the binding only when all of them exist; otherwise it throws a NullPointerException naming the
 * first missing id.
 */
package io.token.talk.base.module.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.token.talk.base.business.widget.AvatarView;
import io.token.talk.base.module.R;

public final class ShareGroupViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AvatarView atvAvatar;

  @NonNull
  public final ImageView ivQrCode;

  @NonNull
  public final TextView tvGroupMembers;

  @NonNull
  public final TextView tvGroupName;

  private ShareGroupViewBinding(@NonNull LinearLayout rootView, @NonNull AvatarView atvAvatar,
      @NonNull ImageView ivQrCode, @NonNull TextView tvGroupMembers,
      @NonNull TextView tvGroupName) {
    this.rootView = rootView;
    this.atvAvatar = atvAvatar;
    this.ivQrCode = ivQrCode;
    this.tvGroupMembers = tvGroupMembers;
    this.tvGroupName = tvGroupName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareGroupViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareGroupViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed for layout parameters but not attached, so the returned root is the
    // inflated layout; with attachToParent true the parent must be non-null.
    View root = inflater.inflate(R.layout.share_group_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareGroupViewBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // Leaving this labeled block by break skips the constructor and falls to the error path with
    // id still set to the view that failed.
    missingId: {
      id = R.id.atvAvatar;
      AvatarView atvAvatar = ViewBindings.findChildViewById(rootView, id);
      if (atvAvatar == null) {
        break missingId;
      }

      id = R.id.ivQrCode;
      ImageView ivQrCode = ViewBindings.findChildViewById(rootView, id);
      if (ivQrCode == null) {
        break missingId;
      }

      id = R.id.tvGroupMembers;
      TextView tvGroupMembers = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupMembers == null) {
        break missingId;
      }

      id = R.id.tvGroupName;
      TextView tvGroupName = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupName == null) {
        break missingId;
      }

      return new ShareGroupViewBinding((LinearLayout) rootView, atvAvatar, ivQrCode,
          tvGroupMembers, tvGroupName);
    }
    // Example: if atvAvatar and ivQrCode resolve but tvGroupMembers does not, id is
    // R.id.tvGroupMembers and the message ends with its resource name, id/tvGroupMembers;
    // tvGroupName is not checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
