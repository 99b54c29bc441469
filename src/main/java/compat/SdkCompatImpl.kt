package compat

/** Platform helper picked by API level; [kind] names the variant (21 on API 28 and above, 22 below). */
class SdkCompatImpl(@JvmField val kind: Int)
