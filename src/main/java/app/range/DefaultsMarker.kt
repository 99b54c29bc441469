package app.range

import kotlin.jvm.internal.DefaultConstructorMarker

// Holder without members; it is only created through the default-constructor marker.
class DefaultsMarker(@Suppress("UNUSED_PARAMETER") marker: DefaultConstructorMarker?)
