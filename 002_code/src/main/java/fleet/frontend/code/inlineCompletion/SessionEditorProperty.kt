/*
 * Holds the editor reference property used to look up completion sessions.
 */
package fleet.frontend.code.inlineCompletion

import fleet.frontend.code.completion.CompletionSessionEntity

internal object SessionEditorProperty {
  val property = CompletionSessionEntity::editor
}
