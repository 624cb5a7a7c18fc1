/*
 * Binds the item_select_text_pop layout, exposing an icon ImageView, a TextView and the root
 * LinearLayout. Of these fields, only ivIcon and tvFunc are found by lookup. llPopItem is simply
 * the root itself, so it and getRoot() return the same object. inflate delegates to bind, which
 * throws with the resource name of the first child it cannot find.
 */
package io.token.talk.base.module.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.token.talk.base.module.R;

public final class ItemSelectTextPopBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivIcon;

  /**
   * Always the same object as rootView, because bind assigns the root here without a lookup.
   */
  @NonNull
  public final LinearLayout llPopItem;

  @NonNull
  public final TextView tvFunc;

  private ItemSelectTextPopBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivIcon,
      @NonNull LinearLayout llPopItem, @NonNull TextView tvFunc) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.llPopItem = llPopItem;
    this.tvFunc = tvFunc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelectTextPopBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelectTextPopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_select_text_pop, parent, false);
    // Manual attach after inflating with false. A null parent here fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectTextPopBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is then reported.
    int id;
    missingId: {
      // ivIcon is checked first, then tvFunc. The first absent one is the one reported.
      id = R.id.ivIcon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      // No search or null check is done: the root fills llPopItem, so this step can never break
      // out. It does throw ClassCastException if the root is not a LinearLayout.
      LinearLayout llPopItem = (LinearLayout) rootView;
      id = R.id.tvFunc;
      TextView tvFunc = ViewBindings.findChildViewById(rootView, id);
      if (tvFunc == null) {
        break missingId;
      }

      return new ItemSelectTextPopBinding((LinearLayout) rootView, ivIcon, llPopItem, tvFunc);
    }
    // id still holds whichever lookup failed, and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
