/*
 * Binds the item_select_photo layout: a ConstraintLayout root holding two ImageViews, a
 * FrameLayout and a rounded image view from the makeramen library. inflate creates the tree
 * detached from its parent, attaches it only on request, and passes it to bind. bind resolves four
 * children in a fixed order and either returns a fully populated instance or throws naming the
 * first id it could not find. Every exposed field is final and non-null once construction
 * succeeds.
 */
package io.token.talk.base.module.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.makeramen.roundedimageview.RoundedImageView;

import io.token.talk.base.module.R;

public final class ItemSelectPhotoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView defaultIV;

  @NonNull
  public final FrameLayout itemLayout;

  @NonNull
  public final ImageView ivDelete;

  /**
   * Typed as the library's RoundedImageView, so callers can use its rounding API without casting.
   */
  @NonNull
  public final RoundedImageView rivPhoto;

  private ItemSelectPhotoBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView defaultIV,
      @NonNull FrameLayout itemLayout, @NonNull ImageView ivDelete,
      @NonNull RoundedImageView rivPhoto) {
    this.rootView = rootView;
    this.defaultIV = defaultIV;
    this.itemLayout = itemLayout;
    this.ivDelete = ivDelete;
    this.rivPhoto = rivPhoto;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelectPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelectPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires parent to be non-null, since addView is called on it directly.
    View root = inflater.inflate(R.layout.item_select_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectPhotoBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is then reported.
    int id;
    // Lookup order is defaultIV, itemLayout, ivDelete, rivPhoto. If only ivDelete is absent, the
    // two views already found are dropped and the message names ivDelete.
    missingId: {
      id = R.id.defaultIV;
      ImageView defaultIV = ViewBindings.findChildViewById(rootView, id);
      if (defaultIV == null) {
        break missingId;
      }

      id = R.id.itemLayout;
      FrameLayout itemLayout = ViewBindings.findChildViewById(rootView, id);
      if (itemLayout == null) {
        break missingId;
      }

      id = R.id.ivDelete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.rivPhoto;
      // findChildViewById infers its return type from the assignment. A view with this id but
      // another class fails with ClassCastException rather than returning null.
      RoundedImageView rivPhoto = ViewBindings.findChildViewById(rootView, id);
      if (rivPhoto == null) {
        break missingId;
      }

      // Requires the root element to be a ConstraintLayout.
      return new ItemSelectPhotoBinding((ConstraintLayout) rootView, defaultIV, itemLayout,
          ivDelete, rivPhoto);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
