/*
 * Holds typed references to the root LinearLayout of the dialog_fragment_moment_at_user layout and
 * four required children: an ImageView, a RecyclerView, the base module's SearchView and a
 * SwipeRefreshLayout. Either inflate overload inflates the layout and passes its root to bind.
 * bind checks ivCloseDialog, rvList, searchView and swipeRefreshLayout in that order and stops at
 * the first one missing.
 */
package io.token.talk.moment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.token.talk.base.module.widget.SearchView;
import io.token.talk.moment.R;

/**
 * Binding for R.layout.dialog_fragment_moment_at_user.
 */
public final class DialogFragmentMomentAtUserBinding implements ViewBinding {
  /**
   * The root stays private. Callers reach it through getRoot, whose return type is narrowed to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCloseDialog;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  private DialogFragmentMomentAtUserBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivCloseDialog, @NonNull RecyclerView rvList, @NonNull SearchView searchView, @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.ivCloseDialog = ivCloseDialog;
    this.rvList = rvList;
    this.searchView = searchView;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentMomentAtUserBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the result is detached, and its root's layout_
    // attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentMomentAtUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_fragment_moment_at_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentMomentAtUserBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before it runs, so when one returns null the break carries that id to
    // the error below. With searchView absent, for example, the message names searchView even
    // though ivCloseDialog and rvList were found.
    missingId: {
      id = R.id.ivCloseDialog;
      ImageView ivCloseDialog = ViewBindings.findChildViewById(rootView, id);
      if (ivCloseDialog == null) {
        break missingId;
      }

      id = R.id.rvList;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.searchView;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      return new DialogFragmentMomentAtUserBinding((LinearLayout) rootView, ivCloseDialog, rvList, searchView, swipeRefreshLayout);
    }
    // The exception is an unchecked NullPointerException, so callers of bind and inflate need no
    // throws clause.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
