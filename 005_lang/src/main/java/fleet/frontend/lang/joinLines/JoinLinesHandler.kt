package fleet.frontend.lang.joinLines

import andel.editor.MutableEditor
import andel.editor.TransientEditor

/**
 * Language-specific Join Lines: given the line break about to be deleted (from [beforeBreakOffset],
 * the end of the upper line, to [afterBreakOffset], the start of the lower one), a handler may do the
 * join itself.
 */
interface JoinLinesHandler {
  fun isApplicableFor(editor: MutableEditor): Boolean = true

  /** True when this handler joined the lines; false leaves the break to the next handler. */
  suspend fun TransientEditor.beforeBreaksDeletion(beforeBreakOffset: Long, afterBreakOffset: Long): Boolean
}
