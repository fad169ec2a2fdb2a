/*
 * Exposes a function that returns the editor held by a popup.
 */
package fleet.frontend.ui.editor

import fleet.common.document.EditorEntity
import fleet.frontend.editor.components.EditorPopupEntity

val popupEditor: (EditorPopupEntity) -> EditorEntity = EditorPopupEntity::editor
