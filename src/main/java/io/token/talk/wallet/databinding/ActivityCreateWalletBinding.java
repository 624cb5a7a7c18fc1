/*
 * Binds the activity_create_wallet layout, a RelativeLayout root holding btnCreate,
 * rlBiologicalPay, two SplitEditText fields (setOnePwd and setAgainPwd), swBiological and
 * tvCreateWalletTip. inflate creates the views and delegates to bind. bind fetches all six
 * children by id in declaration order. It either returns a binding whose fields are all non-null
 * or throws naming the first id it could not find. Callers reach the views through the public
 * final fields and the root through getRoot.
 */
package io.token.talk.wallet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.token.talk.base.business.widget.SplitEditText;
import io.token.talk.wallet.R;

public final class ActivityCreateWalletBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnCreate;

  @NonNull
  public final RelativeLayout rlBiologicalPay;

  @NonNull
  public final SplitEditText setAgainPwd;

  @NonNull
  public final SplitEditText setOnePwd;

  @NonNull
  public final Switch swBiological;

  @NonNull
  public final TextView tvCreateWalletTip;

  private ActivityCreateWalletBinding(@NonNull RelativeLayout rootView, @NonNull Button btnCreate,
      @NonNull RelativeLayout rlBiologicalPay, @NonNull SplitEditText setAgainPwd,
      @NonNull SplitEditText setOnePwd, @NonNull Switch swBiological,
      @NonNull TextView tvCreateWalletTip) {
    this.rootView = rootView;
    this.btnCreate = btnCreate;
    this.rlBiologicalPay = rlBiologicalPay;
    this.setAgainPwd = setAgainPwd;
    this.setOnePwd = setOnePwd;
    this.swBiological = swBiological;
    this.tvCreateWalletTip = tvCreateWalletTip;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCreateWalletBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreateWalletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout root itself. It is added to parent afterwards
    // only when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_create_wallet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreateWalletBinding bind(@NonNull View rootView) {
    // On leaving the block early, id holds the id of the first missing view.
    int id;
    // The six lookups run in declaration order, and the first null breaks out with id set. For
    // example, if btnCreate is found but rlBiologicalPay is not, the message names rlBiologicalPay
    // and later views are never looked up.
    missingId: {
      id = R.id.btnCreate;
      Button btnCreate = ViewBindings.findChildViewById(rootView, id);
      if (btnCreate == null) {
        break missingId;
      }

      id = R.id.rlBiologicalPay;
      RelativeLayout rlBiologicalPay = ViewBindings.findChildViewById(rootView, id);
      if (rlBiologicalPay == null) {
        break missingId;
      }

      id = R.id.setAgainPwd;
      // The generic findChildViewById result is cast to SplitEditText at this assignment, so a
      // view of another type under this id throws ClassCastException.
      SplitEditText setAgainPwd = ViewBindings.findChildViewById(rootView, id);
      if (setAgainPwd == null) {
        break missingId;
      }

      id = R.id.setOnePwd;
      SplitEditText setOnePwd = ViewBindings.findChildViewById(rootView, id);
      if (setOnePwd == null) {
        break missingId;
      }

      id = R.id.swBiological;
      Switch swBiological = ViewBindings.findChildViewById(rootView, id);
      if (swBiological == null) {
        break missingId;
      }

      id = R.id.tvCreateWalletTip;
      TextView tvCreateWalletTip = ViewBindings.findChildViewById(rootView, id);
      if (tvCreateWalletTip == null) {
        break missingId;
      }

      // Reached only when all six views exist; the root must be a RelativeLayout.
      return new ActivityCreateWalletBinding((RelativeLayout) rootView, btnCreate, rlBiologicalPay,
          setAgainPwd, setOnePwd, swBiological, tvCreateWalletTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reports the missing view as a NullPointerException carrying its resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
