package com.selvedex.macaron.shared.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelable so it can travel in a Bundle; filePath may be null.
 */
@Parcelize
data class ImageInfoItem(
    val imageUrl: String,
    val filePath: String?,
    val imageWidth: Int,
    val imageHeight: Int,
    val isUploading: Boolean = false
) : Parcelable
