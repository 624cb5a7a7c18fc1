/*
 * Wraps the activity_discover layout so callers get typed references to its LinearLayout root and
 * four child views. Both inflate overloads build the view tree and pass it to bind. bind looks
 * each child up by id and creates the instance only when all four are found; otherwise it throws
 * with the name of the first absent id.
 */
package io.token.talk.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import io.token.talk.base.module.widget.SearchView;
import io.token.talk.mine.R;

/**
 * Binding for R.layout.activity_discover.
 */
public final class ActivityDiscoverBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts whatever view it receives to LinearLayout, so a root of
   * another type fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llFavor;

  @NonNull
  public final RecyclerView rvFavorList;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final ViewPager2 viewPager;

  private ActivityDiscoverBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llFavor, @NonNull RecyclerView rvFavorList, @NonNull SearchView searchView, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.llFavor = llFavor;
    this.rvFavorList = rvFavorList;
    this.searchView = searchView;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDiscoverBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDiscoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // This always inflates unattached, and parent only supplies LayoutParams. The manual attach
    // below needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_discover, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDiscoverBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup breaks out with id still set to that view's id. For example, if llFavor is
    // found but rvFavorList is not, searchView and viewPager are never searched and the message
    // names rvFavorList.
    missingId: {
      id = R.id.llFavor;
      LinearLayout llFavor = ViewBindings.findChildViewById(rootView, id);
      if (llFavor == null) {
        break missingId;
      }

      id = R.id.rvFavorList;
      RecyclerView rvFavorList = ViewBindings.findChildViewById(rootView, id);
      if (rvFavorList == null) {
        break missingId;
      }

      id = R.id.searchView;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new ActivityDiscoverBinding((LinearLayout) rootView, llFavor, rvFavorList, searchView, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
