/*
 * Wraps dialog_alert_btm_dialog: a LinearLayout root with cancel, confirm and content TextViews
 * and a content LinearLayout. Inflation ends in bind, which requires all four children by id. If
 * any is absent, bind throws a NullPointerException naming the first one it missed. Callers then
 * use the public fields to set text and click handling on the dialog views.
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

public final class DialogAlertBtmDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancelBtn;

  @NonNull
  public final TextView confirmBtn;

  @NonNull
  public final TextView contentTv;

  @NonNull
  public final LinearLayout llContent;

  private DialogAlertBtmDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextView cancelBtn, @NonNull TextView confirmBtn, @NonNull TextView contentTv,
      @NonNull LinearLayout llContent) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.confirmBtn = confirmBtn;
    this.contentTv = contentTv;
    this.llContent = llContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAlertBtmDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, as when a dialog sets getRoot() as its content.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAlertBtmDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false so the returned view is the layout root bind needs. addView then
    // attaches on request, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_alert_btm_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAlertBtmDialogBinding bind(@NonNull View rootView) {
    // When a required child is missing, id holds the resource id reported in the exception.
    int id;
    missingId: {
      // The lookup order is cancelBtn, confirmBtn, contentTv, llContent; id always holds the one
      // most recently tried.
      id = R.id.cancelBtn;
      TextView cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.confirmBtn;
      TextView confirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.contentTv;
      TextView contentTv = ViewBindings.findChildViewById(rootView, id);
      if (contentTv == null) {
        break missingId;
      }

      // For example, with the three TextViews present and llContent absent, the break leaves id at
      // R.id.llContent.
      id = R.id.llContent;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a LinearLayout, or ClassCastException is
      // thrown.
      return new DialogAlertBtmDialogBinding((LinearLayout) rootView, cancelBtn, confirmBtn,
          contentTv, llContent);
    }
    // getResourceName expands the int id into a package:type/entry string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
