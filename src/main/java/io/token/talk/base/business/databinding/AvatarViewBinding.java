/*
 * Wraps avatar_view: a ConstraintLayout root holding a RoundedImageView and a NineGridImageView.
 * Inflation ends in bind, which finds both children by id and fails with a NullPointerException
 * naming the first absent one. The binding only holds view references and sets no view state.
 */
package io.token.talk.base.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.makeramen.roundedimageview.RoundedImageView;

import io.token.talk.base.business.R;
import io.token.talk.base.business.widget.group.NineGridImageView;

public final class AvatarViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RoundedImageView rivAvatar;

  @NonNull
  public final NineGridImageView rivGridImage;

  private AvatarViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull RoundedImageView rivAvatar, @NonNull NineGridImageView rivGridImage) {
    this.rootView = rootView;
    this.rivAvatar = rivAvatar;
    this.rivGridImage = rivGridImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AvatarViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment: the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AvatarViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params during inflation. Attachment happens through addView, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.avatar_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AvatarViewBinding bind(@NonNull View rootView) {
    // When a required child is missing, id holds the resource id reported in the exception.
    int id;
    missingId: {
      id = R.id.rivAvatar;
      RoundedImageView rivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (rivAvatar == null) {
        break missingId;
      }

      // Reached only when rivAvatar was found. A layout lacking both children therefore reports
      // rivAvatar.
      id = R.id.rivGridImage;
      NineGridImageView rivGridImage = ViewBindings.findChildViewById(rootView, id);
      if (rivGridImage == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a layout whose top element is another type throws
      // ClassCastException.
      return new AvatarViewBinding((ConstraintLayout) rootView, rivAvatar, rivGridImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
