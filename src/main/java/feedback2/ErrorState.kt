/*
 * Submission failure state that carries a message and prints as Error(message=...).
 */
package feedback2


data class ErrorState(val message: String) : ProjectSubmissionState() {
    override fun toString(): String = "Error(message=$message)"
}
