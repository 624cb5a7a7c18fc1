/*
 * Gives typed access to the views of the activity_transfer layout. Callers obtain it either by
 * inflating the layout or by passing an existing view tree to bind. Both routes end in bind, which
 * finds thirteen child views by id in a fixed order. On the first miss it throws, so a binding is
 * never built with a null field. The root and the child references are fixed in the private
 * constructor and never change afterwards.
 */
package io.token.talk.wallet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.token.talk.base.module.widget.ImageTextView;
import io.token.talk.wallet.R;

public final class ActivityTransferBinding implements ViewBinding {
  /**
   * Held privately and returned by getRoot; bind fills it by casting the view it is given to
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnTransfer;

  @NonNull
  public final EditText etQuantity;

  /**
   * Declared as a TextView, while the field of the same name in ActivityTransferAddressBinding is
   * an EditText. Here only TextView methods are available without a cast, and bind looks it up
   * with that type.
   */
  @NonNull
  public final TextView etReceiveAddress;

  @NonNull
  public final ImageTextView itvLogo;

  @NonNull
  public final LinearLayout llRight;

  @NonNull
  public final TextView tvBalance;

  @NonNull
  public final TextView tvChainName;

  @NonNull
  public final TextView tvMax;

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
   * Private so that bind is the only way in, and bind calls it only once all thirteen views are
   * present.
   */
  private ActivityTransferBinding(@NonNull RelativeLayout rootView, @NonNull Button btnTransfer,
      @NonNull EditText etQuantity, @NonNull TextView etReceiveAddress,
      @NonNull ImageTextView itvLogo, @NonNull LinearLayout llRight, @NonNull TextView tvBalance,
      @NonNull TextView tvChainName, @NonNull TextView tvMax, @NonNull TextView tvPaste,
      @NonNull TextView tvTokenAddress, @NonNull TextView tvTokenAmount,
      @NonNull TextView tvTokenPrice, @NonNull TextView tvTokenSymbol) {
    this.rootView = rootView;
    this.btnTransfer = btnTransfer;
    this.etQuantity = etQuantity;
    this.etReceiveAddress = etReceiveAddress;
    this.itvLogo = itvLogo;
    this.llRight = llRight;
    this.tvBalance = tvBalance;
    this.tvChainName = tvChainName;
    this.tvMax = tvMax;
    this.tvPaste = tvPaste;
    this.tvTokenAddress = tvTokenAddress;
    this.tvTokenAmount = tvTokenAmount;
    this.tvTokenPrice = tvTokenPrice;
    this.tvTokenSymbol = tvTokenSymbol;
  }

  /**
   * Hands back the exact object bind was given, so layout params or listeners set on it act on the
   * live tree.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and no attaching, so the root's layout_ attributes are not applied
   * against any container.
   */
  @NonNull
  public static ActivityTransferBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing attachToParent true with a null parent ends in a NullPointerException from
   * parent.addView.
   */
  @NonNull
  public static ActivityTransferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false so the returned view is the layout's own top view;
    // parent, if given, only lends layout params.
    View root = inflater.inflate(R.layout.activity_transfer, parent, false);
    if (attachToParent) {
      // The view is added only after inflation, so root stays the layout's top view, which bind
      // casts.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The view passed in must be the top view of activity_transfer. If it lacks any required id, a
   * NullPointerException naming that id is thrown; if it is not a RelativeLayout, the final cast
   * throws ClassCastException.
   */
  @NonNull
  public static ActivityTransferBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error names the first missing view.
    int id;
    missingId: {
      id = R.id.btnTransfer;
      // Each lookup searches the descendants of rootView and yields null when no descendant has
      // the id.
      Button btnTransfer = ViewBindings.findChildViewById(rootView, id);
      if (btnTransfer == null) {
        break missingId;
      }

      id = R.id.etQuantity;
      EditText etQuantity = ViewBindings.findChildViewById(rootView, id);
      if (etQuantity == null) {
        break missingId;
      }

      // The view is fetched as a TextView to match the field's declared type.
      id = R.id.etReceiveAddress;
      TextView etReceiveAddress = ViewBindings.findChildViewById(rootView, id);
      if (etReceiveAddress == null) {
        break missingId;
      }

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

      id = R.id.tvBalance;
      TextView tvBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvBalance == null) {
        break missingId;
      }

      id = R.id.tvChainName;
      TextView tvChainName = ViewBindings.findChildViewById(rootView, id);
      if (tvChainName == null) {
        break missingId;
      }

      id = R.id.tvMax;
      TextView tvMax = ViewBindings.findChildViewById(rootView, id);
      if (tvMax == null) {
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

      // Runs only after all thirteen lookups returned non-null views.
      return new ActivityTransferBinding((RelativeLayout) rootView, btnTransfer, etQuantity,
          etReceiveAddress, itvLogo, llRight, tvBalance, tvChainName, tvMax, tvPaste,
          tvTokenAddress, tvTokenAmount, tvTokenPrice, tvTokenSymbol);
    }
    // Names the id of the lookup that failed. For example, if only tvMax is absent, id equals
    // R.id.tvMax here and the message contains that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
