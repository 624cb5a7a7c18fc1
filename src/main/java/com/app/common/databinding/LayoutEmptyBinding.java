/*
 * Binds the layout_empty layout, whose LinearLayout root also serves as baseView, and its emptyTv
 * text view. It is used on its own through inflate or, from BasePageBinding.bind, to wrap the
 * included empty layout of a base page.
 */
package com.app.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.common.R;

public final class LayoutEmptyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout baseView;

  @NonNull
  public final TextView emptyTv;

  private LayoutEmptyBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout baseView,
      @NonNull TextView emptyTv) {
    this.rootView = rootView;
    this.baseView = baseView;
    this.emptyTv = emptyTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params; the next step attaches, and fails on a null parent if
    // attachToParent is true.
    View root = inflater.inflate(R.layout.layout_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEmptyBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // baseView needs no lookup: it is the root cast, so it is the same object getRoot() returns,
      // and a non-LinearLayout root throws ClassCastException.
      LinearLayout baseView = (LinearLayout) rootView;

      id = R.id.emptyTv;
      TextView emptyTv = ViewBindings.findChildViewById(rootView, id);
      if (emptyTv == null) {
        break missingId;
      }

      return new LayoutEmptyBinding((LinearLayout) rootView, baseView, emptyTv);
    }
    // Only emptyTv can be missing, so this message always names that ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
