/*
 * Gives a mutable editor its database editor entity, or null when the editor is not a
 * DbMutableEditor.
 */
package fleet.frontend.lang.commenter

import andel.editor.MutableEditor
import fleet.common.document.EditorEntity
import fleet.frontend.editor.DbMutableEditor

private val MutableEditor.dbEditor: EditorEntity?
  get() = (this as? DbMutableEditor)?.dbEditor
