package media

/** An operation on the media failed for a reason that has no closer error. */
class UnsupportedMediaException(cause: Throwable? = null) : Exception("Unknown media error", cause)
