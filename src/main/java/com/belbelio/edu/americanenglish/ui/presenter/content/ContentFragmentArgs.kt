/*
 * Passes one required EntryItem to a navigation destination under the key "item", turning it into
 * a Bundle or a SavedStateHandle and reading it back. The writers pick the storage form from the
 * EntryItem class rather than from the instance. Parcelable is tested before Serializable, so a
 * class that implements both is stored as Parcelable. The readers need the key to exist and to
 * hold a non-null value, and they throw IllegalArgumentException otherwise. Each writer pairs with
 * the reader of the same container, and both sides use the same key.
 */
package com.belbelio.edu.americanenglish.ui.presenter.content

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.app.module.domain.model.EntryItem
import java.io.Serializable

data class ContentFragmentArgs(
    val item: EntryItem
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // The test is on EntryItem's declared class, so every call takes the same branch, and the
        // cast on the next line depends on that branch.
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
     * Builds a new handle whose only entry is "item". The type is chosen the same way as in
     * toBundle, so the stored form is identical.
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
        fun fromBundle(bundle: Bundle): ContentFragmentArgs {
            // The class loader is set before any read, so that a Parcelable EntryItem can be
            // rebuilt from this app's classes when the Bundle unparcels.
            bundle.classLoader = ContentFragmentArgs::class.java.classLoader
            val __item : EntryItem?
            if (bundle.containsKey("item")) {
                if (Parcelable::class.java.isAssignableFrom(EntryItem::class.java) ||
                    Serializable::class.java.isAssignableFrom(EntryItem::class.java)
                ) {
                    // A key that is present but holds null passes containsKey and then fails the
                    // null check below. Its message therefore differs from the one for a missing
                    // key.
                    __item = bundle.get("item") as EntryItem?
                } else {
                    throw UnsupportedOperationException(
                        EntryItem::class.java.name +
                                " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
                // After this check the compiler treats the value as non-null, which lets it go
                // straight into the constructor.
                if (__item == null) {
                    throw IllegalArgumentException("Argument \"item\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"item\" is missing and does not have an android:defaultValue")
            }
            return ContentFragmentArgs(__item)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ContentFragmentArgs {
            // No class loader is set here, because SavedStateHandle hands back the stored object
            // itself. The assignment to EntryItem? fixes the type read from the handle.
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
                // A missing key always throws, since this argument has no fallback value.
                throw IllegalArgumentException("Required argument \"item\" is missing and does not have an android:defaultValue")
            }
            return ContentFragmentArgs(__item)
        }
    }
}
