/*
 * Binds the twelve required child views of a chat message row under a LinearLayout root, giving
 * callers direct fields instead of repeated lookups. inflate builds the row and calls bind; bind
 * resolves ids in the order the fields are declared and throws on the first absent one, naming it.
 * All twelve are required, so any layout bound with this class must contain every id with a
 * compatible type.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.token.talk.base.business.widget.AvatarView;
import io.token.talk.base.module.R;

/**
 * Binds R.layout.im_item_base_message, the frame of a chat message row: select box, avatars, sender name, bubble, send state, quote and translation.
 */
public final class ImItemBaseMessageBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the view bind was called with, not one of its children.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * AvatarView from io.token.talk.base.business.widget; avatarLeft and avatarRight are separate
   * views with distinct ids, each checked on its own.
   */
  @NonNull
  public final AvatarView avatarLeft;

  @NonNull
  public final AvatarView avatarRight;

  @NonNull
  public final FrameLayout flMainContent;

  @NonNull
  public final FrameLayout flTranslated;

  @NonNull
  public final ImageView ivSelect;

  @NonNull
  public final ImageView ivWarning;

  @NonNull
  public final LinearLayout llContent;

  /**
   * Two ProgressBars live in this row: pbTranslated and progressBar are looked up by different
   * ids, so each field points at its own view.
   */
  @NonNull
  public final ProgressBar pbTranslated;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvReferredContent;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTranslated;

  /**
   * Private: instances come only from bind, after every argument was found.
   */
  private ImItemBaseMessageBinding(@NonNull LinearLayout rootView, @NonNull AvatarView avatarLeft,
      @NonNull AvatarView avatarRight, @NonNull FrameLayout flMainContent,
      @NonNull FrameLayout flTranslated, @NonNull ImageView ivSelect, @NonNull ImageView ivWarning,
      @NonNull LinearLayout llContent, @NonNull ProgressBar pbTranslated,
      @NonNull ProgressBar progressBar, @NonNull TextView tvReferredContent,
      @NonNull TextView tvTitle, @NonNull TextView tvTranslated) {
    this.rootView = rootView;
    this.avatarLeft = avatarLeft;
    this.avatarRight = avatarRight;
    this.flMainContent = flMainContent;
    this.flTranslated = flTranslated;
    this.ivSelect = ivSelect;
    this.ivWarning = ivWarning;
    this.llContent = llContent;
    this.pbTranslated = pbTranslated;
    this.progressBar = progressBar;
    this.tvReferredContent = tvReferredContent;
    this.tvTitle = tvTitle;
    this.tvTranslated = tvTranslated;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImItemBaseMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater ignores the root element's layout_ attributes; the overload
    // below keeps them by passing a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImItemBaseMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns the row itself because attach is off; addView attaches it on request
    // and then needs a non-null parent.
    View root = inflater.inflate(R.layout.im_item_base_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImItemBaseMessageBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is then reported.
    int id;
    missingId: {
      id = R.id.avatarLeft;
      AvatarView avatarLeft = ViewBindings.findChildViewById(rootView, id);
      if (avatarLeft == null) {
        break missingId;
      }

      id = R.id.avatarRight;
      AvatarView avatarRight = ViewBindings.findChildViewById(rootView, id);
      if (avatarRight == null) {
        break missingId;
      }

      id = R.id.flMainContent;
      FrameLayout flMainContent = ViewBindings.findChildViewById(rootView, id);
      if (flMainContent == null) {
        break missingId;
      }

      id = R.id.flTranslated;
      FrameLayout flTranslated = ViewBindings.findChildViewById(rootView, id);
      if (flTranslated == null) {
        break missingId;
      }

      id = R.id.ivSelect;
      ImageView ivSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivSelect == null) {
        break missingId;
      }

      id = R.id.ivWarning;
      ImageView ivWarning = ViewBindings.findChildViewById(rootView, id);
      if (ivWarning == null) {
        break missingId;
      }

      // Example: if every view up to ivWarning exists but llContent is absent, id holds
      // R.id.llContent at the break and the remaining five ids are not checked.
      id = R.id.llContent;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.pbTranslated;
      ProgressBar pbTranslated = ViewBindings.findChildViewById(rootView, id);
      if (pbTranslated == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tvReferredContent;
      TextView tvReferredContent = ViewBindings.findChildViewById(rootView, id);
      if (tvReferredContent == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvTranslated;
      TextView tvTranslated = ViewBindings.findChildViewById(rootView, id);
      if (tvTranslated == null) {
        break missingId;
      }

      // All twelve found; rootView must be a LinearLayout or the cast throws ClassCastException.
      return new ImItemBaseMessageBinding((LinearLayout) rootView, avatarLeft, avatarRight,
          flMainContent, flTranslated, ivSelect, ivWarning, llContent, pbTranslated, progressBar,
          tvReferredContent, tvTitle, tvTranslated);
    }
    // Builds the message from the failing id's resource name, e.g. one ending in id/llContent for
    // the case above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
