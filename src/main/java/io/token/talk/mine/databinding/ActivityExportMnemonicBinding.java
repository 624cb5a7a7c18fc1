/*
 * Holds typed references into the activity_export_mnemonic layout: a copy button, a FrameLayout,
 * two ImageViews, two TextViews and the LinearLayout root. Callers either inflate it or bind an
 * existing tree. bind resolves all six children in a fixed order and either returns a fully
 * populated binding or throws on the first id it cannot find.
 */
package io.token.talk.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.token.talk.mine.R;

/**
 * Binding for R.layout.activity_export_mnemonic.
 */
public final class ActivityExportMnemonicBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCopy;

  @NonNull
  public final FrameLayout flQrCode;

  /**
   * ivNormalQrCode and ivQrCode are separate ImageViews with distinct ids, and bind requires both.
   */
  @NonNull
  public final ImageView ivNormalQrCode;

  @NonNull
  public final ImageView ivQrCode;

  @NonNull
  public final TextView tvMnemonic;

  @NonNull
  public final TextView tvQrCodeLook;

  /**
   * Private, so instances only come from bind, which has already checked every argument for null.
   */
  private ActivityExportMnemonicBinding(@NonNull LinearLayout rootView, @NonNull Button btnCopy, @NonNull FrameLayout flQrCode, @NonNull ImageView ivNormalQrCode, @NonNull ImageView ivQrCode, @NonNull TextView tvMnemonic, @NonNull TextView tvQrCodeLook) {
    this.rootView = rootView;
    this.btnCopy = btnCopy;
    this.flQrCode = flQrCode;
    this.ivNormalQrCode = ivNormalQrCode;
    this.ivQrCode = ivQrCode;
    this.tvMnemonic = tvMnemonic;
    this.tvQrCodeLook = tvQrCodeLook;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExportMnemonicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExportMnemonicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater. The view is added to parent afterwards
    // instead, and bind runs either way.
    View root = inflater.inflate(R.layout.activity_export_mnemonic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExportMnemonicBinding bind(@NonNull View rootView) {
    int id;
    // The six lookups run in field order. If ivQrCode is absent, btnCopy, flQrCode and
    // ivNormalQrCode have already been found, the break leaves id = R.id.ivQrCode, and tvMnemonic
    // and tvQrCodeLook are skipped.
    missingId: {
      id = R.id.btnCopy;
      Button btnCopy = ViewBindings.findChildViewById(rootView, id);
      if (btnCopy == null) {
        break missingId;
      }

      id = R.id.flQrCode;
      FrameLayout flQrCode = ViewBindings.findChildViewById(rootView, id);
      if (flQrCode == null) {
        break missingId;
      }

      id = R.id.ivNormalQrCode;
      ImageView ivNormalQrCode = ViewBindings.findChildViewById(rootView, id);
      if (ivNormalQrCode == null) {
        break missingId;
      }

      id = R.id.ivQrCode;
      ImageView ivQrCode = ViewBindings.findChildViewById(rootView, id);
      if (ivQrCode == null) {
        break missingId;
      }

      id = R.id.tvMnemonic;
      TextView tvMnemonic = ViewBindings.findChildViewById(rootView, id);
      if (tvMnemonic == null) {
        break missingId;
      }

      id = R.id.tvQrCodeLook;
      TextView tvQrCodeLook = ViewBindings.findChildViewById(rootView, id);
      if (tvQrCodeLook == null) {
        break missingId;
      }

      return new ActivityExportMnemonicBinding((LinearLayout) rootView, btnCopy, flQrCode, ivNormalQrCode, ivQrCode, tvMnemonic, tvQrCodeLook);
    }
    // getResourceName yields the full resource name of the failed id. It throws
    // Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
