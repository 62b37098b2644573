/*
 * Registers PronounceViewModel with Dagger in two ways. KeyModule adds its class name to a string
 * set. BindsModule binds the PronounceViewModel into the ViewModel map under that same name.
 */
package com.belbelio.edu.americanenglish.ui.presenter.pronounce;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class PronounceViewModel_HiltModules {
  private PronounceViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.belbelio.edu.americanenglish.ui.presenter.pronounce.PronounceViewModel";
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.belbelio.edu.americanenglish.ui.presenter.pronounce.PronounceViewModel")
    public abstract ViewModel binds(PronounceViewModel vm);
  }
}
