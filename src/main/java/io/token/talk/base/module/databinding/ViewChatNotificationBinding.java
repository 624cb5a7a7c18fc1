/*
 * Provides a binding for the view_chat_notification layout, a LinearLayout holding a notification
 * icon ImageView and a notification TextView. inflate builds the view and defers to bind, which
 * looks both children up and returns the binding, or throws naming the missing id.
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

public final class ViewChatNotificationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivNotificationIcon;

  @NonNull
  public final TextView tvNotificationText;

  private ViewChatNotificationBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivNotificationIcon, @NonNull TextView tvNotificationText) {
    this.rootView = rootView;
    this.ivNotificationIcon = ivNotificationIcon;
    this.tvNotificationText = tvNotificationText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewChatNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching; the resulting root is not in any hierarchy until
    // the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewChatNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns this layout's root; attaching is a separate
    // addView call.
    View root = inflater.inflate(R.layout.view_chat_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewChatNotificationBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.ivNotificationIcon;
      // If the icon is absent the text view is never looked up, so only the first missing child is
      // reported.
      ImageView ivNotificationIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivNotificationIcon == null) {
        break missingId;
      }

      id = R.id.tvNotificationText;
      TextView tvNotificationText = ViewBindings.findChildViewById(rootView, id);
      if (tvNotificationText == null) {
        break missingId;
      }

      // Reached only when both lookups returned non-null views; the root must be a LinearLayout
      // for the cast.
      return new ViewChatNotificationBinding((LinearLayout) rootView, ivNotificationIcon,
          tvNotificationText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
