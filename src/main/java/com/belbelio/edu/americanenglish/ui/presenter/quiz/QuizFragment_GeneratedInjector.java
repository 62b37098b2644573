/*
 * Declares the hook through which a QuizFragment instance receives its injected members.
 */
package com.belbelio.edu.americanenglish.ui.presenter.quiz;

public interface QuizFragment_GeneratedInjector {
  void injectQuizFragment(QuizFragment quizFragment);
}
