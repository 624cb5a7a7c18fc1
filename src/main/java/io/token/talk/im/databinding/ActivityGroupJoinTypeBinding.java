/*
 * The view binding for the group join type screen. inflate builds the layout, and bind looks up
 * eight required child views, failing fast if any of them is absent. Callers then reach the
 * controls through the public final fields, and getRoot returns the LinearLayout root. Every path
 * ends in bind, so the same checks hold whether the layout is inflated here or elsewhere.
 */
package io.token.talk.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.token.talk.im.R;

public final class ActivityGroupJoinTypeBinding implements ViewBinding {
  /**
   * The root must be a LinearLayout, because bind casts to that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etQuantity;

  @NonNull
  public final LinearLayout llAutoJoin;

  @NonNull
  public final RelativeLayout rlChoiceAssets;

  @NonNull
  public final SwitchCompat switchCompatAdmin;

  @NonNull
  public final SwitchCompat switchCompatAuto;

  @NonNull
  public final SwitchCompat switchCompatNormal;

  @NonNull
  public final TextView tvJoinTypeDesc;

  @NonNull
  public final TextView tvSelectAssets;

  /**
   * The constructor is private: instances come only from bind, which makes sure every field is
   * non-null.
   */
  private ActivityGroupJoinTypeBinding(@NonNull LinearLayout rootView, @NonNull EditText etQuantity,
      @NonNull LinearLayout llAutoJoin, @NonNull RelativeLayout rlChoiceAssets,
      @NonNull SwitchCompat switchCompatAdmin, @NonNull SwitchCompat switchCompatAuto,
      @NonNull SwitchCompat switchCompatNormal, @NonNull TextView tvJoinTypeDesc,
      @NonNull TextView tvSelectAssets) {
    this.rootView = rootView;
    this.etQuantity = etQuantity;
    this.llAutoJoin = llAutoJoin;
    this.rlChoiceAssets = rlChoiceAssets;
    this.switchCompatAdmin = switchCompatAdmin;
    this.switchCompatAuto = switchCompatAuto;
    this.switchCompatNormal = switchCompatNormal;
    this.tvJoinTypeDesc = tvJoinTypeDesc;
    this.tvSelectAssets = tvSelectAssets;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGroupJoinTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // A convenience form with no parent, so the view is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGroupJoinTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the attach flag set to false lets the parent supply layout params without the
    // root being added; the adding is done by hand below. A true flag with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.activity_group_join_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a view is missing, the exception is thrown with the root
    // already added to the parent.
    return bind(root);
  }

  @NonNull
  public static ActivityGroupJoinTypeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup sets id before it searches, so after a break the id still names the view that
    // was not found. The checks stop at the first missing view, in this order.
    missingId: {
      id = R.id.etQuantity;
      EditText etQuantity = ViewBindings.findChildViewById(rootView, id);
      if (etQuantity == null) {
        break missingId;
      }

      id = R.id.llAutoJoin;
      LinearLayout llAutoJoin = ViewBindings.findChildViewById(rootView, id);
      if (llAutoJoin == null) {
        break missingId;
      }

      id = R.id.rlChoiceAssets;
      RelativeLayout rlChoiceAssets = ViewBindings.findChildViewById(rootView, id);
      if (rlChoiceAssets == null) {
        break missingId;
      }

      id = R.id.switchCompatAdmin;
      SwitchCompat switchCompatAdmin = ViewBindings.findChildViewById(rootView, id);
      if (switchCompatAdmin == null) {
        break missingId;
      }

      id = R.id.switchCompatAuto;
      SwitchCompat switchCompatAuto = ViewBindings.findChildViewById(rootView, id);
      if (switchCompatAuto == null) {
        break missingId;
      }

      id = R.id.switchCompatNormal;
      SwitchCompat switchCompatNormal = ViewBindings.findChildViewById(rootView, id);
      if (switchCompatNormal == null) {
        break missingId;
      }

      id = R.id.tvJoinTypeDesc;
      TextView tvJoinTypeDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvJoinTypeDesc == null) {
        break missingId;
      }

      id = R.id.tvSelectAssets;
      TextView tvSelectAssets = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectAssets == null) {
        break missingId;
      }

      // This is reached only when all eight lookups succeed. The cast throws ClassCastException if
      // the root is not a LinearLayout.
      return new ActivityGroupJoinTypeBinding((LinearLayout) rootView, etQuantity, llAutoJoin,
          rlChoiceAssets, switchCompatAdmin, switchCompatAuto, switchCompatNormal, tvJoinTypeDesc,
          tvSelectAssets);
    }
    // Turns the failed numeric id into its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
