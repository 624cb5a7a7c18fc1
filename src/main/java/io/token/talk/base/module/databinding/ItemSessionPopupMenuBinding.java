/*
 * Wraps the item_session_popup_menu layout, whose root is a TextView with no bound children, so
 * the binding holds only the root. Because there is nothing to look up, bind just checks for null
 * and casts.
 */
package io.token.talk.base.module.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import io.token.talk.base.module.R;

public final class ItemSessionPopupMenuBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private ItemSessionPopupMenuBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSessionPopupMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSessionPopupMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_session_popup_menu, parent, false);
    // Attaching is explicit, so a null parent with attachToParent true fails here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSessionPopupMenuBinding bind(@NonNull View rootView) {
    // With no child ids to report, a null root is rejected with a plain "rootView" message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout's root is not a TextView.
    return new ItemSessionPopupMenuBinding((TextView) rootView);
  }
}
