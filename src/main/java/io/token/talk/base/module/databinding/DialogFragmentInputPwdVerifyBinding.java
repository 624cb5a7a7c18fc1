/*
 * Gives the password dialog typed access to its SplitEditText, a cancel text view and an error
 * text view. inflate builds the layout and passes the root to bind, which finds setPwd, tvCancel
 * and tvError in that order and builds the binding only when all three exist; otherwise it throws,
 * naming the first one missing.
 */
package io.token.talk.base.module.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.token.talk.base.business.widget.SplitEditText;
import io.token.talk.base.module.R;

/**
 * Binds R.layout.dialog_fragment_input_pwd_verify, the six-digit wallet password entry.
 */
public final class DialogFragmentInputPwdVerifyBinding implements ViewBinding {
  /**
   * getRoot returns it; bind's unchecked cast requires a LinearLayout at the layout's top.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SplitEditText setPwd;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvError;

  private DialogFragmentInputPwdVerifyBinding(@NonNull LinearLayout rootView,
      @NonNull SplitEditText setPwd, @NonNull TextView tvCancel, @NonNull TextView tvError) {
    this.rootView = rootView;
    this.setPwd = setPwd;
    this.tvCancel = tvCancel;
    this.tvError = tvError;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentInputPwdVerifyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentInputPwdVerifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Unattached inflation keeps the layout root as the returned view; a true flag calls addView
    // on parent, so parent must then be non-null.
    View root = inflater.inflate(R.layout.dialog_fragment_input_pwd_verify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentInputPwdVerifyBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is then reported.
    int id;
    // A null from any lookup leaves the block with id still set to that view's id; if only tvError
    // is absent, setPwd and tvCancel are found and tvError is named.
    missingId: {
      id = R.id.setPwd;
      SplitEditText setPwd = ViewBindings.findChildViewById(rootView, id);
      if (setPwd == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvError;
      TextView tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      return new DialogFragmentInputPwdVerifyBinding((LinearLayout) rootView, setPwd, tvCancel,
          tvError);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
