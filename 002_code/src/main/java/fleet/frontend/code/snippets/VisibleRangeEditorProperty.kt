/*
 * EditorVisibleTextRange's editor property, held as a reusable reference value.
 */
package fleet.frontend.code.snippets

import fleet.common.document.EditorVisibleTextRange

private val VisibleRangeEditorProperty = EditorVisibleTextRange::editor
