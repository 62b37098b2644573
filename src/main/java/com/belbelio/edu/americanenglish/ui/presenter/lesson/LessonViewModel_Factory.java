/*
 * Builds LessonViewModel instances for Dagger from three providers: a Context, an AppUseCase and a
 * PlaybackController. The providers are kept from the constructor or create(). Every get() takes
 * one fresh value from each provider and forwards them to newInstance, which calls the
 * LessonViewModel constructor in that fixed order. No view model is held here, so whether
 * dependencies are shared is decided by the providers' own scoping.
 */
package com.belbelio.edu.americanenglish.ui.presenter.lesson;

import android.content.Context;

import com.app.module.domain.usecase.AppUseCase;
import com.library.media.controller.PlaybackController;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LessonViewModel_Factory implements Factory<LessonViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<AppUseCase> appUseCaseProvider;

  private final Provider<PlaybackController> playbackControllerProvider;

  public LessonViewModel_Factory(Provider<Context> contextProvider,
      Provider<AppUseCase> appUseCaseProvider,
      Provider<PlaybackController> playbackControllerProvider) {
    this.contextProvider = contextProvider;
    this.appUseCaseProvider = appUseCaseProvider;
    this.playbackControllerProvider = playbackControllerProvider;
  }

  @Override
  public LessonViewModel get() {
    return newInstance(contextProvider.get(), appUseCaseProvider.get(), playbackControllerProvider.get());
  }

  public static LessonViewModel_Factory create(Provider<Context> contextProvider,
      Provider<AppUseCase> appUseCaseProvider,
      Provider<PlaybackController> playbackControllerProvider) {
    return new LessonViewModel_Factory(contextProvider, appUseCaseProvider, playbackControllerProvider);
  }

  /**
   * Lets a caller build the view model from values already obtained, with no providers.
   */
  public static LessonViewModel newInstance(Context context, AppUseCase auc,
      PlaybackController playbackController) {
    return new LessonViewModel(context, auc, playbackController);
  }
}
