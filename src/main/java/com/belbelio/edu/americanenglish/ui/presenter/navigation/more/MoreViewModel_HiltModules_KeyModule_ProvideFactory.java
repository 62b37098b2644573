/*
 * Serves the MoreViewModel key string as a Dagger Factory. Both get() and provide() return
 * KeyModule's constant after a non-null check. create() hands out one shared instance held in
 * InstanceHolder.
 */
package com.belbelio.edu.americanenglish.ui.presenter.navigation.more;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MoreViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static MoreViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // The check throws if KeyModule.provide() returns null; that method returns a literal, so it
    // never does.
    return Preconditions.checkNotNullFromProvides(MoreViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * INSTANCE is built when create() first touches this class, and class initialization makes that
   * thread-safe.
   */
  private static final class InstanceHolder {
    private static final MoreViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MoreViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
