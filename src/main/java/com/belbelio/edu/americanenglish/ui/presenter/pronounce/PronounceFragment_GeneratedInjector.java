/*
 * Declares the hook through which a PronounceFragment instance receives its injected members.
 */
package com.belbelio.edu.americanenglish.ui.presenter.pronounce;

public interface PronounceFragment_GeneratedInjector {
  void injectPronounceFragment(PronounceFragment pronounceFragment);
}
