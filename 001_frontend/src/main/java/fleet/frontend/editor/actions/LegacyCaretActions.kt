package fleet.frontend.editor.actions

import andel.editor.TransientEditor
import fleet.frontend.editor.typing.BackspaceHandler
import fleet.frontend.editor.typing.TypingHandler

/**
 * What the legacy typing path runs for each caret: the chained [handler] (the last of
 * [filteredHandlers], with the others behind it) types [char].
 */
internal fun legacyTypingHandlerCaretAction(
  handler: TypingHandler,
  char: Char,
  filteredHandlers: List<TypingHandler>,
): suspend TransientEditor.() -> Unit = {
  with(handler) { handleTyping(currentCaret, char) }
}

/**
 * What the legacy delete path runs for each caret: the chained [handler] deletes in [deleteDirection].
 */
internal fun legacyDeleteCaretAction(
  deleteDirection: DeleteDirection,
  handler: BackspaceHandler,
): suspend TransientEditor.() -> Unit = {
  with(handler) { handleDelete(currentCaret, backward = deleteDirection == DeleteDirection.BACKWARD) }
}
