package fleet.frontend.run.impl.terminal.view

import fleet.compose.foundation.input.InputEvent
import noria.Cell
import noria.ui.components.editor.EditorData

/**
 * Whether the terminal leaves [inputEvent] to the other handlers: while its context menu shows (the menu takes the
 * keys), and always when the terminal takes no input ([isImmutable]: the output of a finished run).
 */
@Suppress("UNUSED_PARAMETER")
internal fun skipProcessingInput(inputEvent: InputEvent, menuVisible: Cell<Boolean>, isImmutable: Boolean, editorData: Cell<EditorData>): Boolean =
  isImmutable || menuVisible.value
