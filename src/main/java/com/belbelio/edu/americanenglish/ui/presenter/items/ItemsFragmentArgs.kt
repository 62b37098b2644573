/*
 * Carries the EntryItem for the items screen under the key "item" and converts it to and from a
 * Bundle or a SavedStateHandle. On writing, the EntryItem class decides the form. Parcelable wins
 * over Serializable when both apply, and a class with neither fails with
 * UnsupportedOperationException. On reading, a missing key and a stored null each raise
 * IllegalArgumentException, each with its own message. A value written by toBundle is read with
 * fromBundle, and one written by toSavedStateHandle with fromSavedStateHandle.
 */
package com.belbelio.edu.americanenglish.ui.presenter.items

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.app.module.domain.model.EntryItem
import java.io.Serializable

data class ItemsFragmentArgs(
    val item: EntryItem
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // The branch depends only on EntryItem's declared type, not on the runtime object, so it
        // is fixed for every call.
        if (Parcelable::class.java.isAssignableFrom(EntryItem::class.java)) {
            result.putParcelable("item", this.item as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(EntryItem::class.java)) {
            result.putSerializable("item", this.item as Serializable)
        } else {
            throw UnsupportedOperationException(
                EntryItem::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum."
            )
        }
        return result
    }

    /**
     * Produces a handle with the single "item" entry and follows the same type order as toBundle.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(EntryItem::class.java)) {
            result.set("item", this.item as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(EntryItem::class.java)) {
            result.set("item", this.item as Serializable)
        } else {
            throw UnsupportedOperationException(
                EntryItem::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum."
            )
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ItemsFragmentArgs {
            // The Bundle gets this class's loader first, so a Parcelable EntryItem from the app
            // can be unparceled during the read.
            bundle.classLoader = ItemsFragmentArgs::class.java.classLoader
            val __item : EntryItem?
            if (bundle.containsKey("item")) {
                if (Parcelable::class.java.isAssignableFrom(EntryItem::class.java) ||
                    Serializable::class.java.isAssignableFrom(EntryItem::class.java)
                ) {
                    // If the key exists with a null value, the read succeeds and the null check
                    // below rejects it.
                    __item = bundle.get("item") as EntryItem?
                } else {
                    throw UnsupportedOperationException(
                        EntryItem::class.java.name +
                                " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
                if (__item == null) {
                    throw IllegalArgumentException("Argument \"item\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"item\" is missing and does not have an android:defaultValue")
            }
            return ItemsFragmentArgs(__item)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ItemsFragmentArgs {
            // No class loader step is needed, because the handle keeps the object as stored. The
            // declared type EntryItem? selects the read type.
            val __item : EntryItem?
            if (savedStateHandle.contains("item")) {
                if (Parcelable::class.java.isAssignableFrom(EntryItem::class.java) ||
                    Serializable::class.java.isAssignableFrom(EntryItem::class.java)
                ) {
                    __item = savedStateHandle["item"]
                } else {
                    throw UnsupportedOperationException(
                        EntryItem::class.java.name +
                                " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
                if (__item == null) {
                    throw IllegalArgumentException("Argument \"item\" is marked as non-null but was passed a null value")
                }
            } else {
                // The argument has no default, so a missing key always ends here.
                throw IllegalArgumentException("Required argument \"item\" is missing and does not have an android:defaultValue")
            }
            return ItemsFragmentArgs(__item)
        }
    }
}
