/*
 * Inflates or binds the share_user_view layout and keeps typed references to a RoundedImageView
 * avatar, a QR code ImageView and three TextViews named tvFans, tvFollow and tvName. The inflate
 * overloads route through bind, the one place children are resolved; it either returns a fully
 * populated binding or throws, with no partial result.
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

import com.makeramen.roundedimageview.RoundedImageView;

import io.token.talk.base.module.R;

public final class ShareUserViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as RoundedImageView, so the view with id atvAvatar in this layout must be one, or
   * bind throws ClassCastException.
   */
  @NonNull
  public final RoundedImageView atvAvatar;

  @NonNull
  public final ImageView ivQrCode;

  @NonNull
  public final TextView tvFans;

  @NonNull
  public final TextView tvFollow;

  @NonNull
  public final TextView tvName;

  private ShareUserViewBinding(@NonNull LinearLayout rootView, @NonNull RoundedImageView atvAvatar,
      @NonNull ImageView ivQrCode, @NonNull TextView tvFans, @NonNull TextView tvFollow,
      @NonNull TextView tvName) {
    this.rootView = rootView;
    this.atvAvatar = atvAvatar;
    this.ivQrCode = ivQrCode;
    this.tvFans = tvFans;
    this.tvFollow = tvFollow;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareUserViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareUserViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the inflated layout root, not parent, because attachToRoot is false; the optional
    // attach step below needs a non-null parent.
    View root = inflater.inflate(R.layout.share_user_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareUserViewBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // id is reassigned before each lookup, so after a break it identifies the child that returned
    // null.
    missingId: {
      id = R.id.atvAvatar;
      RoundedImageView atvAvatar = ViewBindings.findChildViewById(rootView, id);
      if (atvAvatar == null) {
        break missingId;
      }

      id = R.id.ivQrCode;
      ImageView ivQrCode = ViewBindings.findChildViewById(rootView, id);
      if (ivQrCode == null) {
        break missingId;
      }

      id = R.id.tvFans;
      TextView tvFans = ViewBindings.findChildViewById(rootView, id);
      if (tvFans == null) {
        break missingId;
      }

      id = R.id.tvFollow;
      TextView tvFollow = ViewBindings.findChildViewById(rootView, id);
      if (tvFollow == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      return new ShareUserViewBinding((LinearLayout) rootView, atvAvatar, ivQrCode, tvFans, tvFollow,
          tvName);
    }
    // getResourceName turns the numeric id into a readable name; for example, a missing tvFollow,
    // after atvAvatar, ivQrCode and tvFans were found, yields a message ending in id/tvFollow.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
