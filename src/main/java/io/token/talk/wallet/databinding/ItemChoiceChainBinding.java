/*
 * Binds the item_choice_chain layout: an icon, a selection mark and a name inside a LinearLayout.
 * The top view also serves as the llItem field. Both inflate methods end in bind. bind looks up
 * three children by id and throws on the first one missing. It takes llItem straight from the top
 * view without a lookup.
 */
package io.token.talk.wallet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.makeramen.roundedimageview.RoundedImageView;

import io.token.talk.wallet.R;

public final class ItemChoiceChainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RoundedImageView ivChainIcon;

  @NonNull
  public final AppCompatImageView ivSelected;

  /**
   * The same object as rootView, since bind assigns both from one cast.
   */
  @NonNull
  public final LinearLayout llItem;

  @NonNull
  public final TextView tvChainName;

  private ItemChoiceChainBinding(@NonNull LinearLayout rootView,
      @NonNull RoundedImageView ivChainIcon, @NonNull AppCompatImageView ivSelected,
      @NonNull LinearLayout llItem, @NonNull TextView tvChainName) {
    this.rootView = rootView;
    this.ivChainIcon = ivChainIcon;
    this.ivSelected = ivSelected;
    this.llItem = llItem;
    this.tvChainName = tvChainName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChoiceChainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChoiceChainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_choice_chain, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChoiceChainBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error names the first missing view.
    int id;
    missingId: {
      id = R.id.iv_chain_icon;
      RoundedImageView ivChainIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivChainIcon == null) {
        break missingId;
      }

      id = R.id.iv_selected;
      AppCompatImageView ivSelected = ViewBindings.findChildViewById(rootView, id);
      if (ivSelected == null) {
        break missingId;
      }

      // The top view is used directly instead of being looked up, because findChildViewById
      // searches only the views below rootView. id is not changed here, so this step can never be
      // named in the error.
      LinearLayout llItem = (LinearLayout) rootView;

      id = R.id.tv_chain_name;
      TextView tvChainName = ViewBindings.findChildViewById(rootView, id);
      if (tvChainName == null) {
        break missingId;
      }

      // rootView is passed twice, once as the root and once as llItem, so getRoot() and llItem
      // refer to one view.
      return new ItemChoiceChainBinding((LinearLayout) rootView, ivChainIcon, ivSelected, llItem,
          tvChainName);
    }
    // id is the value of the lookup that failed. For example, with tv_chain_name absent, the first
    // two lookups pass and the message names tv_chain_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
