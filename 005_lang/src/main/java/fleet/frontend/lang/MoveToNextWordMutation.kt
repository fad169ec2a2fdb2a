/*
 * Mutation that moves carets to the next word without selecting, using the camel-humps setting
 * looked up for the entity's document.
 */
package fleet.frontend.lang

import andel.editor.MutableEditor
import fleet.common.document.EditorEntity
import fleet.frontend.document.querySettingsKey
import fleet.frontend.editor.EditorSettingsKeys

internal class MoveToNextWordMutation(
    private val editorEntity: EditorEntity?
) : (MutableEditor) -> Unit {
  override fun invoke(editor: MutableEditor) {
    // A null entity gives a null document, and querySettingsKey picks the value.
    val honorCamelHumps: Boolean = querySettingsKey(EditorSettingsKeys.honorCamelHumps, editorEntity?.document)
    // False means plain movement with no selection.
    editor.moveToNextWord(
        honorCamelHumps,
        false
    )
  }
}
