package fleet.frontend.editor

import andel.editor.EditorCommandType
import andel.editor.MutableEditor
import com.jetbrains.rhizomedb.ChangeScope

/**
 * Runs [f] as a command of [type] on the live editor behind this search editor, in the change of the
 * calling scope.
 */
context(changeScope: ChangeScope)
internal fun TextSearchEditor.mutate(type: EditorCommandType, f: MutableEditor.() -> Unit) {
  mutate(changeScope, type) { editor -> editor.f() }
}
