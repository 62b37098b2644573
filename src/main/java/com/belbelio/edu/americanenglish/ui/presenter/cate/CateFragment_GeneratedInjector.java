/*
 * Declares one method through which a component injects the members of a CateFragment.
 */
package com.belbelio.edu.americanenglish.ui.presenter.cate;

public interface CateFragment_GeneratedInjector {
  void injectCateFragment(CateFragment cateFragment);
}
