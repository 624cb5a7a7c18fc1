/*
 * Gives typed access to a RelativeLayout and three text views under a LinearLayout root. The
 * inflate overloads create the root and hand it to bind, which looks up toVoiceLayout, tvDateTime,
 * tvLeftVoiceTime and tvName in that order. It either builds the binding from all four or throws a
 * NullPointerException naming the first one missing.
 */
package io.token.talk.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.token.talk.mine.R;

/**
 * Binding for R.layout.item_favor_voice.
 */
public final class ItemFavorVoiceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout toVoiceLayout;

  @NonNull
  public final TextView tvDateTime;

  @NonNull
  public final TextView tvLeftVoiceTime;

  @NonNull
  public final TextView tvName;

  /**
   * Only bind calls this, so every field is set from a view that was found; the LinearLayout root
   * is kept privately and returned by getRoot.
   */
  private ItemFavorVoiceBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout toVoiceLayout, @NonNull TextView tvDateTime, @NonNull TextView tvLeftVoiceTime, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.toVoiceLayout = toVoiceLayout;
    this.tvDateTime = tvDateTime;
    this.tvLeftVoiceTime = tvLeftVoiceTime;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFavorVoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFavorVoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false, parent may be null and, when present, only affects layout params.
    // With it true, addView is called on parent directly.
    View root = inflater.inflate(R.layout.item_favor_voice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFavorVoiceBinding bind(@NonNull View rootView) {
    int id;
    // A failing lookup leaves its id in id and jumps past the constructor to the throw. For a
    // layout missing tvLeftVoiceTime, the message ends with the resource name of that id.
    missingId: {
      id = R.id.toVoiceLayout;
      RelativeLayout toVoiceLayout = ViewBindings.findChildViewById(rootView, id);
      if (toVoiceLayout == null) {
        break missingId;
      }

      id = R.id.tvDateTime;
      TextView tvDateTime = ViewBindings.findChildViewById(rootView, id);
      if (tvDateTime == null) {
        break missingId;
      }

      id = R.id.tvLeftVoiceTime;
      TextView tvLeftVoiceTime = ViewBindings.findChildViewById(rootView, id);
      if (tvLeftVoiceTime == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      return new ItemFavorVoiceBinding((LinearLayout) rootView, toVoiceLayout, tvDateTime, tvLeftVoiceTime, tvName);
    }
    // Converting the id to its name makes the message name the view; this runs only after a break
    // from the block above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
