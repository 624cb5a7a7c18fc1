/*
 * Binds the layout_transction_history_right layout, a LinearLayout root holding one
 * RoundedImageView, to a holder exposing the image as rivLogo and the root through getRoot. The
 * inflate overloads inflate the layout and pass the root to bind.
 */
package io.token.talk.wallet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.makeramen.roundedimageview.RoundedImageView;

import io.token.talk.wallet.R;

public final class LayoutTransctionHistoryRightBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RoundedImageView rivLogo;

  private LayoutTransctionHistoryRightBinding(@NonNull LinearLayout rootView,
      @NonNull RoundedImageView rivLogo) {
    this.rootView = rootView;
    this.rivLogo = rivLogo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTransctionHistoryRightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTransctionHistoryRightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only shapes the root's LayoutParams; attaching happens through addView below and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_transction_history_right, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTransctionHistoryRightBinding bind(@NonNull View rootView) {
    // With a single required view no labelled block is needed: the one lookup either succeeds or
    // throws right away with the resource name of rivLogo.
    int id = R.id.rivLogo;
    RoundedImageView rivLogo = ViewBindings.findChildViewById(rootView, id);
    if (rivLogo == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast requires the layout's root to be a LinearLayout, else ClassCastException is thrown.
    return new LayoutTransctionHistoryRightBinding((LinearLayout) rootView, rivLogo);
  }
}
