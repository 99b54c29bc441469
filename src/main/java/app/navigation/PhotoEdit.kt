package app.navigation

import kotlinx.serialization.Serializable

/** Arguments of the route photo_edit/{photoUri}, read with toRoute: the photo's URI, URL-encoded into the path. */
@Serializable
data class PhotoEdit(val photoUri: String)
