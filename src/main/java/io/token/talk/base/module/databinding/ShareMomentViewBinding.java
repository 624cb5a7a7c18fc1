/*
 * Wraps the share_moment_view layout, exposing seven children as typed fields: two ImageViews, two
 * RoundedImageViews for avatar and QR code, and three TextViews for date-time, content and user
 * name. inflate creates the view tree and passes its root to bind; bind may also be used alone on
 * a view inflated elsewhere. The binding is built only after every child is found, so no field is
 * null afterwards.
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

public final class ShareMomentViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBackground;

  @NonNull
  public final ImageView ivMoment;

  @NonNull
  public final RoundedImageView rivAvatar;

  @NonNull
  public final RoundedImageView rivQrCode;

  @NonNull
  public final TextView tvDateTime;

  @NonNull
  public final TextView tvMomentContent;

  @NonNull
  public final TextView tvUserName;

  private ShareMomentViewBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBackground,
      @NonNull ImageView ivMoment, @NonNull RoundedImageView rivAvatar,
      @NonNull RoundedImageView rivQrCode, @NonNull TextView tvDateTime,
      @NonNull TextView tvMomentContent, @NonNull TextView tvUserName) {
    this.rootView = rootView;
    this.ivBackground = ivBackground;
    this.ivMoment = ivMoment;
    this.rivAvatar = rivAvatar;
    this.rivQrCode = rivQrCode;
    this.tvDateTime = tvDateTime;
    this.tvMomentContent = tvMomentContent;
    this.tvUserName = tvUserName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareMomentViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout parameters from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareMomentViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept out of the inflater call so it returns the inflated root itself; when
    // requested, the root is added to parent afterwards.
    View root = inflater.inflate(R.layout.share_moment_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareMomentViewBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // Children are checked in declaration order, ivBackground first and tvUserName last; the first
    // null breaks out, so this order decides which id is reported.
    missingId: {
      id = R.id.ivBackground;
      ImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.ivMoment;
      ImageView ivMoment = ViewBindings.findChildViewById(rootView, id);
      if (ivMoment == null) {
        break missingId;
      }

      id = R.id.rivAvatar;
      // A view with this id that is not a RoundedImageView fails the implicit cast with
      // ClassCastException rather than reaching the missing-view error.
      RoundedImageView rivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (rivAvatar == null) {
        break missingId;
      }

      id = R.id.rivQrCode;
      RoundedImageView rivQrCode = ViewBindings.findChildViewById(rootView, id);
      if (rivQrCode == null) {
        break missingId;
      }

      id = R.id.tvDateTime;
      TextView tvDateTime = ViewBindings.findChildViewById(rootView, id);
      if (tvDateTime == null) {
        break missingId;
      }

      id = R.id.tvMomentContent;
      TextView tvMomentContent = ViewBindings.findChildViewById(rootView, id);
      if (tvMomentContent == null) {
        break missingId;
      }

      id = R.id.tvUserName;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      return new ShareMomentViewBinding((LinearLayout) rootView, ivBackground, ivMoment, rivAvatar,
          rivQrCode, tvDateTime, tvMomentContent, tvUserName);
    }
    // Example: a layout lacking rivQrCode passes the first three checks, stops at rivQrCode and
    // throws with that id's resource name, leaving the last three views unchecked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
