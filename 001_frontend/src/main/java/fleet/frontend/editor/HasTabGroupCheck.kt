/*
 * True only when the editor's layout has an owner tab inside a tab group.
 */
package fleet.frontend.editor

import fleet.common.document.EditorEntity
import fleet.frontend.layout.tabGroup

private class HasTabGroupCheck(val editor: EditorEntity) : () -> Boolean {
  override fun invoke(): Boolean = editor.layout?.ownerTab()?.tabGroup != null
}
