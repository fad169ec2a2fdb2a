/*
 * Defines the mutation that applies expandSelectionLine to the given MutableEditor through
 * navigateAllCarets.
 */
package fleet.frontend.editor.actions

import andel.editor.MutableEditor
import noria.model.components.editor.expandSelectionLine
import noria.model.components.editor.navigateAllCarets

internal fun ExpandSelectionLineMutation(editor: MutableEditor) = editor.navigateAllCarets(expandSelectionLine)
