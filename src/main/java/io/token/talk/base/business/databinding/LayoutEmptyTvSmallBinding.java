/*
 * Binds the layout_empty_tv_small layout. It has the same structure as the other empty-text
 * binding: a LinearLayout root and a textEmpty TextView, found by id. inflate always funnels into
 * bind, so inflating and binding an existing view go through the same check. A missing TextView
 * raises NullPointerException carrying the id's resource name.
 */
package io.token.talk.base.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.token.talk.base.business.R;

public final class LayoutEmptyTvSmallBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found beneath the root by id, so it is a separate view from rootView.
   */
  @NonNull
  public final TextView textEmpty;

  private LayoutEmptyTvSmallBinding(@NonNull LinearLayout rootView, @NonNull TextView textEmpty) {
    this.rootView = rootView;
    this.textEmpty = textEmpty;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEmptyTvSmallBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent leaves the root without container layout params and detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEmptyTvSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params at this step. Adding the root to parent happens
    // afterwards, only when the flag is true.
    View root = inflater.inflate(R.layout.layout_empty_tv_small, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEmptyTvSmallBinding bind(@NonNull View rootView) {
    int id;
    // The one lookup shares the error path through a labeled break, and id keeps the value that
    // was searched for.
    missingId: {
      id = R.id.textEmpty;
      TextView textEmpty = ViewBindings.findChildViewById(rootView, id);
      if (textEmpty == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a root of another type throws ClassCastException.
      return new LayoutEmptyTvSmallBinding((LinearLayout) rootView, textEmpty);
    }
    // Resolves the numeric id to a readable name for the exception, and throws
    // Resources.NotFoundException for an id that is not a resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
