/*
 * Creates QuizViewModel through its no-argument constructor. create() returns one shared factory
 * held in InstanceHolder. Each get() or newInstance() call builds a fresh view model.
 */
package com.belbelio.edu.americanenglish.ui.presenter.quiz;

import dagger.internal.Factory;

public final class QuizViewModel_Factory implements Factory<QuizViewModel> {
  @Override
  public QuizViewModel get() {
    return newInstance();
  }

  public static QuizViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static QuizViewModel newInstance() {
    return new QuizViewModel();
  }

  private static final class InstanceHolder {
    private static final QuizViewModel_Factory INSTANCE = new QuizViewModel_Factory();
  }
}
