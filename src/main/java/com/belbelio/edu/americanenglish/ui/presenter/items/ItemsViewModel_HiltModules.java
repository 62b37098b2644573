/*
 * Registers ItemsViewModel with Dagger under its fully qualified class name in two ways.
 * BindsModule places the instance into a String-keyed ViewModel map, and KeyModule adds that same
 * name to a string set. The two literals must match character for character, or a key from the set
 * will not find its map entry.
 */
package com.belbelio.edu.americanenglish.ui.presenter.items;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class ItemsViewModel_HiltModules {
  private ItemsViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.belbelio.edu.americanenglish.ui.presenter.items.ItemsViewModel")
    public abstract ViewModel binds(ItemsViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.belbelio.edu.americanenglish.ui.presenter.items.ItemsViewModel";
    }
  }
}
