/*
 * Wraps an item layout rooted in a FrameLayout and exposes six of its descendants: a CardView, a
 * LinearLayout, two ProgressBars, an ImageView and a TextView. Either inflate overload inflates
 * the layout and hands the root to bind, which resolves the six ids one after another and builds
 * the binding only when every one is found. Each binding holds the views of one inflated root, and
 * no state is shared between instances.
 */
package io.token.talk.base.module.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.token.talk.base.module.R;

/**
 * Binds R.layout.im_item_image_message, an image or sticker in a chat, with its upload progress.
 */
public final class ImItemImageMessageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CardView ivBaseMain;

  @NonNull
  public final LinearLayout llImageProgress;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final ProgressBar progressLoad;

  @NonNull
  public final ImageView rivImage;

  @NonNull
  public final TextView tvProgress;

  /**
   * Private, so an instance comes only from bind, after all six children have been found.
   */
  private ImItemImageMessageBinding(@NonNull FrameLayout rootView, @NonNull CardView ivBaseMain,
      @NonNull LinearLayout llImageProgress, @NonNull ProgressBar progress,
      @NonNull ProgressBar progressLoad, @NonNull ImageView rivImage,
      @NonNull TextView tvProgress) {
    this.rootView = rootView;
    this.ivBaseMain = ivBaseMain;
    this.llImageProgress = llImageProgress;
    this.progress = progress;
    this.progressLoad = progressLoad;
    this.rivImage = rivImage;
    this.tvProgress = tvProgress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Creates a detached root; with no parent, layout_* attributes on the root are not applied.
   */
  @NonNull
  public static ImItemImageMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImItemImageMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Using parent only for layout params and attaching by hand below keeps bind's input the
    // layout's own root, not the parent.
    View root = inflater.inflate(R.layout.im_item_image_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImItemImageMessageBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is then reported.
    int id;
    missingId: {
      // Lookups run in field order and stop at the first miss: if ivBaseMain is found but
      // llImageProgress is not, id still holds R.id.llImageProgress at the break, so that name is
      // reported and ivBaseMain is dropped.
      id = R.id.ivBaseMain;
      CardView ivBaseMain = ViewBindings.findChildViewById(rootView, id);
      if (ivBaseMain == null) {
        break missingId;
      }

      id = R.id.llImageProgress;
      LinearLayout llImageProgress = ViewBindings.findChildViewById(rootView, id);
      if (llImageProgress == null) {
        break missingId;
      }

      // Two separate ProgressBars are bound, under the ids progress and progressLoad; the search
      // stays within rootView's descendants.
      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.progressLoad;
      ProgressBar progressLoad = ViewBindings.findChildViewById(rootView, id);
      if (progressLoad == null) {
        break missingId;
      }

      id = R.id.rivImage;
      ImageView rivImage = ViewBindings.findChildViewById(rootView, id);
      if (rivImage == null) {
        break missingId;
      }

      id = R.id.tvProgress;
      TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root is not a FrameLayout.
      return new ImItemImageMessageBinding((FrameLayout) rootView, ivBaseMain, llImageProgress,
          progress, progressLoad, rivImage, tvProgress);
    }
    // Only the first missing id reaches the message; ids after it are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
