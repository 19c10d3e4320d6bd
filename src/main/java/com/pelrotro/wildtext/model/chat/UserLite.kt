/*
 * Maps a chat user summary from JSON keys through Gson and makes it Parcelable. Each nullable Int
 * is written as a presence flag, 1 followed by the value or a lone 0, and strings are written
 * directly. The parcel constructor reads back the same sequence.
 */
package com.pelrotro.wildtext.model.chat

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class UserLite(
	@SerializedName("uuid")
	var uuid: Int? = null,

	@SerializedName("name")
	var name: String? = null,

	@SerializedName("imageUrl")
	var imageUrl: String? = null,

	@SerializedName("level")
	var level: Int? = null
) : Parcelable {

	/**
	 * Reads in exactly the order writeToParcel writes: a flag and value for uuid, then name,
	 * imageUrl, and a flag and value for level. For example, uuid 7 arrives as the ints 1, 7 and a
	 * null uuid as a single 0, so reordering either side corrupts every later field.
	 */
	constructor(parcel: Parcel) : this(
		if (parcel.readInt() == 0) null else parcel.readInt(),
		parcel.readString(),
		parcel.readString(),
		if (parcel.readInt() == 0) null else parcel.readInt()
	)

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		uuid?.let {
			parcel.writeInt(1)
			parcel.writeInt(it)
		} ?: run {
			parcel.writeInt(0)
		}
		parcel.writeString(name)
		parcel.writeString(imageUrl)
		level?.let {
			parcel.writeInt(1)
			parcel.writeInt(it)
		} ?: run {
			parcel.writeInt(0)
		}
	}

	override fun describeContents(): Int {
		return 0
	}

	/**
	 * Android finds the creator through a static field called CREATOR, so the companion object
	 * carries that name.
	 */
	companion object CREATOR : Parcelable.Creator<UserLite> {
		override fun createFromParcel(parcel: Parcel): UserLite {
			return UserLite(parcel)
		}

		override fun newArray(size: Int): Array<UserLite?> {
			return arrayOfNulls(size)
		}
	}

}
