/*
 * Fills the downloadHandler field of an ItemsFragment that already exists, using a
 * DownloadController provider, so the value is set by field injection rather than through a
 * constructor. Each injectMembers call fetches one value and delegates to the static
 * injectDownloadHandler. That method writes the field directly, so the field must stay visible to
 * this package.
 */
package com.belbelio.edu.americanenglish.ui.presenter.items;

import com.library.media.controller.DownloadController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ItemsFragment_MembersInjector implements MembersInjector<ItemsFragment> {
  private final Provider<DownloadController> downloadHandlerProvider;

  public ItemsFragment_MembersInjector(Provider<DownloadController> downloadHandlerProvider) {
    this.downloadHandlerProvider = downloadHandlerProvider;
  }

  public static MembersInjector<ItemsFragment> create(
      Provider<DownloadController> downloadHandlerProvider) {
    return new ItemsFragment_MembersInjector(downloadHandlerProvider);
  }

  @Override
  public void injectMembers(ItemsFragment instance) {
    injectDownloadHandler(instance, downloadHandlerProvider.get());
  }

  public static void injectDownloadHandler(ItemsFragment instance,
      DownloadController downloadHandler) {
    // This overwrites any value already in the field, so injecting twice replaces the first
    // handler.
    instance.downloadHandler = downloadHandler;
  }
}
