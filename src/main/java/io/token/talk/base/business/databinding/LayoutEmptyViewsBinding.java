/*
 * Binds the layout_empty_views layout, which has the same shape as the single empty view binding:
 * a LinearLayout root with imageEmpty and textEmpty children. inflate builds the tree and defers
 * to bind. bind resolves the two children by id in a fixed order and returns them with the root,
 * or throws, naming the first one it could not find.
 */
package io.token.talk.base.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.token.talk.base.business.R;

public final class LayoutEmptyViewsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageEmpty;

  /**
   * Searched for only after imageEmpty is found.
   */
  @NonNull
  public final TextView textEmpty;

  private LayoutEmptyViewsBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageEmpty,
      @NonNull TextView textEmpty) {
    this.rootView = rootView;
    this.imageEmpty = imageEmpty;
    this.textEmpty = textEmpty;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEmptyViewsBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEmptyViewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps attachment under the caller's flag. attachToParent true and a
    // null parent throw at addView.
    View root = inflater.inflate(R.layout.layout_empty_views, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEmptyViewsBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives both lookups one shared failure path, and id is updated before each
    // search so the error names the right view.
    missingId: {
      id = R.id.imageEmpty;
      ImageView imageEmpty = ViewBindings.findChildViewById(rootView, id);
      if (imageEmpty == null) {
        break missingId;
      }

      id = R.id.textEmpty;
      TextView textEmpty = ViewBindings.findChildViewById(rootView, id);
      if (textEmpty == null) {
        break missingId;
      }

      // Throws ClassCastException when the root is not a LinearLayout.
      return new LayoutEmptyViewsBinding((LinearLayout) rootView, imageEmpty, textEmpty);
    }
    // Only reached after a break. getResourceName throws Resources.NotFoundException if id is not
    // a resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
