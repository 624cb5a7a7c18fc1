/*
 * Holds the root LinearLayout of R.layout.activity_app_set with btnAdd, etHost, rvHost and
 * switchCompat. Both inflate overloads pass the inflated tree to bind, which finds the four
 * children by id and builds the binding through the private constructor. If any child is absent,
 * bind throws and names the first one missing.
 */
package io.token.talk.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.token.talk.mine.R;

/**
 * Binding for R.layout.activity_app_set.
 */
public final class ActivityAppSetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnAdd;

  @NonNull
  public final EditText etHost;

  @NonNull
  public final RecyclerView rvHost;

  @NonNull
  public final SwitchCompat switchCompat;

  private ActivityAppSetBinding(@NonNull LinearLayout rootView, @NonNull Button btnAdd, @NonNull EditText etHost, @NonNull RecyclerView rvHost, @NonNull SwitchCompat switchCompat) {
    this.rootView = rootView;
    this.btnAdd = btnAdd;
    this.etHost = etHost;
    this.rvHost = rvHost;
    this.switchCompat = switchCompat;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAppSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAppSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching lets the root's layout parameters come from
    // that parent. The view is added to the parent only when attachToParent is true, which then
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_app_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAppSetBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run btnAdd, etHost, rvHost, switchCompat; the labeled break carries control to the
    // throw below with id still naming the view that was not found.
    missingId: {
      id = R.id.btnAdd;
      Button btnAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnAdd == null) {
        break missingId;
      }

      id = R.id.etHost;
      EditText etHost = ViewBindings.findChildViewById(rootView, id);
      if (etHost == null) {
        break missingId;
      }

      id = R.id.rvHost;
      RecyclerView rvHost = ViewBindings.findChildViewById(rootView, id);
      if (rvHost == null) {
        break missingId;
      }

      id = R.id.switchCompat;
      SwitchCompat switchCompat = ViewBindings.findChildViewById(rootView, id);
      if (switchCompat == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded, so the constructor never receives null.
      return new ActivityAppSetBinding((LinearLayout) rootView, btnAdd, etHost, rvHost, switchCompat);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
