/*
 * Always supplies null, meaning no completion result.
 */
package fleet.frontend.filetree

internal object NoCompletionResult : () -> PathCompletionResult? {
  override fun invoke(): PathCompletionResult? = null
}
