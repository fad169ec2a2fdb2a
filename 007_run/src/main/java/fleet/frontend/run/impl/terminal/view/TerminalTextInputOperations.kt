/*
 * Connects a terminal to the window system's text input protocol. The property holder has no
 * properties, and each command is implemented inline in the command executor. The location query
 * places the input method popup near the primary caret. handleEvent passes the text being composed
 * to the UI callback and sends committed text into the terminal input channel as UTF-8 bytes. The
 * other queries report no selection and no committed text.
 */
package fleet.frontend.run.impl.terminal.view

import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.DpRect
import androidx.compose.ui.unit.dp
import fleet.rpc.core.Blob
import java.text.AttributedCharacterIterator
import java.text.AttributedString
import kotlinx.coroutines.channels.SendChannel
import noria.ui.components.editor.EditorData
import noria.ui.components.editor.EditorViewport
import noria.ui.core.toWindowManagementPoint
import noria.windowManagement.api.CommandExecutor
import noria.windowManagement.api.Event
import noria.windowManagement.api.InputMethodEvent
import noria.windowManagement.api.Point
import noria.windowManagement.api.PropertyHolder
import noria.windowManagement.api.TextInputOperations
import noria.windowManagement.api.letIfIs
import noria.windowManagement.extensions.FleetUtilCommandExecutor
import noria.windowManagement.extensions.FleetUtilPropertyHolder
import noria.windowManagement.extensions.TextInputOperationsCommands
import noria.windowManagement.extensions.committedText
import noria.windowManagement.extensions.composedText
import noria.windowManagement.extensions.implement
import noria.windowManagement.extensions.textChanged

internal class TerminalTextInputOperations(
  editorData: EditorData,
  viewport: EditorViewport,
  parentBounds: DpRect,
  scale: Float,
  updateComposableText: (String) -> Unit,
  input: SendChannel<Blob>
) : TextInputOperations,
  PropertyHolder<TextInputOperations> by FleetUtilPropertyHolder({},
  ),
  CommandExecutor<TextInputOperations> by FleetUtilCommandExecutor({
    // The argument is ignored. The caret offset comes from the first aux caret's primary caret, or
    // 0 when there are no carets.
    implement(TextInputOperationsCommands.getTextLocation) { _: Long? ->
      val initialOffset = editorData.auxCarets.firstOrNull()?.primaryCaret?.offset ?: 0

      // The input method popup is placed one line below the primary caret.
      val initialPointOffset = viewport.offsetToPoint(initialOffset) ?: DpOffset.Zero
      // If offsetToPoint returns null, the popup is anchored at the zero offset instead.
      val lineDelta = DpOffset(0.dp, viewport.lineHeight)

      // Adding the parent's left and top moves the point from editor-relative to parent
      // coordinates. For example, a caret at (40, 20) with line height 16 and parent at (100, 50)
      // gives (140, 86) dp.
      val point = initialPointOffset + lineDelta + DpOffset(parentBounds.left, parentBounds.top)
      // The point is converted from dp to window-management units using the captured scale.
      point.toWindowManagementPoint(scale)
    }
    // No screen point is mapped to a text offset.
    implement(TextInputOperationsCommands.getLocationOffset) { _: Point ->
      null
    }
    implement(TextInputOperationsCommands.getInsertPositionOffset) { _: Unit ->
      0
    }
    // The terminal exposes no committed text to the input method, so an empty iterator is
    // returned.
    implement(TextInputOperationsCommands.getCommittedText) { _: Pair<LongRange, Array<AttributedCharacterIterator.Attribute>?> ->
      AttributedString("").iterator
    }
    implement(TextInputOperationsCommands.getCommittedTextLength) { _: Unit ->
      0
    }
    implement(TextInputOperationsCommands.cancelLatestCommittedText) { _: Array<AttributedCharacterIterator.Attribute> ->
      null
    }
    implement(TextInputOperationsCommands.getSelectedText) { _: Array<AttributedCharacterIterator.Attribute>? ->
      AttributedString("").iterator
    }
    // Only text-changed events are handled; other input method events are ignored.
    implement(TextInputOperationsCommands.handleEvent) { event: Event<InputMethodEvent> ->
      event.letIfIs(InputMethodEvent.textChanged) { textChangedEvent ->
        updateComposableText(textChangedEvent.composedText)
        // Empty commits are skipped, so no empty Blob is sent.
        if (textChangedEvent.committedText.isNotEmpty()) {
          // trySend returns immediately instead of suspending the event handler.
          input.trySend(
            Blob(
              textChangedEvent.committedText.toByteArray(Charsets.UTF_8)
            )
          )
        }
      }
    }
  }
  )
