/*
 * Binds the item_market_content layout, whose root must be a LinearLayout, to a rounded logo image
 * and five text views. The inflate overloads create the view tree and delegate to bind. bind finds
 * all six children by id or throws, naming the first absent one. Holding the found views in final
 * fields lets callers update them without repeated id lookups.
 */
package io.token.talk.market.databinding;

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

import io.token.talk.market.R;

public final class ItemMarketContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RoundedImageView rivLogo;

  @NonNull
  public final TextView tvChange;

  @NonNull
  public final TextView tvMarketCap;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvPriceInCny;

  @NonNull
  public final TextView tvSymbol;

  private ItemMarketContentBinding(@NonNull LinearLayout rootView,
      @NonNull RoundedImageView rivLogo, @NonNull TextView tvChange,
      @NonNull TextView tvMarketCap, @NonNull TextView tvPrice, @NonNull TextView tvPriceInCny,
      @NonNull TextView tvSymbol) {
    this.rootView = rootView;
    this.rivLogo = rivLogo;
    this.tvChange = tvChange;
    this.tvMarketCap = tvMarketCap;
    this.tvPrice = tvPrice;
    this.tvPriceInCny = tvPriceInCny;
    this.tvSymbol = tvSymbol;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMarketContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMarketContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, is used only for layout parameters. A true attachToParent needs a
    // non-null parent, because addView is called on it.
    View root = inflater.inflate(R.layout.item_market_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMarketContentBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error below.
    int id;
    // Lookups run in the order rivLogo, tvChange, tvMarketCap, tvPrice, tvPriceInCny, tvSymbol.
    // When several are absent the error names the earliest, e.g. tvChange if both it and tvSymbol
    // are missing.
    missingId: {
      id = R.id.rivLogo;
      RoundedImageView rivLogo = ViewBindings.findChildViewById(rootView, id);
      if (rivLogo == null) {
        break missingId;
      }

      id = R.id.tvChange;
      TextView tvChange = ViewBindings.findChildViewById(rootView, id);
      if (tvChange == null) {
        break missingId;
      }

      id = R.id.tvMarketCap;
      TextView tvMarketCap = ViewBindings.findChildViewById(rootView, id);
      if (tvMarketCap == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tvPriceInCny;
      TextView tvPriceInCny = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceInCny == null) {
        break missingId;
      }

      id = R.id.tvSymbol;
      TextView tvSymbol = ViewBindings.findChildViewById(rootView, id);
      if (tvSymbol == null) {
        break missingId;
      }

      // All six children were found here. Only the root cast remains, and it throws if the root is
      // not a LinearLayout.
      return new ItemMarketContentBinding((LinearLayout) rootView, rivLogo, tvChange, tvMarketCap,
          tvPrice, tvPriceInCny, tvSymbol);
    }
    // The message carries the resource name of whichever id was held when the block was left.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
