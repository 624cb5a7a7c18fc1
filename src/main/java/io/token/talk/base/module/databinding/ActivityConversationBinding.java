/*
 * Holds typed references to the views of the conversation screen layout, so callers skip repeated
 * findViewById lookups. Callers get an instance from inflate, which inflates
 * R.layout.activity_conversation and passes the root to bind, or they call bind directly on an
 * existing view. bind looks up each required child by ID in a fixed order. It fails fast with a
 * NullPointerException naming the first missing ID, so every public field is non-null once
 * construction succeeds. The root must be a LinearLayout, because bind casts it.
 */
package io.token.talk.base.module.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.token.talk.base.module.R;
import io.token.talk.base.module.im.input.widget.LinkPreviewView;
import io.token.talk.base.module.im.input.widget.RecordButton;
import io.token.talk.base.module.im.input.widget.emoji.EmojiView;
import io.token.talk.base.module.im.input.widget.more.ChatMoreView;
import io.token.talk.base.module.widget.ChatNotificationView;

/**
 * Implements ViewBinding so generic code can reach the root through getRoot; all fields are final
 * once bind returns.
 */
public final class ActivityConversationBinding implements ViewBinding {
  /**
   * Root view, returned by getRoot; it is the same view that was passed to bind, cast to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field below is final and assigned once from a view that bind found under the
   * matching R.id, so none is null after construction.
   */
  @NonNull
  public final RecordButton btnAudio;

  @NonNull
  public final TextView btnSend;

  @NonNull
  public final ChatMoreView chatMoreView;

  @NonNull
  public final EmojiView emojiView;

  @NonNull
  public final EditText etInput;

  @NonNull
  public final FrameLayout fragment;

  @NonNull
  public final ConstraintLayout inputView;

  @NonNull
  public final ImageView ivAudio;

  @NonNull
  public final ImageView ivEmoji;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final ImageView ivReferredClose;

  @NonNull
  public final LinkPreviewView linkPreviewView;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final RelativeLayout llMoreFun;

  @NonNull
  public final FrameLayout llReferred;

  @NonNull
  public final LinearLayout llRight;

  @NonNull
  public final ChatNotificationView notificationView;

  @NonNull
  public final TextView tvReferredContent;

  /**
   * Private, so instances come only from bind; bind passes the views by position, so the parameter
   * order here must match that call.
   */
  private ActivityConversationBinding(@NonNull LinearLayout rootView,
      @NonNull RecordButton btnAudio, @NonNull TextView btnSend,
      @NonNull ChatMoreView chatMoreView, @NonNull EmojiView emojiView, @NonNull EditText etInput,
      @NonNull FrameLayout fragment, @NonNull ConstraintLayout inputView,
      @NonNull ImageView ivAudio, @NonNull ImageView ivEmoji, @NonNull ImageView ivMore,
      @NonNull ImageView ivReferredClose, @NonNull LinkPreviewView linkPreviewView,
      @NonNull LinearLayout llContent, @NonNull RelativeLayout llMoreFun,
      @NonNull FrameLayout llReferred, @NonNull LinearLayout llRight,
      @NonNull ChatNotificationView notificationView, @NonNull TextView tvReferredContent) {
    this.rootView = rootView;
    this.btnAudio = btnAudio;
    this.btnSend = btnSend;
    this.chatMoreView = chatMoreView;
    this.emojiView = emojiView;
    this.etInput = etInput;
    this.fragment = fragment;
    this.inputView = inputView;
    this.ivAudio = ivAudio;
    this.ivEmoji = ivEmoji;
    this.ivMore = ivMore;
    this.ivReferredClose = ivReferredClose;
    this.linkPreviewView = linkPreviewView;
    this.llContent = llContent;
    this.llMoreFun = llMoreFun;
    this.llReferred = llReferred;
    this.llRight = llRight;
    this.notificationView = notificationView;
    this.tvReferredContent = tvReferredContent;
  }

