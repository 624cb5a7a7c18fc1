/*
 * Holds typed references to the root LinearLayout of the dialog_fragment_moment_topic layout and
 * four required children: an ImageView, a SwipeRefreshLayout, a RecyclerView and the base module's
 * SearchView. inflate turns the layout into views and passes the root to bind. bind looks up
 * ivCloseDialog, refreshLayout, rvList and searchView in that order and builds the binding only if
 * all are found, throwing otherwise.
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
 * Binding for R.layout.dialog_fragment_moment_topic.
 */
public final class DialogFragmentMomentTopicBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCloseDialog;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final SearchView searchView;

  /**
   * The parameters come in the order in which bind finds the views, and each one is stored
   * unchanged.
   */
  private DialogFragmentMomentTopicBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivCloseDialog, @NonNull SwipeRefreshLayout refreshLayout, @NonNull RecyclerView rvList, @NonNull SearchView searchView) {
    this.rootView = rootView;
    this.ivCloseDialog = ivCloseDialog;
    this.refreshLayout = refreshLayout;
    this.rvList = rvList;
    this.searchView = searchView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentMomentTopicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentMomentTopicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater receives parent only for layout parameters. Because attachToRoot is false, it
    // returns the new root, and the addView below attaches that root when asked.
    View root = inflater.inflate(R.layout.dialog_fragment_moment_topic, parent, false);
    // A true attachToParent with a null parent fails here with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentMomentTopicBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivCloseDialog;
      ImageView ivCloseDialog = ViewBindings.findChildViewById(rootView, id);
      if (ivCloseDialog == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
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

      // The cast assumes the view given to bind is the layout's LinearLayout root; any other view
      // type throws ClassCastException.
      return new DialogFragmentMomentTopicBinding((LinearLayout) rootView, ivCloseDialog, refreshLayout, rvList, searchView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
