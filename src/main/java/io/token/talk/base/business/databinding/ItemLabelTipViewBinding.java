/*
 * Wraps a layout whose root view is itself a TextView, so no child lookup is needed. inflate
 * builds the view and hands it to bind, which checks it, casts it and stores the same object as
 * both the root and tvLabelView.
 */
package io.token.talk.base.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import io.token.talk.base.business.R;

public final class ItemLabelTipViewBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * Always the same object as rootView, because bind takes it from the root rather than searching
   * its children.
   */
  @NonNull
  public final TextView tvLabelView;

  private ItemLabelTipViewBinding(@NonNull TextView rootView, @NonNull TextView tvLabelView) {
    this.rootView = rootView;
    this.tvLabelView = tvLabelView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLabelTipViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLabelTipViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater take layout params from parent without attaching
    // the view, and the flag below decides whether it is added.
    View root = inflater.inflate(R.layout.item_label_tip_view, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent fails here with NullPointerException, so the flag
      // needs a real parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLabelTipViewBinding bind(@NonNull View rootView) {
    // @NonNull is not enforced at run time, so a null root is rejected here with a
    // NullPointerException that names the argument.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the label, so this cast throws ClassCastException when the root is not a
    // TextView.
    TextView tvLabelView = (TextView) rootView;

    return new ItemLabelTipViewBinding((TextView) rootView, tvLabelView);
  }
}
