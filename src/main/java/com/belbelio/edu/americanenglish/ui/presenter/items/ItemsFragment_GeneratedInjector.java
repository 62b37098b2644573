/*
 * Declares one method through which a component injects the members of an ItemsFragment.
 */
package com.belbelio.edu.americanenglish.ui.presenter.items;

public interface ItemsFragment_GeneratedInjector {
  void injectItemsFragment(ItemsFragment itemsFragment);
}
