/*
 * Binds the activity_payment_security layout: three RelativeLayouts and a SwitchCompat under a
 * LinearLayout root. bind is the single path to an instance, whether it is called directly on an
 * existing tree or through either inflate overload. It refuses to build one unless all four ids
 * resolve.
 */
package io.token.talk.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.token.talk.mine.R;

/**
 * Binding for R.layout.activity_payment_security.
 */
public final class ActivityPaymentSecurityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout rlPayment;

  @NonNull
  public final RelativeLayout rlResetPwd;

  @NonNull
  public final RelativeLayout rlUpdatePwd;

  /**
   * androidx.appcompat SwitchCompat. The layout must use that class or a subclass for this id, or
   * the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final SwitchCompat switchCompat;

  private ActivityPaymentSecurityBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout rlPayment, @NonNull RelativeLayout rlResetPwd, @NonNull RelativeLayout rlUpdatePwd, @NonNull SwitchCompat switchCompat) {
    this.rootView = rootView;
    this.rlPayment = rlPayment;
    this.rlResetPwd = rlResetPwd;
    this.rlUpdatePwd = rlUpdatePwd;
    this.switchCompat = switchCompat;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPaymentSecurityBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so nothing is attached and the root gets no parent-derived LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPaymentSecurityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_payment_security, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPaymentSecurityBinding bind(@NonNull View rootView) {
    int id;
    // The three RelativeLayouts share a type, so only their ids distinguish them. The lookup order
    // rlPayment, rlResetPwd, rlUpdatePwd, switchCompat decides which id is reported when several
    // are absent. For example, with both rlResetPwd and switchCompat missing, the message names
    // rlResetPwd.
    missingId: {
      id = R.id.rlPayment;
      RelativeLayout rlPayment = ViewBindings.findChildViewById(rootView, id);
      if (rlPayment == null) {
        break missingId;
      }

      id = R.id.rlResetPwd;
      RelativeLayout rlResetPwd = ViewBindings.findChildViewById(rootView, id);
      if (rlResetPwd == null) {
        break missingId;
      }

      id = R.id.rlUpdatePwd;
      RelativeLayout rlUpdatePwd = ViewBindings.findChildViewById(rootView, id);
      if (rlUpdatePwd == null) {
        break missingId;
      }

      id = R.id.switchCompat;
      SwitchCompat switchCompat = ViewBindings.findChildViewById(rootView, id);
      if (switchCompat == null) {
        break missingId;
      }

      return new ActivityPaymentSecurityBinding((LinearLayout) rootView, rlPayment, rlResetPwd, rlUpdatePwd, switchCompat);
    }
    // getResourceName turns the numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
