/*
 * Gives typed access to the three child views of a tree inflated from
 * R.layout.layout_image_text_view, under a FrameLayout root. Both inflate methods build the tree
 * and pass it to bind, which finds each child by id and hands them to the private constructor, so
 * a binding exists only when all three were found.
 */
package io.token.talk.base.module.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.makeramen.roundedimageview.RoundedImageView;
import io.token.talk.base.module.R;

/**
 * Binds R.layout.layout_image_text_view: a token logo over a letter shown until the logo loads.
 */
public final class LayoutImageTextViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RoundedImageView rimBg;

  @NonNull
  public final RoundedImageView rimLogo;

  @NonNull
  public final TextView tvFont;

  private LayoutImageTextViewBinding(@NonNull FrameLayout rootView, @NonNull RoundedImageView rimBg,
      @NonNull RoundedImageView rimLogo, @NonNull TextView tvFont) {
    this.rootView = rootView;
    this.rimBg = rimBg;
    this.rimLogo = rimLogo;
    this.tvFont = tvFont;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutImageTextViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutImageTextViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent for its layout params but not attached. Only the addView below
    // attaches, and it needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_image_text_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutImageTextViewBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is then reported.
    int id;
    // rimBg, rimLogo and tvFont are checked in that order, and the first one absent is the id
    // named in the exception.
    missingId: {
      id = R.id.rimBg;
      RoundedImageView rimBg = ViewBindings.findChildViewById(rootView, id);
      if (rimBg == null) {
        break missingId;
      }

      id = R.id.rimLogo;
      RoundedImageView rimLogo = ViewBindings.findChildViewById(rootView, id);
      if (rimLogo == null) {
        break missingId;
      }

      id = R.id.tvFont;
      TextView tvFont = ViewBindings.findChildViewById(rootView, id);
      if (tvFont == null) {
        break missingId;
      }

      // Throws ClassCastException unless the root view is a FrameLayout.
      return new LayoutImageTextViewBinding((FrameLayout) rootView, rimBg, rimLogo, tvFont);
    }
    // The id is turned into its resource name so the message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
