/*
 * Binds one search-result row: a LinearLayout root with an AvatarView and two TextViews for name
 * and content. Rows come from either inflate overload or from bind on an existing view. Every path
 * ends in bind, which resolves avatarView, tvContent and tvName in that order. The binding is
 * built only if all three exist.
 */
package io.token.talk.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.token.talk.base.business.widget.AvatarView;
import io.token.talk.im.R;

/**
 * Binding for R.layout.item_search_conversation.
 */
public final class ItemSearchConversationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AvatarView avatarView;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvName;

  private ItemSearchConversationBinding(@NonNull LinearLayout rootView, @NonNull AvatarView avatarView, @NonNull TextView tvContent, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.tvContent = tvContent;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchConversationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchConversationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false, the row gets layout params from parent but stays detached,
    // leaving the caller to add it.
    View root = inflater.inflate(R.layout.item_search_conversation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchConversationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If avatarView is absent, id still holds R.id.avatarView when the block is left. The error
      // therefore names that view rather than a later one.
      id = R.id.avatarView;
      AvatarView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // The cast comes last, after all lookups. A root that is not a LinearLayout throws
      // ClassCastException.
      return new ItemSearchConversationBinding((LinearLayout) rootView, avatarView, tvContent, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
