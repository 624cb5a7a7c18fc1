/*
 * Binds the search result layout under a NestedScrollView root. It has user, history and browser
 * sections, each with a LinearLayout container, a RecyclerView and a "more" label, plus a fourth
 * "more" label for groups. bind uses the root itself as baseView and finds the other ten views in
 * a fixed order. If one is absent, it throws a NullPointerException with that id's name. A
 * returned binding therefore has every field set, and baseView is the same object as getRoot().
 */
package io.token.talk.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.token.talk.im.R;

/**
 * Binding for R.layout.search_result.
 */
public final class SearchResultBinding implements ViewBinding {
  /**
   * Same reference as baseView; getRoot returns it typed as NestedScrollView.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final NestedScrollView baseView;

  @NonNull
  public final LinearLayout llBrowser;

  @NonNull
  public final LinearLayout llHistory;

  @NonNull
  public final LinearLayout llUser;

  @NonNull
  public final RecyclerView rvBrowser;

  @NonNull
  public final RecyclerView rvHistory;

  @NonNull
  public final RecyclerView rvUser;

  @NonNull
  public final TextView tvMoreBrowser;

  /**
   * The only group view in this binding: there is no group container or list, just this label.
   */
  @NonNull
  public final TextView tvMoreGroup;

  @NonNull
  public final TextView tvMoreHistory;

  @NonNull
  public final TextView tvMoreUser;

  private SearchResultBinding(@NonNull NestedScrollView rootView, @NonNull NestedScrollView baseView, @NonNull LinearLayout llBrowser, @NonNull LinearLayout llHistory, @NonNull LinearLayout llUser, @NonNull RecyclerView rvBrowser, @NonNull RecyclerView rvHistory, @NonNull RecyclerView rvUser, @NonNull TextView tvMoreBrowser, @NonNull TextView tvMoreGroup, @NonNull TextView tvMoreHistory, @NonNull TextView tvMoreUser) {
    this.rootView = rootView;
    this.baseView = baseView;
    this.llBrowser = llBrowser;
    this.llHistory = llHistory;
    this.llUser = llUser;
    this.rvBrowser = rvBrowser;
    this.rvHistory = rvHistory;
    this.rvUser = rvUser;
    this.tvMoreBrowser = tvMoreBrowser;
    this.tvMoreGroup = tvMoreGroup;
    this.tvMoreHistory = tvMoreHistory;
    this.tvMoreUser = tvMoreUser;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attachToRoot is false, the inflater returns the layout root rather than parent, and
    // bind casts that root to NestedScrollView.
    View root = inflater.inflate(R.layout.search_result, parent, false);
    if (attachToParent) {
      // Attaching afterwards requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchResultBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root cast happens first, so a root of another type fails with ClassCastException
      // before any child lookup.
      NestedScrollView baseView = (NestedScrollView) rootView;

      // Lookup order is the three containers, then the three lists, then the four "more" labels.
      // The first null stops the search.
      id = R.id.llBrowser;
      LinearLayout llBrowser = ViewBindings.findChildViewById(rootView, id);
      if (llBrowser == null) {
        break missingId;
      }

      id = R.id.llHistory;
      LinearLayout llHistory = ViewBindings.findChildViewById(rootView, id);
      if (llHistory == null) {
        break missingId;
      }

      id = R.id.llUser;
      LinearLayout llUser = ViewBindings.findChildViewById(rootView, id);
      if (llUser == null) {
        break missingId;
      }

      id = R.id.rvBrowser;
      RecyclerView rvBrowser = ViewBindings.findChildViewById(rootView, id);
      if (rvBrowser == null) {
        break missingId;
      }

      id = R.id.rvHistory;
      RecyclerView rvHistory = ViewBindings.findChildViewById(rootView, id);
      if (rvHistory == null) {
        break missingId;
      }

      id = R.id.rvUser;
      RecyclerView rvUser = ViewBindings.findChildViewById(rootView, id);
      if (rvUser == null) {
        break missingId;
      }

      id = R.id.tvMoreBrowser;
      TextView tvMoreBrowser = ViewBindings.findChildViewById(rootView, id);
      if (tvMoreBrowser == null) {
        break missingId;
      }

      id = R.id.tvMoreGroup;
      TextView tvMoreGroup = ViewBindings.findChildViewById(rootView, id);
      if (tvMoreGroup == null) {
        break missingId;
      }

      id = R.id.tvMoreHistory;
      TextView tvMoreHistory = ViewBindings.findChildViewById(rootView, id);
      if (tvMoreHistory == null) {
        break missingId;
      }

      id = R.id.tvMoreUser;
      TextView tvMoreUser = ViewBindings.findChildViewById(rootView, id);
      if (tvMoreUser == null) {
        break missingId;
      }

      // Constructed only when all ten lookups found a view.
      return new SearchResultBinding((NestedScrollView) rootView, baseView, llBrowser, llHistory, llUser, rvBrowser, rvHistory, rvUser, tvMoreBrowser, tvMoreGroup, tvMoreHistory, tvMoreUser);
    }
    // Example: a layout lacking tvMoreGroup reaches here with id set to R.id.tvMoreGroup, giving a
    // message that ends in id/tvMoreGroup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
