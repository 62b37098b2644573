/*
 * Registers MoreViewModel with Dagger in two ways. KeyModule contributes the class name to a
 * string set. BindsModule maps that same name to the MoreViewModel as a ViewModel.
 */
package com.belbelio.edu.americanenglish.ui.presenter.navigation.more;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class MoreViewModel_HiltModules {
  private MoreViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.belbelio.edu.americanenglish.ui.presenter.navigation.more.MoreViewModel";
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.belbelio.edu.americanenglish.ui.presenter.navigation.more.MoreViewModel")
    public abstract ViewModel binds(MoreViewModel vm);
  }
}
