/*
 * Pairs the chosen photos with their accompanying text as one value for submission.
 */
package app.chat.intent

data class PhotoSubmitData(val photos: List<PhotoData>, val text: String)
