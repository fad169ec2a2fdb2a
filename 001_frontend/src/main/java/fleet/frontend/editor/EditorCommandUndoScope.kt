/*
 * Singleton EditorMetaKey whose values are typed as UndoScope.
 */
package fleet.frontend.editor

import andel.editor.EditorMetaKey
import andel.undo.UndoScope

internal object EditorCommandUndoScope : EditorMetaKey<UndoScope>
