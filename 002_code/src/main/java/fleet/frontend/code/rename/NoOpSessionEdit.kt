/*
 * Edit callback for a mutable editor that makes no changes.
 */
package fleet.frontend.code.rename

import andel.editor.MutableEditor

private object NoOpSessionEdit : (MutableEditor) -> Unit {
  override fun invoke(editor: MutableEditor) = Unit
}
