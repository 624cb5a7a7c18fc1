/*
 * Wraps an item layout rooted in a LinearLayout and exposes two TextViews under it, tvMessage and
 * tvReEdit. Each inflate overload ends in bind, which finds both children by id in that order. The
 * first one missing stops the search and is reported by resource name in a NullPointerException.
 */
package io.token.talk.base.module.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.token.talk.base.module.R;

/**
 * Binds R.layout.im_item_recall_message, the notice of a recalled message with its re-edit link.
 */
public final class ImItemRecallMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvMessage;

  /**
   * A second, separate TextView; both text views must be present in the layout for bind to
   * succeed.
   */
  @NonNull
  public final TextView tvReEdit;

  private ImItemRecallMessageBinding(@NonNull LinearLayout rootView, @NonNull TextView tvMessage,
      @NonNull TextView tvReEdit) {
    this.rootView = rootView;
    this.tvMessage = tvMessage;
    this.tvReEdit = tvReEdit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Detached inflation: with no parent, any layout_* attributes on the root are not applied.
   */
  @NonNull
  public static ImItemRecallMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImItemRecallMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, as addView is called on it directly.
    View root = inflater.inflate(R.layout.im_item_recall_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImItemRecallMessageBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is then reported.
    int id;
    missingId: {
      id = R.id.tvMessage;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      // Reached only if tvMessage was found; a missing tvReEdit breaks out with id set to
      // R.id.tvReEdit, so that is the name reported.
      id = R.id.tvReEdit;
      TextView tvReEdit = ViewBindings.findChildViewById(rootView, id);
      if (tvReEdit == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new ImItemRecallMessageBinding((LinearLayout) rootView, tvMessage, tvReEdit);
    }
    // getResourceName gives a full name of the form package:id/tvReEdit for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
