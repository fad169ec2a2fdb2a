/*
 * Callback that reads the editor entity through the given requirement and, inside a mutation,
 * selects the word using the honorCamelHumps setting looked up for that entity's document.
 */
package fleet.frontend.lang

import fleet.common.document.EditorEntity
import fleet.frontend.actions.EditorPerformScope
import fleet.frontend.document.querySettingsKey
import fleet.frontend.editor.EditorSettingsKeys
import noria.model.Requirement

internal class SelectWordCallback(private val editorEntityKey: Requirement<EditorEntity>) : (EditorPerformScope) -> Unit {
  override fun invoke(scope: EditorPerformScope) {
    val entity = scope.getValue(editorEntityKey)
    scope.mutate {
      selectWord(querySettingsKey(EditorSettingsKeys.honorCamelHumps, entity?.document))
    }
  }
}
