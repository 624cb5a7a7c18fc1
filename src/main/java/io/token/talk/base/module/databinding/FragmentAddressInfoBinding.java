/*
 * Exposes the address-info fragment's eight required child views, whose layout has a
 * NestedScrollView at its root. inflate creates the tree and calls bind; bind finds each child by
 * id, fails with a NullPointerException naming the first id not found, and otherwise builds the
 * binding. Callers get the scroll container from getRoot and the children from the public fields.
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
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.token.talk.base.module.R;

/**
 * Binds R.layout.fragment_address_info: one chain's receiving address as text and QR code.
 */
public final class FragmentAddressInfoBinding implements ViewBinding {
  /**
   * Typed NestedScrollView because the layout's root is one; getRoot returns this exact type, not
   * a plain View.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ImageView ivQrCode;

  @NonNull
  public final LinearLayout llAddress;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvSavePicture;

  @NonNull
  public final TextView tvShowAddress;

  @NonNull
  public final TextView tvTitle;

  private FragmentAddressInfoBinding(@NonNull NestedScrollView rootView,
      @NonNull ImageView ivQrCode, @NonNull LinearLayout llAddress, @NonNull LinearLayout llContent,
      @NonNull TextView tvAddress, @NonNull TextView tvContent, @NonNull TextView tvSavePicture,
      @NonNull TextView tvShowAddress, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivQrCode = ivQrCode;
    this.llAddress = llAddress;
    this.llContent = llContent;
    this.tvAddress = tvAddress;
    this.tvContent = tvContent;
    this.tvSavePicture = tvSavePicture;
    this.tvShowAddress = tvShowAddress;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddressInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached root with no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddressInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced off so the inflater returns the layout's own root rather than the parent;
    // addView then attaches it when requested, and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_address_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddressInfoBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is then reported.
    int id;
    missingId: {
      // Lookup order runs ivQrCode through tvTitle; with ivQrCode present and llAddress absent, id
      // is R.id.llAddress when the block is left and that id is reported.
      id = R.id.ivQrCode;
      ImageView ivQrCode = ViewBindings.findChildViewById(rootView, id);
      if (ivQrCode == null) {
        break missingId;
      }

      id = R.id.llAddress;
      LinearLayout llAddress = ViewBindings.findChildViewById(rootView, id);
      if (llAddress == null) {
        break missingId;
      }

      id = R.id.llContent;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.tvAddress;
      TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvSavePicture;
      TextView tvSavePicture = ViewBindings.findChildViewById(rootView, id);
      if (tvSavePicture == null) {
        break missingId;
      }

      id = R.id.tvShowAddress;
      TextView tvShowAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvShowAddress == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast matches the root field type; a layout whose root is not a NestedScrollView throws
      // ClassCastException here.
      return new FragmentAddressInfoBinding((NestedScrollView) rootView, ivQrCode, llAddress,
          llContent, tvAddress, tvContent, tvSavePicture, tvShowAddress, tvTitle);
    }
    // Runs only after a break; the name comes from the view's own Resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
