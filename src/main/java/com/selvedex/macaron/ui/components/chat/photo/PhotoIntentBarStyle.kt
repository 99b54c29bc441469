/*
 * Lists the two styles a photo intent bar can take: gallery or camera.
 */
package com.selvedex.macaron.ui.components.chat.photo

enum class PhotoIntentBarStyle { GALLERY, CAMERA }
