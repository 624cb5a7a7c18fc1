/*
 * Holds the views of the item_mine_photo_view layout: a FrameLayout root containing a PhotoView
 * and a ProgressBar. inflate builds the tree and passes it to bind. bind looks the two children up
 * by id, in order, and either returns them with the root or throws, naming the first id it could
 * not find.
 */
package io.token.talk.base.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.luck.picture.lib.photoview.PhotoView;

import io.token.talk.base.business.R;

public final class ItemMinePhotoViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final PhotoView photoView;

  /**
   * Located beneath the root by the id progress. It is found only after photoView has been found.
   */
  @NonNull
  public final ProgressBar progress;

  private ItemMinePhotoViewBinding(@NonNull FrameLayout rootView, @NonNull PhotoView photoView,
      @NonNull ProgressBar progress) {
    this.rootView = rootView;
    this.photoView = photoView;
    this.progress = progress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMinePhotoViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMinePhotoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so parent is only used for layout params. Attaching is left to
    // the flag, which needs a non-null parent when true.
    View root = inflater.inflate(R.layout.item_mine_photo_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMinePhotoViewBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so leaving the block early leaves it naming the view
    // that failed. For example, if photoView is found but progress is not, the message names the
    // progress id.
    missingId: {
      id = R.id.photoView;
      PhotoView photoView = ViewBindings.findChildViewById(rootView, id);
      if (photoView == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // Both lookups succeeded. The cast throws ClassCastException if the root is not a
      // FrameLayout.
      return new ItemMinePhotoViewBinding((FrameLayout) rootView, photoView, progress);
    }
    // Reached only from a break, so id is the missing one. getResourceName throws
    // Resources.NotFoundException for an unknown id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
