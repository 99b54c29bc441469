package com.selvedex.macaron.shared.models

import android.os.Parcel
import android.os.Parcelable

/**
 * Parcelable so it can travel in a Bundle; filePath may be null.
 */
data class ImageInfoItem(
    val imageUrl: String,
    val filePath: String?,
    val imageWidth: Int,
    val imageHeight: Int,
    val isUploading: Boolean = false
) : Parcelable {
    // The creator Android looks up through the static CREATOR field; ImageListItem also calls it
    // directly for each image it reads back.
    companion object CREATOR : Parcelable.Creator<ImageInfoItem> {
        override fun createFromParcel(parcel: Parcel): ImageInfoItem {
            // Read in the order writeToParcel writes; filePath is the one field that may be null.
            val imageUrl = parcel.readString()!!
            val filePath = parcel.readString()
            val imageWidth = parcel.readInt()
            val imageHeight = parcel.readInt()
            val isUploading = parcel.readInt() != 0
            return ImageInfoItem(imageUrl, filePath, imageWidth, imageHeight, isUploading)
        }

        override fun newArray(size: Int): Array<ImageInfoItem?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(imageUrl)
        parcel.writeString(filePath)
        parcel.writeInt(imageWidth)
        parcel.writeInt(imageHeight)
        parcel.writeInt(if (isUploading) 1 else 0)
    }
}
