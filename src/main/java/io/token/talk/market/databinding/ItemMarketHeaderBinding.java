/*
 * Binds the item_market_header layout, a LinearLayout root, to four text views (market cap, price,
 * price change, trading value) and two plain View children. The inflate overloads build the tree
 * and hand it to bind. bind resolves all six ids in field order and returns a binding only when
 * every one is found; otherwise it throws naming the missing id.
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

import io.token.talk.market.R;

public final class ItemMarketHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvMarketCap;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvPriceChange;

  @NonNull
  public final TextView tvTradingValue;

  /**
   * viewLine and viewLine2 are typed as plain View. Any view class in the layout satisfies the
   * lookup, but the binding offers no widget-specific methods on them.
   */
  @NonNull
  public final View viewLine;

  @NonNull
  public final View viewLine2;

  private ItemMarketHeaderBinding(@NonNull LinearLayout rootView, @NonNull TextView tvMarketCap,
      @NonNull TextView tvPrice, @NonNull TextView tvPriceChange,
      @NonNull TextView tvTradingValue, @NonNull View viewLine, @NonNull View viewLine2) {
    this.rootView = rootView;
    this.tvMarketCap = tvMarketCap;
    this.tvPrice = tvPrice;
    this.tvPriceChange = tvPriceChange;
    this.tvTradingValue = tvTradingValue;
    this.viewLine = viewLine;
    this.viewLine2 = viewLine2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMarketHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMarketHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent without attaching gives the root layout parameters that match that
    // parent. A true attachToParent then adds the root and requires a non-null parent.
    View root = inflater.inflate(R.layout.item_market_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMarketHeaderBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error below.
    int id;
    // The order is tvMarketCap, tvPrice, tvPriceChange, tvTradingValue, viewLine, viewLine2. If
    // only viewLine2 is missing, the five earlier lookups succeed and the error names viewLine2.
    missingId: {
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

      id = R.id.tvPriceChange;
      TextView tvPriceChange = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceChange == null) {
        break missingId;
      }

      id = R.id.tvTradingValue;
      TextView tvTradingValue = ViewBindings.findChildViewById(rootView, id);
      if (tvTradingValue == null) {
        break missingId;
      }

      id = R.id.viewLine;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      id = R.id.viewLine2;
      View viewLine2 = ViewBindings.findChildViewById(rootView, id);
      if (viewLine2 == null) {
        break missingId;
      }

      // Every child reaching this line is non-null, matching the @NonNull fields. The root cast
      // throws if the layout's root is not a LinearLayout.
      return new ItemMarketHeaderBinding((LinearLayout) rootView, tvMarketCap, tvPrice,
          tvPriceChange, tvTradingValue, viewLine, viewLine2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
