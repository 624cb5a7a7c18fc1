/*
 * Wraps a panel layout rooted in a LinearLayout and exposes a LinearLayout and a RecyclerView
 * found under it. Inflation always ends in bind, which looks up dotHorizontal and then rvMore and
 * builds the binding only when both are present. The binding finds and holds these views and sets
 * nothing on them, such as an adapter or layout manager.
 */
package io.token.talk.base.module.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.token.talk.base.module.R;

/**
 * Binds R.layout.layout_chatinput_more, the chat's "more" panel with its page dots.
 */
public final class LayoutChatinputMoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout dotHorizontal;

  /**
   * A RecyclerView found in the layout; this binding only holds it and configures nothing on it.
   */
  @NonNull
  public final RecyclerView rvMore;

  private LayoutChatinputMoreBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout dotHorizontal, @NonNull RecyclerView rvMore) {
    this.rootView = rootView;
    this.dotHorizontal = dotHorizontal;
    this.rvMore = rvMore;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_* attributes are not resolved and the view stays detached.
   */
  @NonNull
  public static LayoutChatinputMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChatinputMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params here; it is attached below when attachToParent is true,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_chatinput_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChatinputMoreBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is then reported.
    int id;
    missingId: {
      // Checked first, so if both views were missing only dotHorizontal would be named in the
      // message.
      id = R.id.dotHorizontal;
      LinearLayout dotHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (dotHorizontal == null) {
        break missingId;
      }

      // Reached only when dotHorizontal was found; a miss here reports R.id.rvMore.
      id = R.id.rvMore;
      RecyclerView rvMore = ViewBindings.findChildViewById(rootView, id);
      if (rvMore == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new LayoutChatinputMoreBinding((LinearLayout) rootView, dotHorizontal, rvMore);
    }
    // Converts the failing id to a full name of the form package:id/rvMore for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
