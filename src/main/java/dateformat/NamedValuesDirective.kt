package dateformat

import accessor.ValueAccessor

/** A field stored through [accessor]; stored numbers start at [offset]. */
class NamedField(@JvmField val accessor: ValueAccessor, @JvmField val offset: Int)

/** A format directive whose field is written as one of [values], by position. */
class NamedValuesDirective(@JvmField val field: NamedField, @JvmField val values: List<String>)
