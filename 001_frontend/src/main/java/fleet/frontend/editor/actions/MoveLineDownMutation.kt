/*
 * Delegates directly to moveLinesDown on the given MutableEditor.
 */
package fleet.frontend.editor.actions

import andel.editor.MutableEditor

internal fun MoveLineDownMutation(editor: MutableEditor) = editor.moveLinesDown()
