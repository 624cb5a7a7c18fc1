/*
 * Binds the activity_switch_account layout, exposing the listRv RecyclerView and the llDelete
 * LinearLayout under a LinearLayout root. bind finds both and builds the instance, or throws
 * naming whichever one is found missing first.
 */
package io.token.talk.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.token.talk.mine.R;

/**
 * Binding for R.layout.activity_switch_account.
 */
public final class ActivitySwitchAccountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView listRv;

  /**
   * Same class as the root but a separate child, and bind looks for it only among the root's
   * descendants.
   */
  @NonNull
  public final LinearLayout llDelete;

  private ActivitySwitchAccountBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView listRv, @NonNull LinearLayout llDelete) {
    this.rootView = rootView;
    this.listRv = listRv;
    this.llDelete = llDelete;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySwitchAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySwitchAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_switch_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySwitchAccountBinding bind(@NonNull View rootView) {
    int id;
    // listRv is checked before llDelete, so if both are absent the message names listRv and
    // llDelete is never searched.
    missingId: {
      id = R.id.listRv;
      RecyclerView listRv = ViewBindings.findChildViewById(rootView, id);
      if (listRv == null) {
        break missingId;
      }

      id = R.id.llDelete;
      LinearLayout llDelete = ViewBindings.findChildViewById(rootView, id);
      if (llDelete == null) {
        break missingId;
      }

      // Reached only when both lookups succeed. The cast fails if the root view is not a
      // LinearLayout.
      return new ActivitySwitchAccountBinding((LinearLayout) rootView, listRv, llDelete);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
