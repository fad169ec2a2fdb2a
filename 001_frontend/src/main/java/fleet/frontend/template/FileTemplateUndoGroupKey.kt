/*
 * Undo key that labels template edits "Apply File Template" and gives them the merge key
 * undo.file.template.
 */
package fleet.frontend.template

import andel.undo.UndoGroupAttributes
import andel.undo.UndoGroupKey

internal class FileTemplateUndoGroupKey : UndoGroupKey {
  override fun toAttributes(): UndoGroupAttributes =
    UndoGroupAttributes
      .with(UndoGroupAttributes.description, "Apply File Template")
      .with(UndoGroupAttributes.mergeKey, "undo.file.template")
}
