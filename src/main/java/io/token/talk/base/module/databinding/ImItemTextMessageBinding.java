/*
 * Wraps an item layout whose whole content is one TextView, which serves both as root and as
 * tvContent. No child is searched for, so bind fails only on a null or non-TextView root.
 */
package io.token.talk.base.module.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import io.token.talk.base.module.R;

/**
 * Binds R.layout.im_item_text_message, the text of a chat message.
 */
public final class ImItemTextMessageBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvContent;

  private ImItemTextMessageBinding(@NonNull TextView rootView, @NonNull TextView tvContent) {
    this.rootView = rootView;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_* attributes are not resolved.
   */
  @NonNull
  public static ImItemTextMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImItemTextMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is attached by hand below only if asked; a null parent with attachToParent true
    // fails at addView.
    View root = inflater.inflate(R.layout.im_item_text_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImItemTextMessageBinding bind(@NonNull View rootView) {
    // The @NonNull mark does not stop a Java caller passing null; this check names the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // The same object fills both fields; a root that is not a TextView throws ClassCastException
    // here.
    TextView tvContent = (TextView) rootView;
    return new ImItemTextMessageBinding((TextView) rootView, tvContent);
  }
}
