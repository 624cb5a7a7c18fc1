/*
 * Binds the conversation layout: a FrameLayout root holding a RecyclerView, a background image, a
 * new-message counter and three MessageTipView instances. inflate creates the tree and hands it to
 * bind. bind resolves the six children by id in declaration order and passes them, with the cast
 * root, to the private constructor. If any child is absent, construction stops at that child and a
 * NullPointerException carrying its resource name is thrown. A returned binding therefore never
 * has a null field.
 */
package io.token.talk.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.token.talk.im.R;
import io.token.talk.im.widget.MessageTipView;

/**
 * Binding for R.layout.fragment_conversation.
 */
public final class FragmentConversationBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MessageTipView backToBottomView;

  @NonNull
  public final ImageView ivBackground;

  @NonNull
  public final MessageTipView mentionMsgView;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final TextView tvNewMessageCount;

  @NonNull
  public final MessageTipView unReadMsgView;

  /**
   * Reached only from bind. The three MessageTipView arguments are separate views found under
   * different ids.
   */
  private FragmentConversationBinding(@NonNull FrameLayout rootView, @NonNull MessageTipView backToBottomView, @NonNull ImageView ivBackground, @NonNull MessageTipView mentionMsgView, @NonNull RecyclerView rvList, @NonNull TextView tvNewMessageCount, @NonNull MessageTipView unReadMsgView) {
    this.rootView = rootView;
    this.backToBottomView = backToBottomView;
    this.ivBackground = ivBackground;
    this.mentionMsgView = mentionMsgView;
    this.rvList = rvList;
    this.tvNewMessageCount = tvNewMessageCount;
    this.unReadMsgView = unReadMsgView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConversationBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConversationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_conversation, parent, false);
    // attachToParent true with a null parent fails at addView with a NullPointerException, so
    // callers that attach must pass a container.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConversationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookup order decides which id is reported when several are missing: backToBottomView
      // is checked first and unReadMsgView last.
      id = R.id.backToBottomView;
      MessageTipView backToBottomView = ViewBindings.findChildViewById(rootView, id);
      if (backToBottomView == null) {
        break missingId;
      }

      id = R.id.ivBackground;
      ImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.mentionMsgView;
      MessageTipView mentionMsgView = ViewBindings.findChildViewById(rootView, id);
      if (mentionMsgView == null) {
        break missingId;
      }

      id = R.id.rvList;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.tvNewMessageCount;
      TextView tvNewMessageCount = ViewBindings.findChildViewById(rootView, id);
      if (tvNewMessageCount == null) {
        break missingId;
      }

      id = R.id.unReadMsgView;
      MessageTipView unReadMsgView = ViewBindings.findChildViewById(rootView, id);
      if (unReadMsgView == null) {
        break missingId;
      }

      return new FragmentConversationBinding((FrameLayout) rootView, backToBottomView, ivBackground, mentionMsgView, rvList, tvNewMessageCount, unReadMsgView);
    }
    // The resource name has the full package:type/entry form, for example
    // io.token.talk.im:id/rvList when the list is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