  /**
   * Narrows the View return type of ViewBinding.getRoot to LinearLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is left
   * unattached.
   */
  @NonNull
  public static ActivityConversationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConversationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false here, so the inflater returns the layout root rather than
    // parent, while parent still supplies layout params; the manual addView below needs a non-null
    // parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_conversation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose descendants carry all eighteen IDs, not only on a fresh inflation.
   */
  @NonNull
  public static ActivityConversationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // This is a labeled block, not a loop: a failed lookup breaks out with id still set to the ID
    // that failed, and only a complete pass reaches the return inside.
    missingId: {
      // Order matters for the error: if only etInput is absent, btnAudio through emojiView are
      // found, the break happens with id equal to R.id.etInput, and the later views are never
      // searched.
      id = R.id.btnAudio;
      // The result type is inferred from the variable, so a view of another class under this ID
      // throws ClassCastException here instead of the missing-ID exception.
      RecordButton btnAudio = ViewBindings.findChildViewById(rootView, id);
      if (btnAudio == null) {
        break missingId;
      }

      id = R.id.btnSend;
      TextView btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.chatMoreView;
      ChatMoreView chatMoreView = ViewBindings.findChildViewById(rootView, id);
      if (chatMoreView == null) {
        break missingId;
      }

      id = R.id.emojiView;
      EmojiView emojiView = ViewBindings.findChildViewById(rootView, id);
      if (emojiView == null) {
        break missingId;
      }

      id = R.id.etInput;
      EditText etInput = ViewBindings.findChildViewById(rootView, id);
      if (etInput == null) {
        break missingId;
      }

      id = R.id.fragment;
      FrameLayout fragment = ViewBindings.findChildViewById(rootView, id);
      if (fragment == null) {
        break missingId;
      }

      id = R.id.inputView;
      ConstraintLayout inputView = ViewBindings.findChildViewById(rootView, id);
      if (inputView == null) {
        break missingId;
      }

      id = R.id.ivAudio;
      ImageView ivAudio = ViewBindings.findChildViewById(rootView, id);
      if (ivAudio == null) {
        break missingId;
      }

      id = R.id.ivEmoji;
      ImageView ivEmoji = ViewBindings.findChildViewById(rootView, id);
      if (ivEmoji == null) {
        break missingId;
      }

      id = R.id.ivMore;
      ImageView ivMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.ivReferredClose;
      ImageView ivReferredClose = ViewBindings.findChildViewById(rootView, id);
      if (ivReferredClose == null) {
        break missingId;
      }

      id = R.id.linkPreviewView;
      LinkPreviewView linkPreviewView = ViewBindings.findChildViewById(rootView, id);
      if (linkPreviewView == null) {
        break missingId;
      }

      id = R.id.llContent;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.llMoreFun;
      RelativeLayout llMoreFun = ViewBindings.findChildViewById(rootView, id);
      if (llMoreFun == null) {
        break missingId;
      }

      id = R.id.llReferred;
      FrameLayout llReferred = ViewBindings.findChildViewById(rootView, id);
      if (llReferred == null) {
        break missingId;
      }

      id = R.id.llRight;
      LinearLayout llRight = ViewBindings.findChildViewById(rootView, id);
      if (llRight == null) {
        break missingId;
      }

      id = R.id.notificationView;
      ChatNotificationView notificationView = ViewBindings.findChildViewById(rootView, id);
      if (notificationView == null) {
        break missingId;
      }

      id = R.id.tvReferredContent;
      TextView tvReferredContent = ViewBindings.findChildViewById(rootView, id);
      if (tvReferredContent == null) {
        break missingId;
      }

      // Reached only after all eighteen lookups succeed; the root must be a LinearLayout or this
      // cast throws ClassCastException.
      return new ActivityConversationBinding((LinearLayout) rootView, btnAudio, btnSend,
          chatMoreView, emojiView, etInput, fragment, inputView, ivAudio, ivEmoji, ivMore,
          ivReferredClose, linkPreviewView, llContent, llMoreFun, llReferred, llRight,
          notificationView, tvReferredContent);
    }
    // Only a break gets here; getResourceName turns the int ID into its full name for the message,
    // and throws Resources.NotFoundException for an ID the resources do not know.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
