/*
 * Gives typed access to the two children of the popwindow_menu_wallet layout, an ImageView and a
 * RecyclerView, plus its LinearLayout root. Callers either inflate through the overloads, which
 * delegate to bind, or call bind on an existing view; bind checks each child in order and throws
 * on the first one it cannot find.
 */
package io.token.talk.base.module.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.token.talk.base.module.R;

public final class PopwindowMenuWalletBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgTriangle;

  @NonNull
  public final RecyclerView rvList;

  private PopwindowMenuWalletBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imgTriangle, @NonNull RecyclerView rvList) {
    this.rootView = rootView;
    this.imgTriangle = imgTriangle;
    this.rvList = rvList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopwindowMenuWalletBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout is inflated without parent layout parameters and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopwindowMenuWalletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here because a true value would make the inflater return the parent
    // instead of the inflated root that bind expects.
    View root = inflater.inflate(R.layout.popwindow_menu_wallet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopwindowMenuWalletBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.imgTriangle;
      ImageView imgTriangle = ViewBindings.findChildViewById(rootView, id);
      // If imgTriangle is missing, rvList is never looked up and the error names imgTriangle.
      if (imgTriangle == null) {
        break missingId;
      }

      id = R.id.rvList;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      return new PopwindowMenuWalletBinding((LinearLayout) rootView, imgTriangle, rvList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
