/*
 * Carries completion text and whether the first suggested item should be selected.
 */
package fleet.frontend.filetree

data class PathCompletionCommand(
  val text: String,
  val selectFirstItem: Boolean,
)
