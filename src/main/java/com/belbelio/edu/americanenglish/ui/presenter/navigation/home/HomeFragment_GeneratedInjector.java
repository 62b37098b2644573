/*
 * Declares the hook through which a HomeFragment instance receives its injected members.
 */
package com.belbelio.edu.americanenglish.ui.presenter.navigation.home;

public interface HomeFragment_GeneratedInjector {
  void injectHomeFragment(HomeFragment homeFragment);
}
