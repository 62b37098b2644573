/*
 * Builds ContentViewModel instances for Dagger from a single AppUseCase provider. On each call,
 * get() asks that provider for a value and passes it to newInstance, which calls the constructor.
 * No view model is kept here, so each get() yields a new one.
 */
package com.belbelio.edu.americanenglish.ui.presenter.content;

import com.app.module.domain.usecase.AppUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContentViewModel_Factory implements Factory<ContentViewModel> {
  private final Provider<AppUseCase> appUseCaseProvider;

  public ContentViewModel_Factory(Provider<AppUseCase> appUseCaseProvider) {
    this.appUseCaseProvider = appUseCaseProvider;
  }

  @Override
  public ContentViewModel get() {
    return newInstance(appUseCaseProvider.get());
  }

  public static ContentViewModel_Factory create(Provider<AppUseCase> appUseCaseProvider) {
    return new ContentViewModel_Factory(appUseCaseProvider);
  }

  public static ContentViewModel newInstance(AppUseCase auc) {
    return new ContentViewModel(auc);
  }
}
