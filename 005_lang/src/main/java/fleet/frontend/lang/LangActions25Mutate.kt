/*
 * Deletes the word ahead of the cursor, reading the honorCamelHumps editor setting for the
 * entity's document to decide how words are split.
 */
package fleet.frontend.lang

import andel.editor.MutableEditor
import fleet.common.document.EditorEntity
import fleet.frontend.document.querySettingsKey
import fleet.frontend.editor.EditorSettingsKeys

internal class LangActions25Mutate(private val editorEntity: EditorEntity?) : (MutableEditor) -> Unit {
  override fun invoke(editor: MutableEditor) {
    // When editorEntity is null, the settings lookup receives a null document.
    editor.deleteWordForward(
      querySettingsKey(EditorSettingsKeys.honorCamelHumps, editorEntity?.document)
    )
  }
}
