/*
 * Registers LessonViewModel with Dagger under its fully qualified class name in two ways.
 * BindsModule binds the instance into a String-keyed ViewModel map, and KeyModule contributes the
 * same name to a string set. Both literals must remain identical so that a key from the set finds
 * the mapped view model.
 */
package com.belbelio.edu.americanenglish.ui.presenter.lesson;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class LessonViewModel_HiltModules {
  private LessonViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.belbelio.edu.americanenglish.ui.presenter.lesson.LessonViewModel")
    public abstract ViewModel binds(LessonViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.belbelio.edu.americanenglish.ui.presenter.lesson.LessonViewModel";
    }
  }
}
