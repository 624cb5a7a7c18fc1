/*
 * Wraps an item layout rooted in a LinearLayout and exposes its single TextView as tvContent.
 * Inflation always goes through bind, so a binding exists only once tvContent has been found under
 * the root.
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
 * Binds R.layout.im_item_group_notification_message, a group event line (joins, leaves, renames).
 */
public final class ImItemGroupNotificationMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvContent;

  private ImItemGroupNotificationMessageBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvContent) {
    this.rootView = rootView;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Without a parent, any layout_width or layout_height set on the root is not applied, so the
   * caller must supply layout params if they matter.
   */
  @NonNull
  public static ImItemGroupNotificationMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImItemGroupNotificationMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument stays false on purpose: attaching is done below, by hand, only when
    // attachToParent asks for it.
    View root = inflater.inflate(R.layout.im_item_group_notification_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImItemGroupNotificationMessageBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is then reported.
    int id;
    missingId: {
      id = R.id.tvContent;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      // Reached only if the lookup succeeded; the root is cast, so a layout whose root is not a
      // LinearLayout fails here.
      return new ImItemGroupNotificationMessageBinding((LinearLayout) rootView, tvContent);
    }
    // getResourceName turns the numeric id into its full name, of the form package:id/tvContent,
    // for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
