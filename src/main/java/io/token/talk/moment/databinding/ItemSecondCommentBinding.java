/*
 * Binds the item_second_comment layout to typed references for its LinearLayout root and six child
 * views: an image view, a rounded avatar and four text views. Both inflate overloads end in bind,
 * and bind can also take a tree that is already inflated. bind looks up every child by id and
 * builds the holder only when all six are found. Because every field is final and set once in the
 * private constructor, a binding stays tied to the one view tree it was built from.
 */
package io.token.talk.moment.databinding;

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

import com.makeramen.roundedimageview.RoundImageView;

import io.token.talk.moment.R;

public final class ItemSecondCommentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCommentMore;

  @NonNull
  public final RoundImageView rivAvatar;

  @NonNull
  public final TextView tvComment;

  @NonNull
  public final TextView tvFromUser;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvToUser;

  private ItemSecondCommentBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivCommentMore, @NonNull RoundImageView rivAvatar,
      @NonNull TextView tvComment, @NonNull TextView tvFromUser, @NonNull TextView tvTime,
      @NonNull TextView tvToUser) {
    this.rootView = rootView;
    this.ivCommentMore = ivCommentMore;
    this.rivAvatar = rivAvatar;
    this.tvComment = tvComment;
    this.tvFromUser = tvFromUser;
    this.tvTime = tvTime;
    this.tvToUser = tvToUser;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSecondCommentBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout params from a container and is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSecondCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout's own root rather than
    // parent, while a non-null parent still shapes its layout params; attaching is done by the
    // addView below, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_second_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSecondCommentBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id kept for the error message.
    int id;
    // Lookups run in field order and stop at the first failure, so only one missing view is ever
    // reported; for example, if ivCommentMore is found but rivAvatar is not, id holds
    // R.id.rivAvatar when the block is left and the later four are never searched.
    missingId: {
      id = R.id.ivCommentMore;
      ImageView ivCommentMore = ViewBindings.findChildViewById(rootView, id);
      if (ivCommentMore == null) {
        break missingId;
      }

      id = R.id.rivAvatar;
      RoundImageView rivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (rivAvatar == null) {
        break missingId;
      }

      id = R.id.tvComment;
      TextView tvComment = ViewBindings.findChildViewById(rootView, id);
      if (tvComment == null) {
        break missingId;
      }

      id = R.id.tvFromUser;
      TextView tvFromUser = ViewBindings.findChildViewById(rootView, id);
      if (tvFromUser == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tvToUser;
      TextView tvToUser = ViewBindings.findChildViewById(rootView, id);
      if (tvToUser == null) {
        break missingId;
      }

      // Reached only after all six lookups returned non-null; the cast throws ClassCastException
      // if the layout's root is not a LinearLayout.
      return new ItemSecondCommentBinding((LinearLayout) rootView, ivCommentMore, rivAvatar,
          tvComment, tvFromUser, tvTime, tvToUser);
    }
    // getResourceName turns the integer id into a name of the form package:id/entry, so the
    // message names the view, e.g. ending in id/tvTime when only that lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
