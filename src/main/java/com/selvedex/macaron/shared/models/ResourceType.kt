/*
 * Kinds a referenced resource can be; kotlinx serialization encodes each by its constant name.
 */
package com.selvedex.macaron.shared.models

import kotlinx.serialization.Serializable

@Serializable
enum class ResourceType {
    PROJECT,
    DOCUMENT,
    IMAGE,
    LINK,
    FILE,
}
