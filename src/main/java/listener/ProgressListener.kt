package listener

/** Told of progress at a position. */
interface ProgressListener {
    fun onProgress(index: Int, slideOffset: Float)
}
