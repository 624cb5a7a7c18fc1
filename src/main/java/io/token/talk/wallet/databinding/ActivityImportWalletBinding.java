/*
 * View binding for activity_import_wallet, a RelativeLayout root with btnCreate, etMnemonic,
 * ivScanQRCode, rlBiologicalPay and swBiological. inflate creates the tree and hands it to bind.
 * bind looks the five views up by id in that order and throws with the first missing id's resource
 * name. A returned binding therefore never holds null fields.
 */
package io.token.talk.wallet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.token.talk.wallet.R;

public final class ActivityImportWalletBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnCreate;

  @NonNull
  public final EditText etMnemonic;

  @NonNull
  public final ImageView ivScanQRCode;

  @NonNull
  public final RelativeLayout rlBiologicalPay;

  @NonNull
  public final Switch swBiological;

  private ActivityImportWalletBinding(@NonNull RelativeLayout rootView, @NonNull Button btnCreate,
      @NonNull EditText etMnemonic, @NonNull ImageView ivScanQRCode,
      @NonNull RelativeLayout rlBiologicalPay, @NonNull Switch swBiological) {
    this.rootView = rootView;
    this.btnCreate = btnCreate;
    this.etMnemonic = etMnemonic;
    this.ivScanQRCode = ivScanQRCode;
    this.rlBiologicalPay = rlBiologicalPay;
    this.swBiological = swBiological;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImportWalletBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImportWalletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the root itself is returned. parent must not be null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_import_wallet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImportWalletBinding bind(@NonNull View rootView) {
    // On leaving the block early, id holds the id of the first missing view.
    int id;
    // id is updated before each lookup so that, on a break, it names the view just found missing.
    // For example, a layout lacking ivScanQRCode fails after btnCreate and etMnemonic succeed,
    // before rlBiologicalPay is tried.
    missingId: {
      id = R.id.btnCreate;
      Button btnCreate = ViewBindings.findChildViewById(rootView, id);
      if (btnCreate == null) {
        break missingId;
      }

      id = R.id.etMnemonic;
      // A view under this id that is not an EditText makes the assignment throw
      // ClassCastException.
      EditText etMnemonic = ViewBindings.findChildViewById(rootView, id);
      if (etMnemonic == null) {
        break missingId;
      }

      id = R.id.ivScanQRCode;
      ImageView ivScanQRCode = ViewBindings.findChildViewById(rootView, id);
      if (ivScanQRCode == null) {
        break missingId;
      }

      id = R.id.rlBiologicalPay;
      RelativeLayout rlBiologicalPay = ViewBindings.findChildViewById(rootView, id);
      if (rlBiologicalPay == null) {
        break missingId;
      }

      id = R.id.swBiological;
      Switch swBiological = ViewBindings.findChildViewById(rootView, id);
      if (swBiological == null) {
        break missingId;
      }

      // The root cast requires the layout's top view to be a RelativeLayout.
      return new ActivityImportWalletBinding((RelativeLayout) rootView, btnCreate, etMnemonic,
          ivScanQRCode, rlBiologicalPay, swBiological);
    }
    // getResourceName converts the id into a readable name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
