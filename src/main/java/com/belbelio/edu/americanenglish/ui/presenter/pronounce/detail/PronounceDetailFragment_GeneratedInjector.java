/*
 * Declares the hook through which a PronounceDetailFragment instance receives its injected
 * members.
 */
package com.belbelio.edu.americanenglish.ui.presenter.pronounce.detail;

public interface PronounceDetailFragment_GeneratedInjector {
  void injectPronounceDetailFragment(PronounceDetailFragment pronounceDetailFragment);
}
