/*
 * Wraps an item layout rooted in a FrameLayout and exposes nine of its descendants, among them a
 * DonutProgress from the module's widgets, two FrameLayouts, a CardView, two ImageViews, a
 * ProgressBar and two TextViews. Either inflate overload inflates the layout and passes the root
 * to bind. bind resolves the nine ids in field order and builds the binding only if every lookup
 * succeeds; the first miss ends the search and its id is reported by resource name in a
 * NullPointerException.
 */
package io.token.talk.base.module.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.token.talk.base.module.R;
import io.token.talk.base.module.widget.DonutProgress;

/**
 * Binds R.layout.im_item_video_message, a video in a chat: thumbnail, length, and upload or download progress.
 */
public final class ImItemVideoMessageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * A view type from the module's widget package; the binding only finds and holds it.
   */
  @NonNull
  public final DonutProgress donutProgress;

  @NonNull
  public final FrameLayout flDownLoadProgress;

  @NonNull
  public final FrameLayout flSendProgress;

  @NonNull
  public final CardView flVideoMessage;

  @NonNull
  public final ImageView ivVideoThumb;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final ImageView rcSightTag;

  @NonNull
  public final TextView tvProgress;

  @NonNull
  public final TextView tvVideoDuration;

  /**
   * Private, so every instance comes from bind and holds all nine views, none of them null.
   */
  private ImItemVideoMessageBinding(@NonNull FrameLayout rootView,
      @NonNull DonutProgress donutProgress, @NonNull FrameLayout flDownLoadProgress,
      @NonNull FrameLayout flSendProgress, @NonNull CardView flVideoMessage,
      @NonNull ImageView ivVideoThumb, @NonNull ProgressBar progress, @NonNull ImageView rcSightTag,
      @NonNull TextView tvProgress, @NonNull TextView tvVideoDuration) {
    this.rootView = rootView;
    this.donutProgress = donutProgress;
    this.flDownLoadProgress = flDownLoadProgress;
    this.flSendProgress = flSendProgress;
    this.flVideoMessage = flVideoMessage;
    this.ivVideoThumb = ivVideoThumb;
    this.progress = progress;
    this.rcSightTag = rcSightTag;
    this.tvProgress = tvProgress;
    this.tvVideoDuration = tvVideoDuration;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root's layout_* attributes are not resolved and the view stays
   * unattached.
   */
  @NonNull
  public static ImItemVideoMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImItemVideoMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here; it is attached below when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.im_item_video_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImItemVideoMessageBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is then reported.
    int id;
    missingId: {
      // Each step stores its id before searching, so a break always leaves id naming the view that
      // was not found.
      id = R.id.donutProgress;
      DonutProgress donutProgress = ViewBindings.findChildViewById(rootView, id);
      if (donutProgress == null) {
        break missingId;
      }

      id = R.id.flDownLoadProgress;
      FrameLayout flDownLoadProgress = ViewBindings.findChildViewById(rootView, id);
      if (flDownLoadProgress == null) {
        break missingId;
      }

      // Example: if donutProgress and flDownLoadProgress are found but flSendProgress is not, the
      // message names flSendProgress and the two found views are dropped.
      id = R.id.flSendProgress;
      FrameLayout flSendProgress = ViewBindings.findChildViewById(rootView, id);
      if (flSendProgress == null) {
        break missingId;
      }

      id = R.id.flVideoMessage;
      CardView flVideoMessage = ViewBindings.findChildViewById(rootView, id);
      if (flVideoMessage == null) {
        break missingId;
      }

      id = R.id.ivVideoThumb;
      ImageView ivVideoThumb = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoThumb == null) {
        break missingId;
      }

      // R.id.progress is the same constant used in ImItemImageMessageBinding; the search covers
      // only rootView's descendants, so the other layout's view is never picked up.
      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // The resource id is spelled rc_sight_tag while the field is rcSightTag, so looking for the
      // field name among the ids will not find it.
      id = R.id.rc_sight_tag;
      ImageView rcSightTag = ViewBindings.findChildViewById(rootView, id);
      if (rcSightTag == null) {
        break missingId;
      }

      id = R.id.tvProgress;
      TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      id = R.id.tvVideoDuration;
      TextView tvVideoDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoDuration == null) {
        break missingId;
      }

      // Built only after all nine lookups succeed; the root cast throws ClassCastException if the
      // layout's root is not a FrameLayout.
      return new ImItemVideoMessageBinding((FrameLayout) rootView, donutProgress,
          flDownLoadProgress, flSendProgress, flVideoMessage, ivVideoThumb, progress, rcSightTag,
          tvProgress, tvVideoDuration);
    }
    // Only the first missing id is named; later ids are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
