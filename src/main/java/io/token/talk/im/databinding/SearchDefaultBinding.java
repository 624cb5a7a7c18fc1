/*
 * Binds the default search layout: a history list with its delete icon and container, a
 * FrameLayout, and five text labels. bind uses the root itself as baseView, then resolves nine
 * children by id in a fixed order. The first child not found stops construction with a
 * NullPointerException naming its resource. Because baseView is the cast root, getRoot() and
 * baseView return the same LinearLayout.
 */
package io.token.talk.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.token.talk.im.R;

/**
 * Binding for R.layout.search_default.
 */
public final class SearchDefaultBinding implements ViewBinding {
  /**
   * Same object as baseView; kept separately to back getRoot().
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Not looked up by id: bind assigns the root itself, so this field can never be missing.
   */
  @NonNull
  public final LinearLayout baseView;

  @NonNull
  public final FrameLayout flSearched;

  @NonNull
  public final ImageView ivHistoryDelete;

  @NonNull
  public final LinearLayout llRecentlySearched;

  @NonNull
  public final RecyclerView rvSearchHistory;

  @NonNull
  public final TextView tvBrowser;

  @NonNull
  public final TextView tvChatHistory;

  @NonNull
  public final TextView tvExpand;

  @NonNull
  public final TextView tvGroup;

  @NonNull
  public final TextView tvUser;

  /**
   * Takes rootView and baseView as separate parameters, although bind passes one view for both.
   */
  private SearchDefaultBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout baseView, @NonNull FrameLayout flSearched, @NonNull ImageView ivHistoryDelete, @NonNull LinearLayout llRecentlySearched, @NonNull RecyclerView rvSearchHistory, @NonNull TextView tvBrowser, @NonNull TextView tvChatHistory, @NonNull TextView tvExpand, @NonNull TextView tvGroup, @NonNull TextView tvUser) {
    this.rootView = rootView;
    this.baseView = baseView;
    this.flSearched = flSearched;
    this.ivHistoryDelete = ivHistoryDelete;
    this.llRecentlySearched = llRecentlySearched;
    this.rvSearchHistory = rvSearchHistory;
    this.tvBrowser = tvBrowser;
    this.tvChatHistory = tvChatHistory;
    this.tvExpand = tvExpand;
    this.tvGroup = tvGroup;
    this.tvUser = tvUser;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchDefaultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchDefaultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the inflater returns the layout's own root, which bind then
    // requires to be a LinearLayout.
    View root = inflater.inflate(R.layout.search_default, parent, false);
    if (attachToParent) {
      // Precondition: parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchDefaultBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a LinearLayout throws
      // ClassCastException even when all children exist.
      LinearLayout baseView = (LinearLayout) rootView;

      // Ids are checked from flSearched first to tvUser last, and only the first missing one is
      // reported.
      id = R.id.flSearched;
      FrameLayout flSearched = ViewBindings.findChildViewById(rootView, id);
      if (flSearched == null) {
        break missingId;
      }

      id = R.id.ivHistoryDelete;
      ImageView ivHistoryDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivHistoryDelete == null) {
        break missingId;
      }

      id = R.id.llRecentlySearched;
      LinearLayout llRecentlySearched = ViewBindings.findChildViewById(rootView, id);
      if (llRecentlySearched == null) {
        break missingId;
      }

      id = R.id.rvSearchHistory;
      RecyclerView rvSearchHistory = ViewBindings.findChildViewById(rootView, id);
      if (rvSearchHistory == null) {
        break missingId;
      }

      id = R.id.tvBrowser;
      TextView tvBrowser = ViewBindings.findChildViewById(rootView, id);
      if (tvBrowser == null) {
        break missingId;
      }

      id = R.id.tvChatHistory;
      TextView tvChatHistory = ViewBindings.findChildViewById(rootView, id);
      if (tvChatHistory == null) {
        break missingId;
      }

      id = R.id.tvExpand;
      TextView tvExpand = ViewBindings.findChildViewById(rootView, id);
      if (tvExpand == null) {
        break missingId;
      }

      id = R.id.tvGroup;
      TextView tvGroup = ViewBindings.findChildViewById(rootView, id);
      if (tvGroup == null) {
        break missingId;
      }

      id = R.id.tvUser;
      TextView tvUser = ViewBindings.findChildViewById(rootView, id);
      if (tvUser == null) {
        break missingId;
      }

      // The root is cast again here; it is the same reference already held as baseView.
      return new SearchDefaultBinding((LinearLayout) rootView, baseView, flSearched, ivHistoryDelete, llRecentlySearched, rvSearchHistory, tvBrowser, tvChatHistory, tvExpand, tvGroup, tvUser);
    }
    // Example: with rvSearchHistory and tvUser both absent, the checks stop at rvSearchHistory and
    // the message ends in id/rvSearchHistory.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
