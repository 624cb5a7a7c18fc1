/*
 * Binds layout_moment_text to its LinearLayout root and twelve descendants, among them a
 * FrameLayout, a nested LinearLayout, a ProgressBar, a RecyclerView, two differently typed rounded
 * image views and six text views. Both inflate overloads end in bind. bind checks each view in
 * declaration order and keeps the id of the latest lookup in a local. When a view is absent, it
 * leaves the labeled block and turns that id into an error message. A binding therefore exists
 * only when all twelve views are present. Each public field is final and non-null for the
 * binding's lifetime.
 */
package io.token.talk.moment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.makeramen.roundedimageview.RoundImageView;
import com.makeramen.roundedimageview.RoundedImageView;

import io.token.talk.moment.R;

public final class LayoutMomentTextBinding implements ViewBinding {
  /**
   * Same object as the root handed to bind, cast to LinearLayout; getRoot returns it unchanged.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flTranslation;

  @NonNull
  public final LinearLayout llUrlContent;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final RoundedImageView rivImage;

  @NonNull
  public final RoundImageView rivUrlLogo;

  @NonNull
  public final RecyclerView rvImage;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvTranslation;

  @NonNull
  public final TextView tvTranslationContent;

  @NonNull
  public final TextView tvUrlContent;

  @NonNull
  public final TextView tvUrlDescription;

  @NonNull
  public final TextView tvUrlTitle;

  private LayoutMomentTextBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flTranslation, @NonNull LinearLayout llUrlContent,
      @NonNull ProgressBar progress, @NonNull RoundedImageView rivImage,
      @NonNull RoundImageView rivUrlLogo, @NonNull RecyclerView rvImage,
      @NonNull TextView tvContent, @NonNull TextView tvTranslation,
      @NonNull TextView tvTranslationContent, @NonNull TextView tvUrlContent,
      @NonNull TextView tvUrlDescription, @NonNull TextView tvUrlTitle) {
    this.rootView = rootView;
    this.flTranslation = flTranslation;
    this.llUrlContent = llUrlContent;
    this.progress = progress;
    this.rivImage = rivImage;
    this.rivUrlLogo = rivUrlLogo;
    this.rvImage = rvImage;
    this.tvContent = tvContent;
    this.tvTranslation = tvTranslation;
    this.tvTranslationContent = tvTranslationContent;
    this.tvUrlContent = tvUrlContent;
    this.tvUrlDescription = tvUrlDescription;
    this.tvUrlTitle = tvUrlTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMomentTextBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent; the root then carries default layout params until the
    // caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMomentTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater, so it returns this layout's root even when parent
    // is given; parent only contributes layout params, and the addView below does any attaching.
    View root = inflater.inflate(R.layout.layout_moment_text, parent, false);
    if (attachToParent) {
      // Runs before bind, so a tree that then fails the lookups is already in parent when the
      // exception is thrown.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMomentTextBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id kept for the error message.
    int id;
    // Twelve lookups follow in a fixed order; the first that returns null ends the search, so with
    // tvTranslation missing, id holds R.id.tvTranslation and the four text views after it are
    // never searched.
    missingId: {
      id = R.id.flTranslation;
      // findChildViewById searches rootView's descendants rather than rootView itself, so none of
      // these ids can resolve to the root.
      FrameLayout flTranslation = ViewBindings.findChildViewById(rootView, id);
      if (flTranslation == null) {
        break missingId;
      }

      id = R.id.llUrlContent;
      LinearLayout llUrlContent = ViewBindings.findChildViewById(rootView, id);
      if (llUrlContent == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.rivImage;
      // RoundedImageView here and RoundImageView below are two distinct imported classes; the view
      // under each id must be an instance of the class its variable names, or assignment throws
      // ClassCastException.
      RoundedImageView rivImage = ViewBindings.findChildViewById(rootView, id);
      if (rivImage == null) {
        break missingId;
      }

      id = R.id.rivUrlLogo;
      RoundImageView rivUrlLogo = ViewBindings.findChildViewById(rootView, id);
      if (rivUrlLogo == null) {
        break missingId;
      }

      id = R.id.rvImage;
      RecyclerView rvImage = ViewBindings.findChildViewById(rootView, id);
      if (rvImage == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvTranslation;
      TextView tvTranslation = ViewBindings.findChildViewById(rootView, id);
      if (tvTranslation == null) {
        break missingId;
      }

      id = R.id.tvTranslationContent;
      TextView tvTranslationContent = ViewBindings.findChildViewById(rootView, id);
      if (tvTranslationContent == null) {
        break missingId;
      }

      id = R.id.tvUrlContent;
      TextView tvUrlContent = ViewBindings.findChildViewById(rootView, id);
      if (tvUrlContent == null) {
        break missingId;
      }

      id = R.id.tvUrlDescription;
      TextView tvUrlDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvUrlDescription == null) {
        break missingId;
      }

      id = R.id.tvUrlTitle;
      TextView tvUrlTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvUrlTitle == null) {
        break missingId;
      }

      // All twelve references are non-null at this point; the root cast throws ClassCastException
      // if the layout's root is not a LinearLayout.
      return new LayoutMomentTextBinding((LinearLayout) rootView, flTranslation, llUrlContent,
          progress, rivImage, rivUrlLogo, rvImage, tvContent, tvTranslation, tvTranslationContent,
          tvUrlContent, tvUrlDescription, tvUrlTitle);
    }
    // The id left over from the failed step is resolved to its package:id/entry name, so the
    // exception names the one view that stopped the search.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
