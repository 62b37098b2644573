/*
 * Builds PronounceDetailViewModel instances for Dagger from an AppUseCase provider and a
 * PlaybackController provider. create() just wraps the two providers. Each get() reads one value
 * from each provider and passes them to newInstance, which calls the constructor. A new view model
 * is therefore made on every get(), while the dependencies inside it are shared only if their
 * providers share them.
 */
package com.belbelio.edu.americanenglish.ui.presenter.pronounce.detail;

import com.app.module.domain.usecase.AppUseCase;
import com.library.media.controller.PlaybackController;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PronounceDetailViewModel_Factory implements Factory<PronounceDetailViewModel> {
  private final Provider<AppUseCase> appUseCaseProvider;

  private final Provider<PlaybackController> playbackControllerProvider;

  public PronounceDetailViewModel_Factory(Provider<AppUseCase> appUseCaseProvider,
      Provider<PlaybackController> playbackControllerProvider) {
    this.appUseCaseProvider = appUseCaseProvider;
    this.playbackControllerProvider = playbackControllerProvider;
  }

  @Override
  public PronounceDetailViewModel get() {
    // The arguments are resolved in constructor order, first AppUseCase and then
    // PlaybackController.
    return newInstance(appUseCaseProvider.get(), playbackControllerProvider.get());
  }

  public static PronounceDetailViewModel_Factory create(Provider<AppUseCase> appUseCaseProvider,
      Provider<PlaybackController> playbackControllerProvider) {
    return new PronounceDetailViewModel_Factory(appUseCaseProvider, playbackControllerProvider);
  }

  public static PronounceDetailViewModel newInstance(AppUseCase appUseCase,
      PlaybackController playbackController) {
    return new PronounceDetailViewModel(appUseCase, playbackController);
  }
}
