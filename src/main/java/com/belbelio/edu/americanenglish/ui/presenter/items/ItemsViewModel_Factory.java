/*
 * Builds ItemsViewModel instances for Dagger from three providers: a Context, an AppUseCase and a
 * PlaybackController. The providers are stored once, through the constructor or create(). Each
 * get() call then draws one value from every provider and passes them to newInstance, which
 * invokes the ItemsViewModel constructor in that order. Nothing is cached, so sharing between
 * instances rests only on how each provider is scoped.
 */
package com.belbelio.edu.americanenglish.ui.presenter.items;

import android.content.Context;

import com.app.module.domain.usecase.AppUseCase;
import com.library.media.controller.PlaybackController;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ItemsViewModel_Factory implements Factory<ItemsViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<AppUseCase> appUseCaseProvider;

  private final Provider<PlaybackController> playbackControllerProvider;

  public ItemsViewModel_Factory(Provider<Context> contextProvider,
      Provider<AppUseCase> appUseCaseProvider,
      Provider<PlaybackController> playbackControllerProvider) {
    this.contextProvider = contextProvider;
    this.appUseCaseProvider = appUseCaseProvider;
    this.playbackControllerProvider = playbackControllerProvider;
  }

  @Override
  public ItemsViewModel get() {
    return newInstance(contextProvider.get(), appUseCaseProvider.get(), playbackControllerProvider.get());
  }

  public static ItemsViewModel_Factory create(Provider<Context> contextProvider,
      Provider<AppUseCase> appUseCaseProvider,
      Provider<PlaybackController> playbackControllerProvider) {
    return new ItemsViewModel_Factory(contextProvider, appUseCaseProvider, playbackControllerProvider);
  }

  /**
   * Creates the view model directly from ready values, skipping the providers.
   */
  public static ItemsViewModel newInstance(Context context, AppUseCase auc,
      PlaybackController playbackController) {
    return new ItemsViewModel(context, auc, playbackController);
  }
}
