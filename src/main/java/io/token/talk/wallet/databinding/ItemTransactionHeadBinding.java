/*
 * Binds the item_transaction_head layout, a LinearLayout holding one TextView. Callers inflate the
 * layout or pass an existing tree to bind. bind throws a NullPointerException naming tvDateTime
 * when that view is absent, so a returned binding always has it set.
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

import io.token.talk.wallet.R;

public final class ItemTransactionHeadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvDateTime;

  /**
   * Called only from bind after tvDateTime was found, so neither argument is null.
   */
  private ItemTransactionHeadBinding(@NonNull LinearLayout rootView, @NonNull TextView tvDateTime) {
    this.rootView = rootView;
    this.tvDateTime = tvDateTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTransactionHeadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTransactionHeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the item's top view is returned; attaching with attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_transaction_head, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The view passed in must be this layout's LinearLayout top view, or the final cast throws
   * ClassCastException.
   */
  @NonNull
  public static ItemTransactionHeadBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error names the first missing view.
    int id;
    missingId: {
      id = R.id.tvDateTime;
      TextView tvDateTime = ViewBindings.findChildViewById(rootView, id);
      if (tvDateTime == null) {
        break missingId;
      }

      // Reached only when the tvDateTime lookup below rootView succeeded.
      return new ItemTransactionHeadBinding((LinearLayout) rootView, tvDateTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
