/*
 * Gives typed access to the web fragment's FrameLayout root, two ProgressBars and the Web3View.
 * inflate builds the layout and calls bind, which requires all three children by id and throws
 * naming the first absent one.
 */
package io.token.talk.base.module.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.token.talk.base.module.R;
import io.token.talk.base.module.web.widget.Web3View;

/**
 * Binds R.layout.fragment_webview: the DApp WebView with its load progress.
 */
public final class FragmentWebviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar progressWeb;

  @NonNull
  public final ProgressBar progressWheel;

  /**
   * Declared as Web3View from the module's web.widget package; the element with this id must be
   * that class or a subclass, or bind throws ClassCastException.
   */
  @NonNull
  public final Web3View webView;

  private FragmentWebviewBinding(@NonNull FrameLayout rootView, @NonNull ProgressBar progressWeb,
      @NonNull ProgressBar progressWheel, @NonNull Web3View webView) {
    this.rootView = rootView;
    this.progressWeb = progressWeb;
    this.progressWheel = progressWheel;
    this.webView = webView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is left to addView so bind receives the inflated root itself; attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWebviewBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is then reported.
    int id;
    missingId: {
      id = R.id.progressWeb;
      ProgressBar progressWeb = ViewBindings.findChildViewById(rootView, id);
      if (progressWeb == null) {
        break missingId;
      }

      // Example: progressWeb found and progressWheel absent leaves id at R.id.progressWheel, and
      // webView is never looked up.
      id = R.id.progressWheel;
      ProgressBar progressWheel = ViewBindings.findChildViewById(rootView, id);
      if (progressWheel == null) {
        break missingId;
      }

      id = R.id.webView;
      Web3View webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Root must be a FrameLayout; any other type throws ClassCastException.
      return new FragmentWebviewBinding((FrameLayout) rootView, progressWeb, progressWheel,
          webView);
    }
    // Resource name of the first absent id, used for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
