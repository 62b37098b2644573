/*
 * Serves the PronounceDetailViewModel key string as a Dagger Factory. get() and provide() both
 * return KeyModule's constant after a non-null check. create() reuses the one instance stored in
 * InstanceHolder.
 */
package com.belbelio.edu.americanenglish.ui.presenter.pronounce.detail;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PronounceDetailViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static PronounceDetailViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // The check would throw on null, but KeyModule.provide() returns a literal, so the check
    // always passes.
    return Preconditions.checkNotNullFromProvides(PronounceDetailViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final PronounceDetailViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PronounceDetailViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
