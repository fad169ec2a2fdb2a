/*
 * True when the editor has no layout, or its markup no longer holds a fold with the entity's id.
 */
package fleet.frontend.code.rename

import fleet.frontend.editor.getLayout

internal class FoldMissingCheck(val entity: RenameInputFoldEntity) : () -> Boolean {
  override fun invoke(): Boolean {
    return entity.editor.getLayout()?.editorMarkup?.folds?.findById(entity.foldId) == null
  }
}
