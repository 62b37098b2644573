/*
 * Wraps the ContentViewModel class-name string from KeyModule.provide in a Dagger Factory. Every
 * create() call returns one instance, held in a nested holder class that the JVM initialises on
 * first use. Both get() and the static provide() return the string only after a null check.
 */
package com.belbelio.edu.americanenglish.ui.presenter.content;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContentViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static ContentViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(ContentViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final ContentViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ContentViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
