/*
 * Gives typed access to the activity_pwd_reset layout: a submit Button and three EditTexts inside
 * a LinearLayout root. Either inflate overload hands its tree to bind. bind finds the four
 * children in order and constructs the binding only when none are missing.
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
 * Binding for R.layout.activity_pwd_reset.
 */
public final class ActivityPwdResetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final EditText etMnemonic;

  @NonNull
  public final EditText etNewAgainPwd;

  @NonNull
  public final EditText etNewPwd;

  /**
   * The three EditText parameters share a type, so bind, the only caller, must keep etMnemonic,
   * etNewAgainPwd and etNewPwd in this order.
   */
  private ActivityPwdResetBinding(@NonNull LinearLayout rootView, @NonNull Button btnSubmit, @NonNull EditText etMnemonic, @NonNull EditText etNewAgainPwd, @NonNull EditText etNewPwd) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.etMnemonic = etMnemonic;
    this.etNewAgainPwd = etNewAgainPwd;
    this.etNewPwd = etNewPwd;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPwdResetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPwdResetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, then adds the view to parent manually. parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_pwd_reset, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPwdResetBinding bind(@NonNull View rootView) {
    int id;
    // btnSubmit is checked first, so a layout missing both it and etNewPwd reports btnSubmit. The
    // remaining lookups are skipped after the first break.
    missingId: {
      id = R.id.btnSubmit;
      Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.etMnemonic;
      EditText etMnemonic = ViewBindings.findChildViewById(rootView, id);
      if (etMnemonic == null) {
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

      return new ActivityPwdResetBinding((LinearLayout) rootView, btnSubmit, etMnemonic, etNewAgainPwd, etNewPwd);
    }
    // Reached only through a break, with id set to the failed lookup. Resources.NotFoundException
    // is possible if that id is not in these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
