/*
 * Builds PronounceViewModel instances for Dagger from two providers, an AppUseCase and a
 * PlaybackController. create() only stores the providers and does not call them. Each get() asks
 * both providers for a value and passes the values to newInstance, so whether instances are shared
 * depends on those providers. newInstance can also be called directly with arguments already in
 * hand.
 */
package com.belbelio.edu.americanenglish.ui.presenter.pronounce;

import com.app.module.domain.usecase.AppUseCase;
import com.library.media.controller.PlaybackController;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PronounceViewModel_Factory implements Factory<PronounceViewModel> {
  private final Provider<AppUseCase> appUseCaseProvider;

  private final Provider<PlaybackController> playbackControllerProvider;

  public PronounceViewModel_Factory(Provider<AppUseCase> appUseCaseProvider,
      Provider<PlaybackController> playbackControllerProvider) {
    this.appUseCaseProvider = appUseCaseProvider;
    this.playbackControllerProvider = playbackControllerProvider;
  }

  @Override
  public PronounceViewModel get() {
    // The providers are called in constructor order, AppUseCase first and then PlaybackController;
    // a failure in either one aborts construction.
    return newInstance(appUseCaseProvider.get(), playbackControllerProvider.get());
  }

  public static PronounceViewModel_Factory create(Provider<AppUseCase> appUseCaseProvider,
      Provider<PlaybackController> playbackControllerProvider) {
    return new PronounceViewModel_Factory(appUseCaseProvider, playbackControllerProvider);
  }

  public static PronounceViewModel newInstance(AppUseCase appUseCase,
      PlaybackController playbackController) {
    return new PronounceViewModel(appUseCase, playbackController);
  }
}
