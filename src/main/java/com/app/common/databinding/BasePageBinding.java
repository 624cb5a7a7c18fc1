/*
 * Binds the base_page layout, a LinearLayout root holding a default container, included empty,
 * error and loading layouts, and an extra container, to typed fields. inflate builds the view tree
 * and hands it to bind, which looks up each required child by ID and wraps the included layouts in
 * their own bindings. The root itself is exposed twice, as getRoot() and as fBasePage. Any missing
 * child stops binding with an exception naming that view's resource ID.
 */
package com.app.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.common.R;

public final class BasePageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout defaultView;

  @NonNull
  public final LayoutEmptyBinding emptyLayout;

  @NonNull
  public final LayoutErrorBinding errorLayout;

  @NonNull
  public final LinearLayout fBasePage;

  @NonNull
  public final LayoutLoadingBinding loadingLayout;

  @NonNull
  public final LinearLayout otherLayout;

  private BasePageBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout defaultView,
      @NonNull LayoutEmptyBinding emptyLayout, @NonNull LayoutErrorBinding errorLayout,
      @NonNull LinearLayout fBasePage, @NonNull LayoutLoadingBinding loadingLayout,
      @NonNull LinearLayout otherLayout) {
    this.rootView = rootView;
    this.defaultView = defaultView;
    this.emptyLayout = emptyLayout;
    this.errorLayout = errorLayout;
    this.fBasePage = fBasePage;
    this.loadingLayout = loadingLayout;
    this.otherLayout = otherLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BasePageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BasePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params from it; attaching is done by hand
    // below, so with attachToParent true a null parent fails with NullPointerException.
    View root = inflater.inflate(R.layout.base_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BasePageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup stores its ID in id before searching; the first child not found breaks out of
    // this block, so the exception below names exactly that ID, checked in the order defaultView,
    // emptyLayout, errorLayout, loadingLayout, otherLayout.
    missingId: {
      id = R.id.defaultView;
      FrameLayout defaultView = ViewBindings.findChildViewById(rootView, id);
      if (defaultView == null) {
        break missingId;
      }

      id = R.id.emptyLayout;
      View emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }
      // The included layout gets its own binding, and LayoutEmptyBinding.bind throws on its own if
      // emptyTv is missing inside it, aborting this bind too.
      LayoutEmptyBinding binding_emptyLayout = LayoutEmptyBinding.bind(emptyLayout);

      id = R.id.errorLayout;
      View errorLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }
      LayoutErrorBinding binding_errorLayout = LayoutErrorBinding.bind(errorLayout);

      // No lookup here: fBasePage is the root view cast, so a root that is not a LinearLayout
      // fails with ClassCastException.
      LinearLayout fBasePage = (LinearLayout) rootView;

      id = R.id.loadingLayout;
      View loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }
      LayoutLoadingBinding binding_loadingLayout = LayoutLoadingBinding.bind(loadingLayout);

      id = R.id.otherLayout;
      LinearLayout otherLayout = ViewBindings.findChildViewById(rootView, id);
      if (otherLayout == null) {
        break missingId;
      }

      return new BasePageBinding((LinearLayout) rootView, defaultView, binding_emptyLayout,
          binding_errorLayout, fBasePage, binding_loadingLayout, otherLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
