/*
 * Gives typed access to six views under a LinearLayout root: a FrameLayout, a rounded icon and
 * four text views. The inflate overloads create the root and pass it to bind, which searches the
 * root's descendants for each id in order. The binding is built only when all six are found. The
 * first missing id ends the search with a NullPointerException carrying that id's resource name.
 */
package io.token.talk.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.makeramen.roundedimageview.RoundedImageView;
import io.token.talk.mine.R;

/**
 * Binding for R.layout.item_favor_list.
 */
public final class ItemFavorListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flImageText;

  @NonNull
  public final RoundedImageView rivIcon;

  @NonNull
  public final TextView tvAvatarContent;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvDateTime;

  @NonNull
  public final TextView tvName;

  /**
   * Private; only bind calls it, after all six lookups succeeded, so the NonNull fields hold. The
   * parameter order matches the call at the end of bind.
   */
  private ItemFavorListBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout flImageText, @NonNull RoundedImageView rivIcon, @NonNull TextView tvAvatarContent, @NonNull TextView tvContent, @NonNull TextView tvDateTime, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.flImageText = flImageText;
    this.rivIcon = rivIcon;
    this.tvAvatarContent = tvAvatarContent;
    this.tvContent = tvContent;
    this.tvDateTime = tvDateTime;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFavorListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFavorListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and adding afterwards means the parent still provides
    // layout params. A null parent is allowed only when attachToParent is false.
    View root = inflater.inflate(R.layout.item_favor_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFavorListBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block skips the constructor and lands on the throw, with id still
    // holding the failing lookup's id. For example, it holds R.id.tvContent if flImageText,
    // rivIcon and tvAvatarContent were found but tvContent was not.
    missingId: {
      id = R.id.flImageText;
      FrameLayout flImageText = ViewBindings.findChildViewById(rootView, id);
      if (flImageText == null) {
        break missingId;
      }

      id = R.id.rivIcon;
      RoundedImageView rivIcon = ViewBindings.findChildViewById(rootView, id);
      if (rivIcon == null) {
        break missingId;
      }

      id = R.id.tvAvatarContent;
      TextView tvAvatarContent = ViewBindings.findChildViewById(rootView, id);
      if (tvAvatarContent == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvDateTime;
      TextView tvDateTime = ViewBindings.findChildViewById(rootView, id);
      if (tvDateTime == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // The LinearLayout cast assumes the layout's top element is a LinearLayout; any other root
      // throws ClassCastException here.
      return new ItemFavorListBinding((LinearLayout) rootView, flImageText, rivIcon, tvAvatarContent, tvContent, tvDateTime, tvName);
    }
    // The numeric id is turned back into its full resource name, so the message identifies the
    // view by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
