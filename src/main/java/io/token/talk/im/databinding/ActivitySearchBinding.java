/*
 * The view binding for the search screen, whose layout includes three sub-layouts. bind finds the
 * root of each include and wraps it in that layout's own binding, then finds the SearchView.
 * Callers reach the included views through the nested binding fields, for example emptyLayout.
 */
package io.token.talk.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.common.databinding.LayoutEmptyBinding;

import io.token.talk.base.module.widget.SearchView;
import io.token.talk.im.R;

public final class ActivitySearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the nested binding of an included layout, not a view; its root lives inside this view
   * tree.
   */
  @NonNull
  public final LayoutEmptyBinding emptyLayout;

  @NonNull
  public final SearchDefaultBinding searchDefault;

  @NonNull
  public final SearchResultBinding searchResult;

  @NonNull
  public final SearchView searchView;

  private ActivitySearchBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutEmptyBinding emptyLayout, @NonNull SearchDefaultBinding searchDefault,
      @NonNull SearchResultBinding searchResult, @NonNull SearchView searchView) {
    this.rootView = rootView;
    this.emptyLayout = emptyLayout;
    this.searchDefault = searchDefault;
    this.searchResult = searchResult;
    this.searchView = searchView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after the optional attach, so any failure surfaces with the view already
    // added to the parent.
    return bind(root);
  }

  @NonNull
  public static ActivitySearchBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.emptyLayout;
      // The include root is found as a plain View, because its type belongs to the nested layout.
      View emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }
      // The nested bind is called before the next lookup, so anything it throws comes before
      // searchDefault is checked.
      LayoutEmptyBinding binding_emptyLayout = LayoutEmptyBinding.bind(emptyLayout);

      id = R.id.searchDefault;
      View searchDefault = ViewBindings.findChildViewById(rootView, id);
      if (searchDefault == null) {
        break missingId;
      }
      SearchDefaultBinding binding_searchDefault = SearchDefaultBinding.bind(searchDefault);

      id = R.id.searchResult;
      View searchResult = ViewBindings.findChildViewById(rootView, id);
      if (searchResult == null) {
        break missingId;
      }
      // Same pattern: a missing searchResult include stops the method here, and its inner views
      // are left to SearchResultBinding.bind.
      SearchResultBinding binding_searchResult = SearchResultBinding.bind(searchResult);

      id = R.id.searchView;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      return new ActivitySearchBinding((LinearLayout) rootView, binding_emptyLayout,
          binding_searchDefault, binding_searchResult, searchView);
    }
    // Only a failed lookup in this method reaches this point, and id names the view that was
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
