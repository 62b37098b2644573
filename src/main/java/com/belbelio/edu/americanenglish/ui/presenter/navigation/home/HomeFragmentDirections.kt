/*
 * Builds the NavDirections that HomeFragment hands to its NavController. Each companion factory
 * returns either a plain action id or, for the category screen, an action that also carries the
 * tapped EntryItem in a Bundle.
 */
package com.belbelio.edu.americanenglish.ui.presenter.navigation.home

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.app.module.domain.model.EntryItem
import com.belbelio.edu.americanenglish.R
import java.io.Serializable

class HomeFragmentDirections private constructor() {
  private data class ActionNavigationHomeToCateFragment(
    val item: EntryItem
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_navigation_home_to_cate_fragment

    @Suppress("CAST_NEVER_SUCCEEDS")
    public override fun getArguments(): Bundle {
        val result = Bundle()
        // Checks at run time how EntryItem can be stored, preferring Parcelable over Serializable.
        // The cast below runs only after the check has passed, and the destination must read the
        // value under the key "item".
        if (Parcelable::class.java.isAssignableFrom(EntryItem::class.java)) {
          result.putParcelable("item", this.item as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(EntryItem::class.java)) {
          result.putSerializable("item", this.item as Serializable)
        } else {
          // Reached only when EntryItem implements neither interface, so navigation fails as soon
          // as getArguments is called.
          throw UnsupportedOperationException(EntryItem::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  public companion object {
    public fun actionNavigationHomeToSettingsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_navigation_home_to_settingsFragment)

    public fun actionNavigationHomeToPronunciationFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_navigation_home_to_pronunciationFragment)

    public fun actionNavigationHomeToCateFragment(item: EntryItem): NavDirections =
        ActionNavigationHomeToCateFragment(item)

    public fun actionNavigationHomeToQuizFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_navigation_home_to_quizFragment)
  }
}
