/*
 * Holds typed references to the views in the im_item_transfer_message layout: a LinearLayout root,
 * a rounded image, three text views and a plain View. Callers either inflate the layout or pass an
 * existing view to bind. Both inflate overloads end in bind. bind looks up each child by id in a
 * fixed order and either builds the binding or throws on the first child it cannot find.
 */
package io.token.talk.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.makeramen.roundedimageview.RoundedImageView;

import io.token.talk.app.R;

public final class ImItemTransferMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RoundedImageView rivTransferFavicon;

  @NonNull
  public final TextView tvInfo;

  @NonNull
  public final TextView tvTransferContent;

  @NonNull
  public final TextView tvTransferTitle;

  @NonNull
  public final View viewLines;

  private ImItemTransferMessageBinding(@NonNull LinearLayout rootView,
      @NonNull RoundedImageView rivTransferFavicon, @NonNull TextView tvInfo,
      @NonNull TextView tvTransferContent, @NonNull TextView tvTransferTitle,
      @NonNull View viewLines) {
    this.rootView = rootView;
    this.rivTransferFavicon = rivTransferFavicon;
    this.tvInfo = tvInfo;
    this.tvTransferContent = tvTransferContent;
    this.tvTransferTitle = tvTransferTitle;
    this.viewLines = viewLines;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImItemTransferMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater cannot create layout params for the root, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImItemTransferMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that the attach step can be done separately below.
    // Passing parent still lets the inflater build the root's layout params from it.
    View root = inflater.inflate(R.layout.im_item_transfer_message, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null despite the annotation, or this call
      // throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImItemTransferMessageBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id in id before searching, so a break leaves id holding the first
    // missing view's id for the error message after the block.
    missingId: {
      id = R.id.rivTransferFavicon;
      RoundedImageView rivTransferFavicon = (RoundedImageView) ViewBindings.findChildViewById(rootView, id);
      if (rivTransferFavicon == null) {
        break missingId;
      }

      id = R.id.tvInfo;
      TextView tvInfo = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvInfo == null) {
        break missingId;
      }

      id = R.id.tvTransferContent;
      TextView tvTransferContent = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTransferContent == null) {
        break missingId;
      }

      id = R.id.tvTransferTitle;
      TextView tvTransferTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTransferTitle == null) {
        break missingId;
      }

      id = R.id.viewLines;
      View viewLines = ViewBindings.findChildViewById(rootView, id);
      if (viewLines == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new ImItemTransferMessageBinding((LinearLayout) rootView, rivTransferFavicon, tvInfo,
          tvTransferContent, tvTransferTitle, viewLines);
    }
    // Only reached through a break. getResourceName turns the int id into a readable name of the
    // form package:id/tvInfo for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
