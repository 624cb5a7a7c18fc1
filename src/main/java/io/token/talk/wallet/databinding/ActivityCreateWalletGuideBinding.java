/*
 * Binds the activity_create_wallet_guide layout, a FrameLayout root whose one required child is
 * btnCreate. inflate creates the tree, optionally attaches it, and passes it to bind. bind throws
 * naming btnCreate's id if that view is absent.
 */
package io.token.talk.wallet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.token.talk.wallet.R;

public final class ActivityCreateWalletGuideBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnCreate;

  private ActivityCreateWalletGuideBinding(@NonNull FrameLayout rootView,
      @NonNull Button btnCreate) {
    this.rootView = rootView;
    this.btnCreate = btnCreate;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCreateWalletGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreateWalletGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Created unattached so the layout root comes back. parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_create_wallet_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreateWalletGuideBinding bind(@NonNull View rootView) {
    // On leaving the block early, id holds the id of the missing view.
    int id;
    // Breaking out of the labeled block skips the constructor and falls through to the error path.
    missingId: {
      id = R.id.btnCreate;
      Button btnCreate = ViewBindings.findChildViewById(rootView, id);
      if (btnCreate == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a FrameLayout.
      return new ActivityCreateWalletGuideBinding((FrameLayout) rootView, btnCreate);
    }
    // The message carries the readable resource name rather than the raw integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
