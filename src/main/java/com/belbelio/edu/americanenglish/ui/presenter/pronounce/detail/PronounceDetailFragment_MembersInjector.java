/*
 * Fills PronounceDetailFragment's playerModel field from a PlayerViewModel provider. injectMembers
 * pulls one value from the provider on each call and hands it to the static injectPlayerModel.
 * That method writes the field directly, so the field cannot be private and must be visible from
 * this package.
 */
package com.belbelio.edu.americanenglish.ui.presenter.pronounce.detail;

import com.library.media.ui.PlayerViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PronounceDetailFragment_MembersInjector implements MembersInjector<PronounceDetailFragment> {
  private final Provider<PlayerViewModel> playerModelProvider;

  public PronounceDetailFragment_MembersInjector(Provider<PlayerViewModel> playerModelProvider) {
    this.playerModelProvider = playerModelProvider;
  }

  public static MembersInjector<PronounceDetailFragment> create(
      Provider<PlayerViewModel> playerModelProvider) {
    return new PronounceDetailFragment_MembersInjector(playerModelProvider);
  }

  @Override
  public void injectMembers(PronounceDetailFragment instance) {
    // The provider is called again on every injection; whether the same PlayerViewModel comes back
    // depends on the provider's binding.
    injectPlayerModel(instance, playerModelProvider.get());
  }

  public static void injectPlayerModel(PronounceDetailFragment instance,
      PlayerViewModel playerModel) {
    // This is a plain assignment, so injecting twice overwrites the earlier value, and a null from
    // the caller is stored as is.
    instance.playerModel = playerModel;
  }
}
