/*
 * Singleton holder with a private constructor and one INSTANCE field.
 */
package io.token.talk.base.business;

import org.jetbrains.annotations.NotNull;

public final class IntentConstant {

  @NotNull
  public static final IntentConstant INSTANCE = new IntentConstant();

  private IntentConstant() { }

}
