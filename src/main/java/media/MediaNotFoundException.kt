package media

/** The file or directory at [path] does not exist. */
class MediaNotFoundException(val path: String, cause: Throwable? = null) :
    Exception("No file or directory at $path", cause)
