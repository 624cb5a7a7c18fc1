/*
 * Binds the item_sheet layout, a LinearLayout root holding a divider view and a text view, to
 * typed fields. inflate creates the tree and passes it to bind, which finds line and then tvSheet
 * by ID and fails with the resource name of whichever is missing first.
 */
package com.app.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.common.R;

public final class ItemSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as plain View, so any widget type carrying this ID is accepted.
   */
  @NonNull
  public final View line;

  @NonNull
  public final TextView tvSheet;

  private ItemSheetBinding(@NonNull LinearLayout rootView, @NonNull View line,
      @NonNull TextView tvSheet) {
    this.rootView = rootView;
    this.line = line;
    this.tvSheet = tvSheet;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false the returned root is left unattached, and a parent passed in only
    // shapes its layout params.
    View root = inflater.inflate(R.layout.item_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSheetBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.tvSheet;
      TextView tvSheet = ViewBindings.findChildViewById(rootView, id);
      if (tvSheet == null) {
        break missingId;
      }

      return new ItemSheetBinding((LinearLayout) rootView, line, tvSheet);
    }
    // Reached only via break; getResourceName turns the failing ID into its full resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
