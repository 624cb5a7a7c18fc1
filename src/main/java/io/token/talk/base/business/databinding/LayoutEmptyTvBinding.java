/*
 * Binds the layout_empty_tv layout, a LinearLayout root with a TextView whose id is textEmpty.
 * inflate creates the tree and passes it to bind. bind finds the TextView beneath the root and
 * returns both in a holder with final fields, or throws NullPointerException naming the id when
 * the TextView is absent.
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

public final class LayoutEmptyTvBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textEmpty;

  private LayoutEmptyTvBinding(@NonNull LinearLayout rootView, @NonNull TextView textEmpty) {
    this.rootView = rootView;
    this.textEmpty = textEmpty;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEmptyTvBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root keeps no layout params from a container and is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEmptyTvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation. With attachToParent true, parent must be non-null or addView
    // throws.
    View root = inflater.inflate(R.layout.layout_empty_tv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEmptyTvBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block is the only way to reach the throw below, and id then holds the
    // id that was not found.
    missingId: {
      id = R.id.textEmpty;
      TextView textEmpty = ViewBindings.findChildViewById(rootView, id);
      if (textEmpty == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new LayoutEmptyTvBinding((LinearLayout) rootView, textEmpty);
    }
    // getResourceName gives the id's full resource name, or throws Resources.NotFoundException if
    // the id does not exist.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
