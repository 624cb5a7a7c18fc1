/*
 * Binds the view_link_preview layout, exposing a close ImageView, a RoundedImageView favicon and
 * three TextViews for the link's description, title and URL. Inflation goes through the inflate
 * overloads into bind, or bind is called directly on an existing view; either way bind resolves
 * all five children before constructing the binding. A missing child stops the process with a
 * NullPointerException that carries the child's resource name.
 */
package io.token.talk.base.module.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.makeramen.roundedimageview.RoundedImageView;

import io.token.talk.base.module.R;

public final class ViewLinkPreviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final RoundedImageView rivLinkFavicon;

  @NonNull
  public final TextView tvLinkDescription;

  @NonNull
  public final TextView tvLinkTitle;

  @NonNull
  public final TextView tvLinkUrl;

  private ViewLinkPreviewBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivClose,
      @NonNull RoundedImageView rivLinkFavicon, @NonNull TextView tvLinkDescription,
      @NonNull TextView tvLinkTitle, @NonNull TextView tvLinkUrl) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.rivLinkFavicon = rivLinkFavicon;
    this.tvLinkDescription = tvLinkDescription;
    this.tvLinkTitle = tvLinkTitle;
    this.tvLinkUrl = tvLinkUrl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLinkPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLinkPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the root use the parent's layout parameters
    // while the inflater still returns the root; attaching happens only if asked.
    View root = inflater.inflate(R.layout.view_link_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLinkPreviewBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // Lookups run ivClose, rivLinkFavicon, tvLinkDescription, tvLinkTitle, tvLinkUrl; each null
    // breaks out at once.
    missingId: {
      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.rivLinkFavicon;
      // The result is cast to RoundedImageView at assignment, so a view of another type with this
      // id throws ClassCastException here.
      RoundedImageView rivLinkFavicon = ViewBindings.findChildViewById(rootView, id);
      if (rivLinkFavicon == null) {
        break missingId;
      }

      id = R.id.tvLinkDescription;
      TextView tvLinkDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvLinkDescription == null) {
        break missingId;
      }

      id = R.id.tvLinkTitle;
      TextView tvLinkTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLinkTitle == null) {
        break missingId;
      }

      id = R.id.tvLinkUrl;
      TextView tvLinkUrl = ViewBindings.findChildViewById(rootView, id);
      if (tvLinkUrl == null) {
        break missingId;
      }

      return new ViewLinkPreviewBinding((LinearLayout) rootView, ivClose, rivLinkFavicon,
          tvLinkDescription, tvLinkTitle, tvLinkUrl);
    }
    // Example: with ivClose and rivLinkFavicon present but tvLinkDescription absent, id holds
    // R.id.tvLinkDescription and the message reads Missing required view with ID: followed by that
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
