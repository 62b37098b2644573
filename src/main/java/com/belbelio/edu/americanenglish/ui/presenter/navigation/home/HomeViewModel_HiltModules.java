/*
 * Registers HomeViewModel with Dagger in two ways. KeyModule adds the view model's class name to a
 * set of strings. BindsModule puts the HomeViewModel itself into a map of ViewModel bindings under
 * that same name.
 */
package com.belbelio.edu.americanenglish.ui.presenter.navigation.home;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class HomeViewModel_HiltModules {
  private HomeViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.belbelio.edu.americanenglish.ui.presenter.navigation.home.HomeViewModel";
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.belbelio.edu.americanenglish.ui.presenter.navigation.home.HomeViewModel")
    public abstract ViewModel binds(HomeViewModel vm);
  }
}
