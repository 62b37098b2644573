/*
 * Declares one method through which a component injects the members of a ContentFragment.
 */
package com.belbelio.edu.americanenglish.ui.presenter.content;

public interface ContentFragment_GeneratedInjector {
  void injectContentFragment(ContentFragment contentFragment);
}
