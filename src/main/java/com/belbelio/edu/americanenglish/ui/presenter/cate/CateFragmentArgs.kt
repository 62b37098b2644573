/*
 * Carries the one required EntryItem argument for the cate screen and converts it to and from a
 * Bundle or a SavedStateHandle under the key "item". Each conversion checks at runtime whether
 * EntryItem implements Parcelable or else Serializable, and throws UnsupportedOperationException
 * if it is neither. Reading back throws IllegalArgumentException when the key is missing or holds
 * null, so every instance built from saved data has a non-null item.
 */
package com.belbelio.edu.americanenglish.ui.presenter.cate

import android.os.Bundle
import android.os.Parcelable

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

import com.app.module.domain.model.EntryItem

import java.io.Serializable

public data class CateFragmentArgs(
  public val item: EntryItem
) : NavArgs {
  public fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is tested first, so a type that implements both interfaces is stored as a
    // Parcelable.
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

  /**
   * Uses the same storage rule as toBundle, but writes into a new SavedStateHandle instead of a
   * Bundle.
   */
  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(EntryItem::class.java)) {
      result.set("item", this.item as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(EntryItem::class.java)) {
      result.set("item", this.item as Serializable)
    } else {
      throw UnsupportedOperationException(EntryItem::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): CateFragmentArgs {
      // Sets this class's loader on the bundle so the stored EntryItem can be unmarshalled when it
      // is read.
      bundle.setClassLoader(CateFragmentArgs::class.java.classLoader)
      val __item : EntryItem?
      if (bundle.containsKey("item")) {
        if (Parcelable::class.java.isAssignableFrom(EntryItem::class.java) ||
            Serializable::class.java.isAssignableFrom(EntryItem::class.java)) {
          // bundle.get returns the value however it was stored, and the nullable cast lets the
          // next check report a null.
          __item = bundle.get("item") as EntryItem?
        } else {
          throw UnsupportedOperationException(EntryItem::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A key that is present but holds null is rejected separately from a missing key, so each
        // case gets its own message.
        if (__item == null) {
          throw IllegalArgumentException("Argument \"item\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"item\" is missing and does not have an android:defaultValue")
      }
      return CateFragmentArgs(__item)
    }

    /**
     * Does the same as fromBundle for a SavedStateHandle, with the same checks for a missing key
     * and a null value.
     */
    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): CateFragmentArgs {
      val __item : EntryItem?
      if (savedStateHandle.contains("item")) {
        if (Parcelable::class.java.isAssignableFrom(EntryItem::class.java) ||
            Serializable::class.java.isAssignableFrom(EntryItem::class.java)) {
          // The typed get takes EntryItem? as its type from the declared type of __item.
          __item = savedStateHandle["item"]
        } else {
          throw UnsupportedOperationException(EntryItem::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__item == null) {
          throw IllegalArgumentException("Argument \"item\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"item\" is missing and does not have an android:defaultValue")
      }
      return CateFragmentArgs(__item)
    }
  }
}
