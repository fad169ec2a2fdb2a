/*
 * Completion undo groups take the base attributes, a description that falls back to a fixed text
 * when null, and a merge key made from sessionId.
 */
package fleet.frontend.code.completion

import andel.undo.UndoGroupAttributes
import fleet.common.document.BackendUndoGroupKey
import fleet.util.UID

class CompletionUndoGroupKey(val description: String? = null,
                             val sessionId: UID) : BackendUndoGroupKey() {
  override fun toAttributes(): UndoGroupAttributes =
    super.toAttributes().with(UndoGroupAttributes.description, description ?: "Codeinsight completion")
      .with(UndoGroupAttributes.mergeKey, sessionId.toString())
}
