/*
 * Declares one method through which a component injects the members of a LessonActivity.
 */
package com.belbelio.edu.americanenglish.ui.presenter.lesson;

public interface LessonActivity_GeneratedInjector {
  void injectLessonActivity(LessonActivity lessonActivity);
}
