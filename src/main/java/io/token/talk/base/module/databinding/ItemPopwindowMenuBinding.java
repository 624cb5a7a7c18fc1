/*
 * Gives typed access to the item_popwindow_menu view tree: a TextView and a plain divider View
 * held in final fields on a LinearLayout root. Both inflate overloads end in bind, which looks up
 * each required child and builds the one immutable instance. bind can also wrap a view tree
 * inflated elsewhere, as long as it has the same ids.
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

public final class ItemPopwindowMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvMenu;

  @NonNull
  public final View viewLine;

  private ItemPopwindowMenuBinding(@NonNull LinearLayout rootView, @NonNull TextView tvMenu,
      @NonNull View viewLine) {
    this.rootView = rootView;
    this.tvMenu = tvMenu;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPopwindowMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPopwindowMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. parent is passed only so it can build layout
    // params for the root, and any attaching happens explicitly below. So attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_popwindow_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPopwindowMenuBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is then reported.
    int id;
    // Children are checked in field order. If both are absent, only tvMenu is named in the
    // exception.
    missingId: {
      id = R.id.tvMenu;
      TextView tvMenu = ViewBindings.findChildViewById(rootView, id);
      if (tvMenu == null) {
        break missingId;
      }

      id = R.id.viewLine;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a LinearLayout. Any other root type throws
      // ClassCastException here.
      return new ItemPopwindowMenuBinding((LinearLayout) rootView, tvMenu, viewLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
