/*
 * Binds R.layout.activity_chat_background to a root LinearLayout holding rlAlbum and rvList.
 * inflate creates the views, and bind finds both children by id and builds the binding through the
 * private constructor. If either child is missing, bind throws a NullPointerException naming
 * whichever id was not found first.
 */
package io.token.talk.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.token.talk.mine.R;

/**
 * Binding for R.layout.activity_chat_background.
 */
public final class ActivityChatBackgroundBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout rlAlbum;

  @NonNull
  public final RecyclerView rvList;

  private ActivityChatBackgroundBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout rlAlbum, @NonNull RecyclerView rvList) {
    this.rootView = rootView;
    this.rlAlbum = rlAlbum;
    this.rvList = rvList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChatBackgroundBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChatBackgroundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; with attachToParent true and no parent,
    // addView below throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_chat_background, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChatBackgroundBinding bind(@NonNull View rootView) {
    int id;
    // rlAlbum is checked before rvList, so a layout with neither reports rlAlbum, and a layout
    // with only rvList missing reports rvList.
    missingId: {
      id = R.id.rlAlbum;
      RelativeLayout rlAlbum = ViewBindings.findChildViewById(rootView, id);
      if (rlAlbum == null) {
        break missingId;
      }

      id = R.id.rvList;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws a ClassCastException.
      return new ActivityChatBackgroundBinding((LinearLayout) rootView, rlAlbum, rvList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
