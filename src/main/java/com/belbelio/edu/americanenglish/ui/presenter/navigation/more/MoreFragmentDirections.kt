/*
 * Builds NavDirections objects that pair a navigation action id with a Bundle holding the chosen
 * EntryItem under the key "item". Callers use the companion factories, and the navigation
 * controller then reads getActionId and getArguments. The two private classes pack arguments
 * identically and differ only in their action id.
 */
package com.belbelio.edu.americanenglish.ui.presenter.navigation.more

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.app.module.domain.model.EntryItem
import com.belbelio.edu.americanenglish.R
import java.io.Serializable

class MoreFragmentDirections private constructor() {
  /**
   * Being a data class, two directions built from equal items compare equal.
   */
  private data class ActionNavigationMoreToCateFragment(
    val item: EntryItem
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_navigation_more_to_cateFragment

    override fun getArguments(): Bundle {
        val result = Bundle()
        // The check is on the EntryItem class, not the instance, so the branch is the same on
        // every call; Parcelable wins if both interfaces apply.
        if (Parcelable::class.java.isAssignableFrom(EntryItem::class.java)) {
          result.putParcelable("item", this.item as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(EntryItem::class.java)) {
          result.putSerializable("item", this.item as Serializable)
        } else {
          // Fails when the arguments are built, not when the direction object is created.
          throw UnsupportedOperationException(EntryItem::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  private data class ActionNavigationMoreToItemsFragment(
    val item: EntryItem
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_navigation_more_to_itemsFragment

    override fun getArguments(): Bundle {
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

  companion object {
    /**
     * Returns the interface type, so callers never depend on the private classes.
     */
    fun actionNavigationMoreToItemsFragment(item: EntryItem): NavDirections =
        ActionNavigationMoreToItemsFragment(item)

    fun actionNavigationMoreToCateFragment(item: EntryItem): NavDirections =
        ActionNavigationMoreToCateFragment(item)
  }
}
