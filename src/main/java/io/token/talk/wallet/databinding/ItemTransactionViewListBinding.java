/*
 * Wraps the item_transaction_view_list layout in a holder of typed references. Both inflate
 * overloads inflate the layout and pass its root to bind. bind looks up six required children by
 * id and either returns a holder of the root and those views or throws. Callers then read the
 * children through the public final fields and the root through getRoot.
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

import io.token.talk.base.module.widget.ChainView;
import io.token.talk.base.module.widget.ImageTextView;
import io.token.talk.wallet.R;

public final class ItemTransactionViewListBinding implements ViewBinding {
  /**
   * bind casts the given view to LinearLayout, so the layout's root must be one or binding fails
   * with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ChainView chainView;

  @NonNull
  public final ImageTextView ivTransactionIcon;

  @NonNull
  public final TextView tvAmountPrimary;

  @NonNull
  public final TextView tvAmountSecondary;

  @NonNull
  public final TextView tvTransactionAddress;

  @NonNull
  public final TextView tvTransactionType;

  private ItemTransactionViewListBinding(@NonNull LinearLayout rootView,
      @NonNull ChainView chainView, @NonNull ImageTextView ivTransactionIcon,
      @NonNull TextView tvAmountPrimary, @NonNull TextView tvAmountSecondary,
      @NonNull TextView tvTransactionAddress, @NonNull TextView tvTransactionType) {
    this.rootView = rootView;
    this.chainView = chainView;
    this.ivTransactionIcon = ivTransactionIcon;
    this.tvAmountPrimary = tvAmountPrimary;
    this.tvAmountSecondary = tvAmountSecondary;
    this.tvTransactionAddress = tvTransactionAddress;
    this.tvTransactionType = tvTransactionType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTransactionViewListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no LayoutParams from a container and stays
    // detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTransactionViewListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lets the inflater build LayoutParams for the root. Attaching, if asked for,
    // is done by addView below, and then parent must not be null.
    View root = inflater.inflate(R.layout.item_transaction_view_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTransactionViewListBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error below.
    int id;
    // For example, if tv_amount_primary is absent, chainView and the icon are found and the third
    // check breaks out with id holding tv_amount_primary. The views after it are never searched.
    missingId: {
      id = R.id.chainView;
      ChainView chainView = ViewBindings.findChildViewById(rootView, id);
      if (chainView == null) {
        break missingId;
      }

      id = R.id.iv_transaction_icon;
      ImageTextView ivTransactionIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivTransactionIcon == null) {
        break missingId;
      }

      id = R.id.tv_amount_primary;
      TextView tvAmountPrimary = ViewBindings.findChildViewById(rootView, id);
      if (tvAmountPrimary == null) {
        break missingId;
      }

      id = R.id.tv_amount_secondary;
      TextView tvAmountSecondary = ViewBindings.findChildViewById(rootView, id);
      if (tvAmountSecondary == null) {
        break missingId;
      }

      id = R.id.tv_transaction_address;
      TextView tvTransactionAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvTransactionAddress == null) {
        break missingId;
      }

      id = R.id.tv_transaction_type;
      TextView tvTransactionType = ViewBindings.findChildViewById(rootView, id);
      if (tvTransactionType == null) {
        break missingId;
      }

      return new ItemTransactionViewListBinding((LinearLayout) rootView, chainView,
          ivTransactionIcon, tvAmountPrimary, tvAmountSecondary, tvTransactionAddress,
          tvTransactionType);
    }
    // getResourceName turns the numeric id into a readable name so the message tells which view
    // the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
