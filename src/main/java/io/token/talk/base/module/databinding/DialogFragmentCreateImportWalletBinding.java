/*
 * Gives a dialog typed access to the views of its layout: a close icon and two option rows. Either
 * inflate overload builds the view tree from the layout and passes its root to bind. bind looks up
 * each required child by id in a fixed order and builds the binding only when all are found;
 * otherwise it throws, naming the first id it could not find.
 */
package io.token.talk.base.module.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.token.talk.base.module.R;

/**
 * Binds R.layout.dialog_fragment_create_import_wallet: create a new wallet or import one.
 */
public final class DialogFragmentCreateImportWalletBinding implements ViewBinding {
  /**
   * Top-level view handed back by getRoot. bind casts the root to LinearLayout, so a layout whose
   * root is another type fails there with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCloseDialog;

  @NonNull
  public final RelativeLayout rlCreate;

  @NonNull
  public final RelativeLayout rlImport;

  private DialogFragmentCreateImportWalletBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivCloseDialog, @NonNull RelativeLayout rlCreate,
      @NonNull RelativeLayout rlImport) {
    this.rootView = rootView;
    this.ivCloseDialog = ivCloseDialog;
    this.rlCreate = rlCreate;
    this.rlImport = rlImport;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentCreateImportWalletBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentCreateImportWalletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false, so LayoutInflater returns the new view itself, still
    // sized by parent's layout params; attach true would return parent, and bind would then search
    // the wrong view.
    View root = inflater.inflate(R.layout.dialog_fragment_create_import_wallet, parent, false);
    // Attaching is done by hand here, so a true flag needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentCreateImportWalletBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is then reported.
    int id;
    // Lookups follow field order, so if both rlCreate and rlImport are absent the message names
    // rlCreate.
    missingId: {
      id = R.id.ivCloseDialog;
      ImageView ivCloseDialog = ViewBindings.findChildViewById(rootView, id);
      if (ivCloseDialog == null) {
        break missingId;
      }

      id = R.id.rlCreate;
      RelativeLayout rlCreate = ViewBindings.findChildViewById(rootView, id);
      if (rlCreate == null) {
        break missingId;
      }

      id = R.id.rlImport;
      RelativeLayout rlImport = ViewBindings.findChildViewById(rootView, id);
      if (rlImport == null) {
        break missingId;
      }

      return new DialogFragmentCreateImportWalletBinding((LinearLayout) rootView, ivCloseDialog,
          rlCreate, rlImport);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
