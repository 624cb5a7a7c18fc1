/*
 * Gives typed access to the item_wallet_token layout. The inflate overloads inflate it and
 * delegate to bind, which resolves seven required children by id, one of them the nested llRight
 * LinearLayout, and returns a holder of the root plus those views. A missing child stops binding
 * with a NullPointerException naming that view's resource.
 */
package io.token.talk.wallet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.token.talk.base.module.widget.ImageTextView;
import io.token.talk.wallet.R;

public final class ItemWalletTokenBinding implements ViewBinding {
  /**
   * Returned by getRoot; the root of item_wallet_token must be a LinearLayout because bind casts
   * it without checking.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageTextView itvLogo;

  @NonNull
  public final LinearLayout llRight;

  @NonNull
  public final TextView tvChainName;

  @NonNull
  public final TextView tvTokenAddress;

  @NonNull
  public final TextView tvTokenAmount;

  @NonNull
  public final TextView tvTokenPrice;

  @NonNull
  public final TextView tvTokenSymbol;

  /**
   * Reached only from bind after every lookup returned non-null, which is what makes the NonNull
   * marks on the fields hold.
   */
  private ItemWalletTokenBinding(@NonNull LinearLayout rootView, @NonNull ImageTextView itvLogo,
      @NonNull LinearLayout llRight, @NonNull TextView tvChainName,
      @NonNull TextView tvTokenAddress, @NonNull TextView tvTokenAmount,
      @NonNull TextView tvTokenPrice, @NonNull TextView tvTokenSymbol) {
    this.rootView = rootView;
    this.itvLogo = itvLogo;
    this.llRight = llRight;
    this.tvChainName = tvChainName;
    this.tvTokenAddress = tvTokenAddress;
    this.tvTokenAmount = tvTokenAmount;
    this.tvTokenPrice = tvTokenPrice;
    this.tvTokenSymbol = tvTokenSymbol;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWalletTokenBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWalletTokenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False here keeps the inflater from attaching, and parent is used only for the root's
    // LayoutParams. The addView below does the attaching when attachToParent is true, which then
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_wallet_token, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWalletTokenBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error below.
    int id;
    // Lookups run in field order from itvLogo to tvTokenSymbol. If, say, tvTokenAmount is missing,
    // the break comes on the fifth check with id set to tvTokenAmount, and tvTokenPrice and
    // tvTokenSymbol are not searched.
    missingId: {
      id = R.id.itvLogo;
      ImageTextView itvLogo = ViewBindings.findChildViewById(rootView, id);
      if (itvLogo == null) {
        break missingId;
      }

      id = R.id.llRight;
      LinearLayout llRight = ViewBindings.findChildViewById(rootView, id);
      if (llRight == null) {
        break missingId;
      }

      id = R.id.tvChainName;
      TextView tvChainName = ViewBindings.findChildViewById(rootView, id);
      if (tvChainName == null) {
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

      return new ItemWalletTokenBinding((LinearLayout) rootView, itvLogo, llRight, tvChainName,
          tvTokenAddress, tvTokenAmount, tvTokenPrice, tvTokenSymbol);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
