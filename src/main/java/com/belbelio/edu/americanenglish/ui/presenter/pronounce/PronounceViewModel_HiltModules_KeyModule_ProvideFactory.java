/*
 * Serves the PronounceViewModel key string as a Dagger Factory. get() delegates to provide(),
 * which null-checks KeyModule's constant. create() always returns the single instance held in
 * InstanceHolder.
 */
package com.belbelio.edu.americanenglish.ui.presenter.pronounce;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PronounceViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static PronounceViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // The check throws if the value is null; a string literal is never null, so here it only
    // guards the provides contract.
    return Preconditions.checkNotNullFromProvides(PronounceViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final PronounceViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PronounceViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
