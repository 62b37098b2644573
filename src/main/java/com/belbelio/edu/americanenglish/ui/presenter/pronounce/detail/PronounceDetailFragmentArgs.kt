/*
 * Converts the single required navigation argument, an EntryItem, between this typed holder and
 * either a Bundle or a SavedStateHandle, in both directions. Every conversion checks at runtime
 * whether EntryItem implements Parcelable or Serializable and throws UnsupportedOperationException
 * if it implements neither. Writing stores the value under the key "item", and reading looks up
 * that same key. Reading also demands that the key exists and holds a non-null value, and throws
 * IllegalArgumentException otherwise. An args object read back therefore always carries a non-null
 * item.
 */
package com.belbelio.edu.americanenglish.ui.presenter.pronounce.detail

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.app.module.domain.model.EntryItem
import java.io.Serializable

data class PronounceDetailFragmentArgs(
    val item: EntryItem
) : NavArgs {
    fun toBundle() = Bundle().apply {
        // Parcelable is tested first, so a type that implements both interfaces is stored through
        // putParcelable.
        if (Parcelable::class.java.isAssignableFrom(EntryItem::class.java)) {
            putParcelable("item", item as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(EntryItem::class.java)) {
            putSerializable("item", item as Serializable)
        } else {
            throw UnsupportedOperationException(EntryItem::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
    }

    fun toSavedStateHandle(): SavedStateHandle = SavedStateHandle().also {
        if (Parcelable::class.java.isAssignableFrom(EntryItem::class.java)) {
            it["item"] = item as Parcelable
        } else if (Serializable::class.java.isAssignableFrom(EntryItem::class.java)) {
            it["item"] = item as Serializable
        } else {
            throw UnsupportedOperationException(EntryItem::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PronounceDetailFragmentArgs {
            // Points the bundle at this class's class loader so it can rebuild the app-defined
            // EntryItem when it unparcels the value.
            bundle.classLoader = PronounceDetailFragmentArgs::class.java.classLoader
            val __item : EntryItem?
            if (bundle.containsKey("item")) {
                if (Parcelable::class.java.isAssignableFrom(EntryItem::class.java) ||
                        Serializable::class.java.isAssignableFrom(EntryItem::class.java)) {
                    // The cast is to the nullable type, so a stored null passes here and is
                    // reported by the explicit check below instead of failing as a cast error.
                    __item = bundle.get("item") as EntryItem?
                } else {
                    throw UnsupportedOperationException(EntryItem::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__item == null) {
                    throw IllegalArgumentException("Argument \"item\" is marked as non-null but was passed a null value.")
                }
            } else {
                // There is no default value, so a bundle without the "item" key always fails.
                throw IllegalArgumentException("Required argument \"item\" is missing and does not have an android:defaultValue")
            }
            return PronounceDetailFragmentArgs(__item)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): PronounceDetailFragmentArgs {
            val __item : EntryItem?
            if (savedStateHandle.contains("item")) {
                if (Parcelable::class.java.isAssignableFrom(EntryItem::class.java) ||
                        Serializable::class.java.isAssignableFrom(EntryItem::class.java)) {
                    // The value comes back with the same type it was stored as, whichever of the
                    // two interfaces was used to store it.
                    __item = savedStateHandle.get<EntryItem?>("item")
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
            return PronounceDetailFragmentArgs(__item)
        }
    }
}
