/*
 * Gives the forward dialog typed access to ten views: an input field, a media frame with a play
 * icon and an image, an avatar, and text views for content, duration, nickname and the two
 * actions. Either inflate overload produces the view tree and passes its root to bind, which
 * resolves each child by id in field order and builds the binding only when all ten exist. The
 * first absent id ends the search and is reported in a NullPointerException.
 */
package io.token.talk.base.module.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.makeramen.roundedimageview.RoundedImageView;
import io.token.talk.base.business.widget.AvatarView;
import io.token.talk.base.module.R;

/**
 * Binds R.layout.dialog_fragment_forward_messages: the chat a message goes to, a preview of it and an optional note.
 */
public final class DialogFragmentForwardMessagesBinding implements ViewBinding {
  /**
   * getRoot returns this view; because bind casts it, the layout root must be a LinearLayout or a
   * ClassCastException follows.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etContent;

  @NonNull
  public final FrameLayout flMediaMessage;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final AvatarView rivAvatar;

  @NonNull
  public final RoundedImageView rivImage;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvNickName;

  @NonNull
  public final TextView tvSubmit;

  private DialogFragmentForwardMessagesBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etContent, @NonNull FrameLayout flMediaMessage, @NonNull ImageView ivPlay,
      @NonNull AvatarView rivAvatar, @NonNull RoundedImageView rivImage, @NonNull TextView tvCancel,
      @NonNull TextView tvContent, @NonNull TextView tvDuration, @NonNull TextView tvNickName,
      @NonNull TextView tvSubmit) {
    this.rootView = rootView;
    this.etContent = etContent;
    this.flMediaMessage = flMediaMessage;
    this.ivPlay = ivPlay;
    this.rivAvatar = rivAvatar;
    this.rivImage = rivImage;
    this.tvCancel = tvCancel;
    this.tvContent = tvContent;
    this.tvDuration = tvDuration;
    this.tvNickName = tvNickName;
    this.tvSubmit = tvSubmit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentForwardMessagesBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the tree with no parent, so the root's layout_ attributes produce no layout params
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentForwardMessagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here because LayoutInflater would otherwise return parent, and bind
    // would look in the wrong view; attaching through addView afterwards leaves the same tree. A
    // true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_fragment_forward_messages, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentForwardMessagesBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is then reported.
    int id;
    // Every lookup writes id first, so when a check breaks out of the block the variable names the
    // missing view. Example: with flMediaMessage and tvSubmit both gone, bind stops at
    // flMediaMessage and never checks the rest.
    missingId: {
      id = R.id.etContent;
      EditText etContent = ViewBindings.findChildViewById(rootView, id);
      if (etContent == null) {
        break missingId;
      }

      id = R.id.flMediaMessage;
      FrameLayout flMediaMessage = ViewBindings.findChildViewById(rootView, id);
      if (flMediaMessage == null) {
        break missingId;
      }

      id = R.id.ivPlay;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.rivAvatar;
      AvatarView rivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (rivAvatar == null) {
        break missingId;
      }

      id = R.id.rivImage;
      RoundedImageView rivImage = ViewBindings.findChildViewById(rootView, id);
      if (rivImage == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvDuration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tvNickName;
      TextView tvNickName = ViewBindings.findChildViewById(rootView, id);
      if (tvNickName == null) {
        break missingId;
      }

      id = R.id.tvSubmit;
      TextView tvSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmit == null) {
        break missingId;
      }

      // Only reached when all ten lookups succeeded.
      return new DialogFragmentForwardMessagesBinding((LinearLayout) rootView, etContent,
          flMediaMessage, ivPlay, rivAvatar, rivImage, tvCancel, tvContent, tvDuration, tvNickName,
          tvSubmit);
    }
    // getResourceName converts the numeric id to a readable name; it throws
    // Resources.NotFoundException for an id that has no resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
