/*
 * Outcome of a completion check: run after a delay, or Ignore.
 */
package fleet.frontend.code.completion

internal sealed class CompletionDecision {
    data class RunAfterDelay(val delay: Long, val killExisting: Boolean): CompletionDecision()
    data object Ignore : CompletionDecision()
}
