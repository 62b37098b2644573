/*
 * Presents the LessonViewModel class-name string from KeyModule.provide as a Dagger Factory. Every
 * create() call returns one shared instance from a nested holder class, which the JVM initialises
 * on first use. Both get() and the static provide() return the string after a null check.
 */
package com.belbelio.edu.americanenglish.ui.presenter.lesson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LessonViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static LessonViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(LessonViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final LessonViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LessonViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
