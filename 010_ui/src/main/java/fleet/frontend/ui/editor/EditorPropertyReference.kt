/*
 * Exposes a getter for a reference to the editor property of ProblemsViewEntity.
 */
package fleet.frontend.ui.editor

import fleet.frontend.editor.components.ProblemsViewEntity

private val editorPropertyReference
  get() = ProblemsViewEntity::editor
