/*
 * Applies the selectAll navigation through navigateAllCarets, passing no second argument.
 */
package fleet.frontend.editor.actions

import andel.editor.MutableEditor
import noria.model.components.editor.navigateAllCarets
import noria.model.components.editor.selectAll

internal fun SelectAllMutation(editor: MutableEditor) = editor.navigateAllCarets(selectAll)
