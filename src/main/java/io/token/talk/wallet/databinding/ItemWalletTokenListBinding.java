/*
 * Binds the item_wallet_token_list layout, whose root LinearLayout holds a logo view and nine
 * TextViews, to a holder with one public final field per view. The inflate overloads inflate the
 * layout and call bind. bind checks the ten children in a fixed order and builds the holder only
 * if all are found; otherwise it throws naming the first missing id. getRoot gives back the root
 * view for adding to a list or container.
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

public final class ItemWalletTokenListBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; bind requires it to be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageTextView itvLogo;

  @NonNull
  public final TextView tvChainName;

  @NonNull
  public final TextView tvCurrentPrice;

  @NonNull
  public final TextView tvHoldingsCoin;

  @NonNull
  public final TextView tvHoldingsNumber;

  @NonNull
  public final TextView tvHoldingsPL;

  @NonNull
  public final TextView tvHoldingsValue;

  @NonNull
  public final TextView tvMarketCap;

  @NonNull
  public final TextView tvTokenAddress;

  @NonNull
  public final TextView tvTokenSymbol;

  /**
   * Private, so every instance comes from bind with all eleven views already resolved and
   * non-null.
   */
  private ItemWalletTokenListBinding(@NonNull LinearLayout rootView, @NonNull ImageTextView itvLogo,
      @NonNull TextView tvChainName, @NonNull TextView tvCurrentPrice,
      @NonNull TextView tvHoldingsCoin, @NonNull TextView tvHoldingsNumber,
      @NonNull TextView tvHoldingsPL, @NonNull TextView tvHoldingsValue,
      @NonNull TextView tvMarketCap, @NonNull TextView tvTokenAddress,
      @NonNull TextView tvTokenSymbol) {
    this.rootView = rootView;
    this.itvLogo = itvLogo;
    this.tvChainName = tvChainName;
    this.tvCurrentPrice = tvCurrentPrice;
    this.tvHoldingsCoin = tvHoldingsCoin;
    this.tvHoldingsNumber = tvHoldingsNumber;
    this.tvHoldingsPL = tvHoldingsPL;
    this.tvHoldingsValue = tvHoldingsValue;
    this.tvMarketCap = tvMarketCap;
    this.tvTokenAddress = tvTokenAddress;
    this.tvTokenSymbol = tvTokenSymbol;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWalletTokenListBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the returned root has no container
    // LayoutParams and is not in any hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWalletTokenListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; the parent, when given, only supplies LayoutParams for the
    // root. The conditional addView does the attach, so passing true with a null parent throws.
    View root = inflater.inflate(R.layout.item_wallet_token_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWalletTokenListBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error below.
    int id;
    // The id variable is written before each search, so on a break it holds the first missing
    // view. With tvHoldingsPL absent, five lookups succeed, the sixth breaks out, and
    // tvHoldingsValue through tvTokenSymbol are never looked up.
    missingId: {
      id = R.id.itvLogo;
      ImageTextView itvLogo = ViewBindings.findChildViewById(rootView, id);
      if (itvLogo == null) {
        break missingId;
      }

      id = R.id.tvChainName;
      TextView tvChainName = ViewBindings.findChildViewById(rootView, id);
      if (tvChainName == null) {
        break missingId;
      }

      id = R.id.tvCurrentPrice;
      TextView tvCurrentPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentPrice == null) {
        break missingId;
      }

      id = R.id.tvHoldingsCoin;
      TextView tvHoldingsCoin = ViewBindings.findChildViewById(rootView, id);
      if (tvHoldingsCoin == null) {
        break missingId;
      }

      id = R.id.tvHoldingsNumber;
      TextView tvHoldingsNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvHoldingsNumber == null) {
        break missingId;
      }

      id = R.id.tvHoldingsPL;
      TextView tvHoldingsPL = ViewBindings.findChildViewById(rootView, id);
      if (tvHoldingsPL == null) {
        break missingId;
      }

      id = R.id.tvHoldingsValue;
      TextView tvHoldingsValue = ViewBindings.findChildViewById(rootView, id);
      if (tvHoldingsValue == null) {
        break missingId;
      }

      id = R.id.tvMarketCap;
      TextView tvMarketCap = ViewBindings.findChildViewById(rootView, id);
      if (tvMarketCap == null) {
        break missingId;
      }

      id = R.id.tvTokenAddress;
      TextView tvTokenAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvTokenAddress == null) {
        break missingId;
      }

      id = R.id.tvTokenSymbol;
      TextView tvTokenSymbol = ViewBindings.findChildViewById(rootView, id);
      if (tvTokenSymbol == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new ItemWalletTokenListBinding((LinearLayout) rootView, itvLogo, tvChainName,
          tvCurrentPrice, tvHoldingsCoin, tvHoldingsNumber, tvHoldingsPL, tvHoldingsValue,
          tvMarketCap, tvTokenAddress, tvTokenSymbol);
    }
    // The resource name, rather than the raw int, makes the exception message identify the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
