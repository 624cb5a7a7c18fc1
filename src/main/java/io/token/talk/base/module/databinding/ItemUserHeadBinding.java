/*
 * Binds the item_user_head layout, whose root is itself a makeramen RoundedImageView. The same
 * object fills both the root and ivAvatar, so getRoot() and ivAvatar are interchangeable. bind
 * only checks the root for null and casts it.
 */
package io.token.talk.base.module.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.makeramen.roundedimageview.RoundedImageView;

import io.token.talk.base.module.R;

public final class ItemUserHeadBinding implements ViewBinding {
  @NonNull
  private final RoundedImageView rootView;

  /**
   * Identical to rootView; bind passes the one view for both.
   */
  @NonNull
  public final RoundedImageView ivAvatar;

  private ItemUserHeadBinding(@NonNull RoundedImageView rootView,
      @NonNull RoundedImageView ivAvatar) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
  }

  @Override
  @NonNull
  public RoundedImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUserHeadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUserHeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_user_head, parent, false);
    // addView needs parent non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUserHeadBinding bind(@NonNull View rootView) {
    // No child lookups exist, so the failure message names rootView, not a resource id.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // ClassCastException if the layout's root is not a RoundedImageView.
    RoundedImageView ivAvatar = (RoundedImageView) rootView;

    return new ItemUserHeadBinding(ivAvatar, ivAvatar);
  }
}
