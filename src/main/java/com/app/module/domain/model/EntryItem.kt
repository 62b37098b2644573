/*
 * Carries one content entry with optional media and text fields and flattens it into an Android
 * Parcel so it can be passed between components. writeToParcel writes the fields in a fixed order,
 * and the Parcel constructor reads them back in that same order. CREATOR hands both to the
 * Parcelable framework.
 */
package com.app.module.domain.model

import android.os.Parcel
import android.os.Parcelable

data class EntryItem(
    override val id: Int = 0,
    override val title: String,
    override val audio: String? = null,
    val image: String? = null,
    val description: String? = null,
    val video: String? = null,
    override val content: String? = null,
    override val category: String? = null,
    override var favorite: String? = null,
    override val isSection: Boolean = false,
    override val table: TABLE = TABLE.LESSON
) : Base, Item, Parcelable {
    /**
     * Each read must match the write order in writeToParcel field for field; a null title or table
     * name makes the !! assertions throw.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt() != 0,
        TABLE.valueOf(parcel.readString()!!)
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(title)
        parcel.writeString(audio)
        parcel.writeString(image)
        parcel.writeString(description)
        parcel.writeString(video)
        parcel.writeString(content)
        parcel.writeString(category)
        parcel.writeString(favorite)
        // The boolean travels as the int 1 or 0, and the constructor turns any nonzero value back
        // into true.
        parcel.writeInt(if (isSection) 1 else 0)
        // The table is written by its constant name, and TABLE.valueOf throws if the name read
        // back matches no constant.
        parcel.writeString(table.name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<EntryItem> {
        override fun createFromParcel(parcel: Parcel): EntryItem {
            return EntryItem(parcel)
        }

        override fun newArray(size: Int): Array<EntryItem?> {
            return arrayOfNulls(size)
        }
    }
}
