/*
 * Wraps the views of the activity_transfer_address layout in typed fields so callers need no id
 * lookups of their own. Both inflate methods build the view tree and then call bind. Callers can
 * also pass an already inflated tree to bind directly. bind looks up twelve child views in a fixed
 * order and stops at the first one it cannot find, throwing an exception that names it. Because of
 * that, every public field of a returned binding is non-null. All fields are final and set once in
 * the private constructor, so the binding holds only these view references.
 */
package io.token.talk.wallet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.token.talk.base.module.widget.ImageTextView;
import io.token.talk.wallet.R;

public final class ActivityTransferAddressBinding implements ViewBinding {
  /**
   * Top view of the layout, reached only through getRoot; bind fills it by casting the view it
   * receives to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnTransfer;

  @NonNull
  public final EditText etReceiveAddress;

  @NonNull
  public final ImageTextView itvLogo;

  @NonNull
  public final ImageView ivScan;

  @NonNull
  public final LinearLayout llRight;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final TextView tvChainName;

  @NonNull
  public final TextView tvPaste;

  @NonNull
  public final TextView tvTokenAddress;

  @NonNull
  public final TextView tvTokenAmount;

  @NonNull
  public final TextView tvTokenPrice;

  @NonNull
  public final TextView tvTokenSymbol;

  /**
   * Only bind calls this constructor, and only after all twelve lookups have succeeded, so none of
   * these arguments is null here.
   */
  private ActivityTransferAddressBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnTransfer, @NonNull EditText etReceiveAddress,
      @NonNull ImageTextView itvLogo, @NonNull ImageView ivScan, @NonNull LinearLayout llRight,
      @NonNull RecyclerView rvList, @NonNull TextView tvChainName, @NonNull TextView tvPaste,
      @NonNull TextView tvTokenAddress, @NonNull TextView tvTokenAmount,
      @NonNull TextView tvTokenPrice, @NonNull TextView tvTokenSymbol) {
    this.rootView = rootView;
    this.btnTransfer = btnTransfer;
    this.etReceiveAddress = etReceiveAddress;
    this.itvLogo = itvLogo;
    this.ivScan = ivScan;
    this.llRight = llRight;
    this.rvList = rvList;
    this.tvChainName = tvChainName;
    this.tvPaste = tvPaste;
    this.tvTokenAddress = tvTokenAddress;
    this.tvTokenAmount = tvTokenAmount;
    this.tvTokenPrice = tvTokenPrice;
    this.tvTokenSymbol = tvTokenSymbol;
  }

  /**
   * Returns the very view object that bind received, not a copy of it.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has no container to resolve the root's layout_ attributes
   * against, and the new tree is left unattached.
   */
  @NonNull
  public static ActivityTransferAddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because parent.addView is called on it.
   */
  @NonNull
  public static ActivityTransferAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's own top view rather than
    // parent. A non-null parent still supplies layout params for that top view.
    View root = inflater.inflate(R.layout.activity_transfer_address, parent, false);
    if (attachToParent) {
      // Attaching by hand after inflation keeps root pointing at the layout's top view, which bind
      // needs for its cast.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be this layout's RelativeLayout top view. Another type passes the lookups only
   * if it holds all the ids, and then fails the final cast with ClassCastException.
   */
  @NonNull
  public static ActivityTransferAddressBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error names the first missing view.
    int id;
    missingId: {
      id = R.id.btnTransfer;
      // findChildViewById searches only the views below rootView, not rootView itself, and returns
      // null when none of them carries the id.
      Button btnTransfer = ViewBindings.findChildViewById(rootView, id);
      if (btnTransfer == null) {
        break missingId;
      }

      id = R.id.etReceiveAddress;
      EditText etReceiveAddress = ViewBindings.findChildViewById(rootView, id);
      if (etReceiveAddress == null) {
        break missingId;
      }

      id = R.id.itvLogo;
      ImageTextView itvLogo = ViewBindings.findChildViewById(rootView, id);
      if (itvLogo == null) {
        break missingId;
      }

      id = R.id.ivScan;
      ImageView ivScan = ViewBindings.findChildViewById(rootView, id);
      if (ivScan == null) {
        break missingId;
      }

      id = R.id.llRight;
      LinearLayout llRight = ViewBindings.findChildViewById(rootView, id);
      if (llRight == null) {
        break missingId;
      }

      id = R.id.rvList;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.tvChainName;
      TextView tvChainName = ViewBindings.findChildViewById(rootView, id);
      if (tvChainName == null) {
        break missingId;
      }

      id = R.id.tvPaste;
      TextView tvPaste = ViewBindings.findChildViewById(rootView, id);
      if (tvPaste == null) {
        break missingId;
      }

      id = R.id.tvTokenAddress;
      TextView tvTokenAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvTokenAddress == null) {
        break missingId;
      }

      id = R.id.tvTokenAmount;
      TextView tvTokenAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvTokenAmount == null) {
        break missingId;
      }

      id = R.id.tvTokenPrice;
      TextView tvTokenPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvTokenPrice == null) {
        break missingId;
      }

      id = R.id.tvTokenSymbol;
      TextView tvTokenSymbol = ViewBindings.findChildViewById(rootView, id);
      if (tvTokenSymbol == null) {
        break missingId;
      }

      // Reached only when every lookup above returned a view.
      return new ActivityTransferAddressBinding((RelativeLayout) rootView, btnTransfer,
          etReceiveAddress, itvLogo, ivScan, llRight, rvList, tvChainName, tvPaste,
          tvTokenAddress, tvTokenAmount, tvTokenPrice, tvTokenSymbol);
    }
    // id still holds the value assigned just before the failed lookup. For example, if both
    // btnTransfer and rvList are absent, the block exits at btnTransfer and the message names only
    // that one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
