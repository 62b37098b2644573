/*
 * Builds the navigation request from the pronunciation list to its detail screen, carrying the
 * tapped EntryItem as the only argument.
 */
package com.belbelio.edu.americanenglish.ui.presenter.pronounce

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavDirections

import com.app.module.domain.model.EntryItem
import com.belbelio.edu.americanenglish.R

import java.io.Serializable

/**
 * The private constructor leaves only the companion factory for building directions.
 */
public class PronounceFragmentDirections private constructor() {
  public companion object {
    public fun actionPronunciationFragmentToPronunciationDetailFragment(item: EntryItem): NavDirections =
        ActionPronunciationFragmentToPronunciationDetailFragment(item)
  }

  /**
   * Being a data class, two directions with equal items compare equal.
   */
  private data class ActionPronunciationFragmentToPronunciationDetailFragment(
    public val item: EntryItem
  ) : NavDirections {
    /**
     * The navigation controller looks this action id up in the navigation graph.
     */
    public override fun getActionId(): Int = R.id.action_pronunciationFragment_to_pronunciationDetailFragment

    /**
     * The item goes under the key "item", and the destination must read it with the same key.
     * Parcelable is tried before Serializable, and if EntryItem is neither, building the arguments
     * during navigation throws UnsupportedOperationException.
     */
    public override fun getArguments(): Bundle {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(EntryItem::class.java)) {
          result.putParcelable("item", this.item as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(EntryItem::class.java)) {
          result.putSerializable("item", this.item as Serializable)
        } else {
          throw UnsupportedOperationException(EntryItem::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }
}
