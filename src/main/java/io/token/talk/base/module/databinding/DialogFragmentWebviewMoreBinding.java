/*
 * Maps the four required views of the web-view more dialog onto public final fields under a
 * LinearLayout root. inflate produces the tree and bind validates it, so the private constructor
 * only ever receives views that were found.
 */
package io.token.talk.base.module.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.makeramen.roundedimageview.RoundedImageView;
import io.token.talk.base.module.R;

/**
 * Binds R.layout.dialog_fragment_webview_more: the page shown and the browser's actions.
 */
public final class DialogFragmentWebviewMoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A RoundedImageView from the makeramen library; the element with this id must be that class or
   * a subclass, or bind throws ClassCastException.
   */
  @NonNull
  public final RoundedImageView rivBrowser;

  @NonNull
  public final RecyclerView rvBrowserMore;

  @NonNull
  public final TextView tvBrowser;

  @NonNull
  public final TextView tvCancel;

  private DialogFragmentWebviewMoreBinding(@NonNull LinearLayout rootView,
      @NonNull RoundedImageView rivBrowser, @NonNull RecyclerView rvBrowserMore,
      @NonNull TextView tvBrowser, @NonNull TextView tvCancel) {
    this.rootView = rootView;
    this.rivBrowser = rivBrowser;
    this.rvBrowserMore = rvBrowserMore;
    this.tvBrowser = tvBrowser;
    this.tvCancel = tvCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentWebviewMoreBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached root with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentWebviewMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; with attachToParent true, addView adds the root as the parent's
    // last child, and a null parent then throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_fragment_webview_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentWebviewMoreBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is then reported.
    int id;
    missingId: {
      id = R.id.rivBrowser;
      RoundedImageView rivBrowser = ViewBindings.findChildViewById(rootView, id);
      if (rivBrowser == null) {
        break missingId;
      }

      // Ids are tried in a fixed order and the first null ends the block; with rivBrowser present
      // and rvBrowserMore absent, the message reports rvBrowserMore only.
      id = R.id.rvBrowserMore;
      RecyclerView rvBrowserMore = ViewBindings.findChildViewById(rootView, id);
      if (rvBrowserMore == null) {
        break missingId;
      }

      id = R.id.tvBrowser;
      TextView tvBrowser = ViewBindings.findChildViewById(rootView, id);
      if (tvBrowser == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      // Only reached when every lookup succeeded; rootView must be a LinearLayout.
      return new DialogFragmentWebviewMoreBinding((LinearLayout) rootView, rivBrowser,
          rvBrowserMore, tvBrowser, tvCancel);
    }
    // Converts the failing numeric id to a name of the form package:id/tvCancel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
