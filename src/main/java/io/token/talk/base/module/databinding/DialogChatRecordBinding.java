/*
 * Gives typed access to the recording indicator's icon and text. Both inflate forms end in bind,
 * which looks up the two children by id in order and throws with the resource name of the first
 * one missing. bind casts the root to LinearLayout, so the layout's top view must be one.
 */
package io.token.talk.base.module.databinding;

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

import io.token.talk.base.module.R;

/**
 * Binds R.layout.dialog_chat_record, the recording indicator shown while the voice button is held.
 */
public final class DialogChatRecordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivStateAudio;

  @NonNull
  public final TextView tvStateAudio;

  private DialogChatRecordBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivStateAudio,
      @NonNull TextView tvStateAudio) {
    this.rootView = rootView;
    this.ivStateAudio = ivStateAudio;
    this.tvStateAudio = tvStateAudio;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChatRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached; the caller adds the root to a window or a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChatRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so that the returned view is the layout root that bind reads; a true
    // attachToParent adds it afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_chat_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChatRecordBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is then reported.
    int id;
    missingId: {
      id = R.id.ivStateAudio;
      ImageView ivStateAudio = ViewBindings.findChildViewById(rootView, id);
      if (ivStateAudio == null) {
        break missingId;
      }

      id = R.id.tvStateAudio;
      TextView tvStateAudio = ViewBindings.findChildViewById(rootView, id);
      if (tvStateAudio == null) {
        break missingId;
      }

      return new DialogChatRecordBinding((LinearLayout) rootView, ivStateAudio, tvStateAudio);
    }
    // id names the view whose lookup failed, for example R.id.tvStateAudio when only the text is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
