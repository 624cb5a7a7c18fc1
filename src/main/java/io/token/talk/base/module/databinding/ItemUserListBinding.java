/*
 * Binds the item_user_list layout: a FrameLayout root with nine required children, made up of two
 * ImageViews, a LinearLayout, a RoundImageView and five TextViews. The inflate overloads inflate
 * detached, attach by hand when asked, and hand the tree to bind. bind resolves every child in a
 * fixed order inside one labelled block and constructs the binding only after all nine are found.
 * On the first gap it breaks out with that child's id, and the id is turned into a resource name
 * for the NullPointerException. The result is immutable: each field is final and non-null.
 */
package io.token.talk.base.module.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.makeramen.roundedimageview.RoundImageView;

import io.token.talk.base.module.R;

public final class ItemUserListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivEnabled;

  @NonNull
  public final ImageView ivSelected;

  @NonNull
  public final LinearLayout llState;

  /**
   * Typed as the library's RoundImageView. That is a different class from the RoundedImageView
   * used by other bindings in this package, so the two are not interchangeable.
   */
  @NonNull
  public final RoundImageView rivAvatar;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvAdminDo;

  @NonNull
  public final TextView tvLabel;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvState;

  /**
   * Only bind calls this private constructor, after every argument has been null-checked.
   */
  private ItemUserListBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivEnabled,
      @NonNull ImageView ivSelected, @NonNull LinearLayout llState,
      @NonNull RoundImageView rivAvatar, @NonNull TextView tvAddress, @NonNull TextView tvAdminDo,
      @NonNull TextView tvLabel, @NonNull TextView tvName, @NonNull TextView tvState) {
    this.rootView = rootView;
    this.ivEnabled = ivEnabled;
    this.ivSelected = ivSelected;
    this.llState = llState;
    this.rivAvatar = rivAvatar;
    this.tvAddress = tvAddress;
    this.tvAdminDo = tvAdminDo;
    this.tvLabel = tvLabel;
    this.tvName = tvName;
    this.tvState = tvState;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUserListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUserListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params. The explicit addView below requires it to be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_user_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUserListBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is then reported.
    int id;
    // Order of checks: ivEnabled, ivSelected, llState, rivAvatar, tvAddress, tvAdminDo, tvLabel,
    // tvName, tvState. If tvLabel and tvState are both missing, only tvLabel is reported, because
    // the block exits at the first null.
    missingId: {
      id = R.id.ivEnabled;
      ImageView ivEnabled = ViewBindings.findChildViewById(rootView, id);
      if (ivEnabled == null) {
        break missingId;
      }

      id = R.id.ivSelected;
      ImageView ivSelected = ViewBindings.findChildViewById(rootView, id);
      if (ivSelected == null) {
        break missingId;
      }

      id = R.id.llState;
      // The inferred return type means a view with this id that is not a LinearLayout throws
      // ClassCastException instead of breaking out.
      LinearLayout llState = ViewBindings.findChildViewById(rootView, id);
      if (llState == null) {
        break missingId;
      }

      id = R.id.rivAvatar;
      RoundImageView rivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (rivAvatar == null) {
        break missingId;
      }

      id = R.id.tvAddress;
      TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tvAdminDo;
      TextView tvAdminDo = ViewBindings.findChildViewById(rootView, id);
      if (tvAdminDo == null) {
        break missingId;
      }

      id = R.id.tvLabel;
      TextView tvLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvState;
      // Last check. Reaching the return means all nine children exist.
      TextView tvState = ViewBindings.findChildViewById(rootView, id);
      if (tvState == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws.
      return new ItemUserListBinding((FrameLayout) rootView, ivEnabled, ivSelected, llState,
          rivAvatar, tvAddress, tvAdminDo, tvLabel, tvName, tvState);
    }
    // id holds the id of the lookup that failed, and getResourceName expands it for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
