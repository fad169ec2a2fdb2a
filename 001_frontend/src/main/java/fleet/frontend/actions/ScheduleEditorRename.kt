/*
 * Looks up typed text for an editor callback and passes it to scheduleRenameIfNeeded.
 */
package fleet.frontend.actions

import fleet.common.document.EditorEntity

import noria.model.Requirement

suspend fun scheduleEditorRename(
  hackyRenamer: HackyRenamerEntity,
  editorEntity: EditorEntity,
  editorCallbackReceiver: EditorCallbackScope,
  typedTextKey: Requirement<String>,
) {
  // A null lookup falls back to an empty string.
  hackyRenamer.scheduleRenameIfNeeded(
    editorEntity = editorEntity,
    typedText = editorCallbackReceiver.getValue(typedTextKey) ?: ""
  )
}
