/*
 * Supplies the ItemsViewModel class-name string from KeyModule.provide as a Dagger Factory. It
 * uses a single instance from a nested holder class, which the JVM initialises on first access.
 * Both get() and the static provide() return the string after a null check.
 */
package com.belbelio.edu.americanenglish.ui.presenter.items;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ItemsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static ItemsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(ItemsViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final ItemsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ItemsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
