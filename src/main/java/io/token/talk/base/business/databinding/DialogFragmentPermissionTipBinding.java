/*
 * Wraps dialog_fragment_permission_tip: a LinearLayout root, also exposed as lLayoutBg, holding
 * cancel, content and submit TextViews. Both inflate paths end in bind. bind requires the three
 * TextViews by id and otherwise throws a NullPointerException naming the first absent one.
 */
package io.token.talk.base.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.token.talk.base.business.R;

public final class DialogFragmentPermissionTipBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout lLayoutBg;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvSubmit;

  private DialogFragmentPermissionTipBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout lLayoutBg, @NonNull TextView tvCancel, @NonNull TextView tvContent,
      @NonNull TextView tvSubmit) {
    this.rootView = rootView;
    this.lLayoutBg = lLayoutBg;
    this.tvCancel = tvCancel;
    this.tvContent = tvContent;
    this.tvSubmit = tvSubmit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentPermissionTipBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentPermissionTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so the returned view stays the layout root. attachToParent true then needs a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.dialog_fragment_permission_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentPermissionTipBinding bind(@NonNull View rootView) {
    // When a required child is missing, id holds the resource id reported in the exception.
    LinearLayout lLayoutBg = (LinearLayout) rootView;

    int id;
    missingId: {
      id = R.id.tvCancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      // Reached only if tvCancel and tvContent were found, so an absent tvSubmit is reported only
      // when the other two exist.
      id = R.id.tvSubmit;
      TextView tvSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmit == null) {
        break missingId;
      }

      // The same object is passed as both rootView and lLayoutBg, so getRoot() and lLayoutBg
      // always refer to one view.
      return new DialogFragmentPermissionTipBinding(lLayoutBg, lLayoutBg, tvCancel, tvContent,
          tvSubmit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
