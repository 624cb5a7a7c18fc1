/*
 * Binds the dialog_fragment_choice_chain layout, whose LinearLayout top view holds a close icon
 * and a RecyclerView. Both inflate methods end in bind. bind finds the two children by id and
 * throws a NullPointerException naming the first one it cannot find, so a returned binding has
 * both fields set.
 */
package io.token.talk.wallet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.token.talk.wallet.R;

public final class DialogFragmentChoiceChainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCloseDialog;

  @NonNull
  public final RecyclerView rvList;

  /**
   * Reached only from bind after both lookups succeed.
   */
  private DialogFragmentChoiceChainBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivCloseDialog, @NonNull RecyclerView rvList) {
    this.rootView = rootView;
    this.ivCloseDialog = ivCloseDialog;
    this.rvList = rvList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentChoiceChainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentChoiceChainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout's own top view is returned. Attaching, if requested, is
    // done by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_fragment_choice_chain, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The view given must be this layout's LinearLayout top view, or the final cast throws
   * ClassCastException.
   */
  @NonNull
  public static DialogFragmentChoiceChainBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error names the first missing view.
    int id;
    missingId: {
      id = R.id.ivCloseDialog;
      ImageView ivCloseDialog = ViewBindings.findChildViewById(rootView, id);
      if (ivCloseDialog == null) {
        break missingId;
      }

      id = R.id.rvList;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      // Returned only when both ivCloseDialog and rvList were found below rootView.
      return new DialogFragmentChoiceChainBinding((LinearLayout) rootView, ivCloseDialog, rvList);
    }
    // id is the value of the failed lookup. If ivCloseDialog is absent, the rvList lookup never
    // runs and only ivCloseDialog is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
