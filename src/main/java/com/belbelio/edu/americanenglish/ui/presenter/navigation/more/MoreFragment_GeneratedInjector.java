/*
 * Declares the hook through which a MoreFragment instance receives its injected members.
 */
package com.belbelio.edu.americanenglish.ui.presenter.navigation.more;

public interface MoreFragment_GeneratedInjector {
  void injectMoreFragment(MoreFragment moreFragment);
}
