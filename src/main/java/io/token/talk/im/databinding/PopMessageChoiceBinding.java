/*
 * Binds a popup layout offering delete, favor and forward text actions under a LinearLayout root.
 * bind looks up the three TextViews in that order. If all exist, it passes them with the cast root
 * to the private constructor; otherwise it throws a NullPointerException naming the first absent
 * id. The instance cannot change after construction.
 */
package io.token.talk.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.token.talk.im.R;

/**
 * Binding for R.layout.pop_message_choice.
 */
public final class PopMessageChoiceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvFavor;

  @NonNull
  public final TextView tvForward;

  private PopMessageChoiceBinding(@NonNull LinearLayout rootView, @NonNull TextView tvDelete, @NonNull TextView tvFavor, @NonNull TextView tvForward) {
    this.rootView = rootView;
    this.tvDelete = tvDelete;
    this.tvFavor = tvFavor;
    this.tvForward = tvForward;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopMessageChoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopMessageChoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the layout itself. addView runs only when attachToParent is
    // true, so a null parent is valid only with false.
    View root = inflater.inflate(R.layout.pop_message_choice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopMessageChoiceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Example: if tvFavor is absent, id is R.id.tvFavor at the break. The error names that id
      // even if tvForward is also absent.
      id = R.id.tvDelete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tvFavor;
      TextView tvFavor = ViewBindings.findChildViewById(rootView, id);
      if (tvFavor == null) {
        break missingId;
      }

      id = R.id.tvForward;
      TextView tvForward = ViewBindings.findChildViewById(rootView, id);
      if (tvForward == null) {
        break missingId;
      }

      return new PopMessageChoiceBinding((LinearLayout) rootView, tvDelete, tvFavor, tvForward);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
