/*
 * Binds the activity_pwd_update layout, exposing a submit Button, three EditTexts and the llReset
 * LinearLayout under a LinearLayout root. bind resolves all five children in a fixed order and
 * returns an instance only when every one is found. Both inflate overloads end in bind, so the
 * same check applies to freshly inflated trees.
 */
package io.token.talk.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.token.talk.mine.R;

/**
 * Binding for R.layout.activity_pwd_update.
 */
public final class ActivityPwdUpdateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final EditText etNewAgainPwd;

  @NonNull
  public final EditText etNewPwd;

  @NonNull
  public final EditText etOldPwd;

  /**
   * A LinearLayout like the root, but found by its own id. findChildViewById searches only the
   * root's descendants, so this cannot resolve to the root itself.
   */
  @NonNull
  public final LinearLayout llReset;

  private ActivityPwdUpdateBinding(@NonNull LinearLayout rootView, @NonNull Button btnSubmit, @NonNull EditText etNewAgainPwd, @NonNull EditText etNewPwd, @NonNull EditText etOldPwd, @NonNull LinearLayout llReset) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.etNewAgainPwd = etNewAgainPwd;
    this.etNewPwd = etNewPwd;
    this.etOldPwd = etOldPwd;
    this.llReset = llReset;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPwdUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPwdUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_pwd_update, parent, false);
    if (attachToParent) {
      // Attaching after inflation means bind always receives the inflated root rather than parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPwdUpdateBinding bind(@NonNull View rootView) {
    int id;
    // On the first null, id keeps that lookup's id. With etOldPwd absent, btnSubmit, etNewAgainPwd
    // and etNewPwd have been found, and llReset is never searched.
    missingId: {
      id = R.id.btnSubmit;
      Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.etNewAgainPwd;
      EditText etNewAgainPwd = ViewBindings.findChildViewById(rootView, id);
      if (etNewAgainPwd == null) {
        break missingId;
      }

      id = R.id.etNewPwd;
      EditText etNewPwd = ViewBindings.findChildViewById(rootView, id);
      if (etNewPwd == null) {
        break missingId;
      }

      id = R.id.etOldPwd;
      EditText etOldPwd = ViewBindings.findChildViewById(rootView, id);
      if (etOldPwd == null) {
        break missingId;
      }

      id = R.id.llReset;
      LinearLayout llReset = ViewBindings.findChildViewById(rootView, id);
      if (llReset == null) {
        break missingId;
      }

      // The root cast assumes a LinearLayout, and the five children follow the constructor's
      // parameter order.
      return new ActivityPwdUpdateBinding((LinearLayout) rootView, btnSubmit, etNewAgainPwd, etNewPwd, etOldPwd, llReset);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
