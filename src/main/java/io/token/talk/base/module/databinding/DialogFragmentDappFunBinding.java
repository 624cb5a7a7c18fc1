/*
 * Gives a dialog typed access to nine views of its layout: two text buttons, a GasView, a close
 * icon, a logo, a RecyclerView and three text fields. Either inflate overload builds the tree and
 * hands its root to bind, which resolves the children one by one in a fixed order. It stops at the
 * first missing one and throws with its resource name; only when all nine are found is the binding
 * built, so every public field is non-null after construction.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.makeramen.roundedimageview.RoundedImageView;
import io.token.talk.base.module.R;
import io.token.talk.base.module.widget.GasView;

/**
 * Binds R.layout.dialog_fragment_dapp_fun: a DApp's request (connect, sign, pay) with its details and fee.
 */
public final class DialogFragmentDappFunBinding implements ViewBinding {
  /**
   * Root of the layout, returned by getRoot; it must be a LinearLayout, since bind casts to it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnConfirm;

  @NonNull
  public final GasView gasView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final RoundedImageView rivLogo;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final TextView tvAmount;

  @NonNull
  public final TextView tvSource;

  @NonNull
  public final TextView tvTitle;

  private DialogFragmentDappFunBinding(@NonNull LinearLayout rootView, @NonNull TextView btnCancel,
      @NonNull TextView btnConfirm, @NonNull GasView gasView, @NonNull ImageView ivClose,
      @NonNull RoundedImageView rivLogo, @NonNull RecyclerView rvList, @NonNull TextView tvAmount,
      @NonNull TextView tvSource, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.gasView = gasView;
    this.ivClose = ivClose;
    this.rivLogo = rivLogo;
    this.rvList = rvList;
    this.tvAmount = tvAmount;
    this.tvSource = tvSource;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentDappFunBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's own layout attributes yield no layout params, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentDappFunBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the call returns the layout's root rather than parent; attaching
    // afterwards with addView gives the same tree. A true flag needs a non-null parent, since
    // addView is called on it.
    View root = inflater.inflate(R.layout.dialog_fragment_dapp_fun, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentDappFunBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is then reported.
    int id;
    // findChildViewById searches the root's descendants, not the root itself, and returns null
    // when no view carries the id. The id variable is reassigned before each lookup so the
    // labelled exit knows which one failed. Example: if gasView and tvTitle are both absent, the
    // lookup stops at gasView and the message names it.
    missingId: {
      id = R.id.btnCancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnConfirm;
      TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.gasView;
      GasView gasView = ViewBindings.findChildViewById(rootView, id);
      if (gasView == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.rivLogo;
      RoundedImageView rivLogo = ViewBindings.findChildViewById(rootView, id);
      if (rivLogo == null) {
        break missingId;
      }

      id = R.id.rvList;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.tvAmount;
      TextView tvAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvAmount == null) {
        break missingId;
      }

      id = R.id.tvSource;
      TextView tvSource = ViewBindings.findChildViewById(rootView, id);
      if (tvSource == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new DialogFragmentDappFunBinding((LinearLayout) rootView, btnCancel, btnConfirm,
          gasView, ivClose, rivLogo, rvList, tvAmount, tvSource, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
