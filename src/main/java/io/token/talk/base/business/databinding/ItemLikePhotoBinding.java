/*
 * Wraps the item_like_photo layout, which has a ConstraintLayout root and a RoundedImageView with
 * id rivPhoto somewhere beneath it. inflate creates the view tree and always ends in bind, which
 * finds the child by id and returns it together with the root. A missing child fails at once, with
 * a message naming the absent id.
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

public final class ItemLikePhotoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RoundedImageView rivPhoto;

  private ItemLikePhotoBinding(@NonNull ConstraintLayout rootView,
      @NonNull RoundedImageView rivPhoto) {
    this.rootView = rootView;
    this.rivPhoto = rivPhoto;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLikePhotoBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from, so the root
    // keeps none and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLikePhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here, and attaching waits for the flag so the root is
    // added once at most.
    View root = inflater.inflate(R.layout.item_like_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLikePhotoBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block sends a failed lookup to one error path, with id still holding the id that
    // was searched for.
    missingId: {
      id = R.id.rivPhoto;
      RoundedImageView rivPhoto = ViewBindings.findChildViewById(rootView, id);
      if (rivPhoto == null) {
        break missingId;
      }

      // Throws ClassCastException if the root handed to bind is not a ConstraintLayout.
      return new ItemLikePhotoBinding((ConstraintLayout) rootView, rivPhoto);
    }
    // getResourceName turns the int id into its package:type/entry name for the message, and it
    // throws Resources.NotFoundException if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
