/*
 * Wraps an item layout rooted in a LinearLayout and exposes six of its descendants: three
 * ImageViews, two LinearLayouts and a TextView. Both inflate overloads hand the new root to bind,
 * which resolves the six ids in field order and builds the binding only when every one is present.
 * A missing view stops the search, and its id is reported by resource name in a
 * NullPointerException.
 */
package io.token.talk.base.module.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.token.talk.base.module.R;

/**
 * Binds R.layout.im_item_voice_message, a voice message: play icon, length, unheard dot and download state.
 */
public final class ImItemVoiceMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivMessageStatus;

  @NonNull
  public final ImageView ivVoicePlay;

  /**
   * ivVoicePlay and ivVoicePlay2 are separate ImageViews with distinct ids; both must exist in the
   * layout.
   */
  @NonNull
  public final ImageView ivVoicePlay2;

  @NonNull
  public final LinearLayout llDownLoad;

  @NonNull
  public final LinearLayout llVoiceContent;

  @NonNull
  public final TextView tvDuration;

  /**
   * Private, so the only way to obtain an instance is through bind, once all six views are found.
   */
  private ImItemVoiceMessageBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivMessageStatus, @NonNull ImageView ivVoicePlay,
      @NonNull ImageView ivVoicePlay2, @NonNull LinearLayout llDownLoad,
      @NonNull LinearLayout llVoiceContent, @NonNull TextView tvDuration) {
    this.rootView = rootView;
    this.ivMessageStatus = ivMessageStatus;
    this.ivVoicePlay = ivVoicePlay;
    this.ivVoicePlay2 = ivVoicePlay2;
    this.llDownLoad = llDownLoad;
    this.llVoiceContent = llVoiceContent;
    this.tvDuration = tvDuration;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached; with no parent, any layout_* attributes on the root are ignored.
   */
  @NonNull
  public static ImItemVoiceMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImItemVoiceMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is not attached by the inflater; addView below does it only when attachToParent is
    // true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.im_item_voice_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImItemVoiceMessageBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is then reported.
    int id;
    missingId: {
      // The first lookup; if ivMessageStatus is absent, the loop of checks ends here and its name
      // is reported.
      id = R.id.ivMessageStatus;
      ImageView ivMessageStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivMessageStatus == null) {
        break missingId;
      }

      id = R.id.ivVoicePlay;
      ImageView ivVoicePlay = ViewBindings.findChildViewById(rootView, id);
      if (ivVoicePlay == null) {
        break missingId;
      }

      id = R.id.ivVoicePlay2;
      ImageView ivVoicePlay2 = ViewBindings.findChildViewById(rootView, id);
      if (ivVoicePlay2 == null) {
        break missingId;
      }

      // Example: with all three ImageViews found but llDownLoad missing, id holds R.id.llDownLoad
      // at the break, so that name appears in the message.
      id = R.id.llDownLoad;
      LinearLayout llDownLoad = ViewBindings.findChildViewById(rootView, id);
      if (llDownLoad == null) {
        break missingId;
      }

      id = R.id.llVoiceContent;
      LinearLayout llVoiceContent = ViewBindings.findChildViewById(rootView, id);
      if (llVoiceContent == null) {
        break missingId;
      }

      id = R.id.tvDuration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new ImItemVoiceMessageBinding((LinearLayout) rootView, ivMessageStatus, ivVoicePlay,
          ivVoicePlay2, llDownLoad, llVoiceContent, tvDuration);
    }
    // getResourceName returns a full name of the form package:id/entry for the failing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
