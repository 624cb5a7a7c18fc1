/*
 * Binds the item_market_foot layout, whose root is itself the footBase RelativeLayout, to two text
 * views for a market value and its percentage. bind casts the root first, then finds both text
 * views by id. It either builds the binding or throws, naming the first missing view.
 */
package io.token.talk.market.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.token.talk.market.R;

public final class ItemMarketFootBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout footBase;

  @NonNull
  public final TextView tvMarketValue;

  @NonNull
  public final TextView tvMarketValuePercentage;

  private ItemMarketFootBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout footBase,
      @NonNull TextView tvMarketValue, @NonNull TextView tvMarketValuePercentage) {
    this.rootView = rootView;
    this.footBase = footBase;
    this.tvMarketValue = tvMarketValue;
    this.tvMarketValuePercentage = tvMarketValuePercentage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMarketFootBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMarketFootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the other inflate paths, the parent only provides layout parameters. It is attached to
    // separately, only when asked.
    View root = inflater.inflate(R.layout.item_market_foot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMarketFootBinding bind(@NonNull View rootView) {
    // The root view itself is the footBase layout.
    RelativeLayout footBase = (RelativeLayout) rootView;

    int id;
    // Only the two text views can be missing. tvMarketValue is checked first, so if both are
    // absent the message names it.
    missingId: {
      id = R.id.tvMarketValue;
      TextView tvMarketValue = ViewBindings.findChildViewById(rootView, id);
      if (tvMarketValue == null) {
        break missingId;
      }

      id = R.id.tvMarketValuePercentage;
      TextView tvMarketValuePercentage = ViewBindings.findChildViewById(rootView, id);
      if (tvMarketValuePercentage == null) {
        break missingId;
      }

      return new ItemMarketFootBinding((RelativeLayout) rootView, footBase, tvMarketValue,
          tvMarketValuePercentage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
