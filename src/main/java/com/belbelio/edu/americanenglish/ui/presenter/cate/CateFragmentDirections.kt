/*
 * Builds the navigation actions that leave the cate screen, each pairing an action id with a
 * Bundle that holds one EntryItem under "item". The two companion factories return NavDirections,
 * and navigation reads getActionId and getArguments from them when the action runs. Bundling uses
 * the same Parcelable-then-Serializable check as CateFragmentArgs and throws
 * UnsupportedOperationException if EntryItem is neither.
 */
package com.belbelio.edu.americanenglish.ui.presenter.cate

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavDirections

import com.app.module.domain.model.EntryItem
import com.belbelio.edu.americanenglish.R

import java.io.Serializable

/**
 * The private constructor means instances are never made; only the companion factories are used.
 */
public class CateFragmentDirections private constructor() {
  public companion object {
    public fun actionCateFragmentToItemsFragment(item: EntryItem): NavDirections =
        ActionCateFragmentToItemsFragment(item)

    public fun actionCateFragmentToContentFragment(item: EntryItem): NavDirections =
        ActionCateFragmentToContentFragment(item)
  }

  /**
   * Because it is a data class, two of these actions with equal items compare equal.
   */
  private data class ActionCateFragmentToItemsFragment(
    public val item: EntryItem
  ) : NavDirections {
    /**
     * The id names the navigation graph action that this direction triggers.
     */
    public override fun getActionId(): Int = R.id.action_cateFragment_to_itemsFragment

    /**
     * A new Bundle is built on every call, so each caller gets its own copy of the arguments.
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

  private data class ActionCateFragmentToContentFragment(
    public val item: EntryItem
  ) : NavDirections {
    /**
     * Uses the same item and bundling as the items action; only the action id differs.
     */
    public override fun getActionId(): Int = R.id.action_cateFragment_to_contentFragment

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
