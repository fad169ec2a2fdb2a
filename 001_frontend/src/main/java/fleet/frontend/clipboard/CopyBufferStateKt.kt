/*
 * Writes copied text to the system clipboard and records it in a single copy buffer entity that
 * keeps recent distinct entries newest first. The list variant also stores a multi-caret format,
 * so each caret's text can be pasted back separately.
 */
@file:JvmName("CopyBufferStateKt")

package fleet.frontend.clipboard

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.byEntityType
import fleet.api.Os
import fleet.api.lineSeparator
import fleet.kernel.change
import fleet.util.toOsLineEndings
import fleet.util.normalizeLineEndings
import fleet.util.toBifurcan
import noria.windowManagement.api.Clipboard
import noria.windowManagement.api.ClipboardEntry
import noria.windowManagement.api.WindowManager
import noria.windowManagement.extensions.TEXT
import noria.windowManagement.extensions.serializableClipboardEntry
import noria.windowManagement.extensions.serializableFormat
import noria.windowManagement.extensions.setContent
import noria.windowManagement.extensions.clipboard
import noria.windowManagement.extensions.SerializableClipboardFormat

/**
 * Maximum number of entries kept in the copy buffer.
 */
private const val historySize: Int = 25

val Clipboard.MULTI_CARET: SerializableClipboardFormat<MultiCaretClipboardContent>
  get() = serializableFormat("application/fleet-multi-caret", MultiCaretClipboardContent.serializer())

suspend fun putToClipboard(windowManager: WindowManager, textList: List<String>) {
  // An empty list writes nothing, so the clipboard keeps its previous content.
  if (textList.isEmpty()) return

  val forCopyBuffer = textList.map { it.toOsLineEndings() }
  // Plain-text fallback: the caret texts joined by the local OS line separator.
  val plain = forCopyBuffer.joinToString(separator = Os.local().lineSeparator)

  val clipboard = windowManager.clipboard
  clipboard.setContent(
    serializableClipboardEntry(clipboard.MULTI_CARET, MultiCaretClipboardContent(forCopyBuffer)),
    ClipboardEntry(clipboard.TEXT, plain)
  )

  change {
    // The buffer stores the normalized form, so the same text copied with different line endings
    // lands on one entry.
    addToCopyBuffer(plain.normalizeLineEndings())
  }
}

suspend fun putToClipboard(windowManager: WindowManager, text: String) {
  val forCopyBuffer = text.toOsLineEndings()

  val clipboard = windowManager.clipboard
  clipboard.setContent(ClipboardEntry(clipboard.TEXT, forCopyBuffer))

  change {
    addToCopyBuffer(forCopyBuffer.normalizeLineEndings())
  }
}

private fun ChangeScope.addToCopyBuffer(text: String) {
  // At most one copy buffer entity is expected; more than one is an error
  var single: CopyBufferState? = null
  var found = false
  for (element in byEntityType(CopyBufferState::class)) {
    require(!found) { "Collection contains more than one matching element: $single, $element" }
    single = element
    found = true
  }

  // On first use, creates the entity with an empty list.
  val copyBufferState: CopyBufferState = single ?: new(CopyBufferState::class) {
    this.content = fleet.util.bifurcan.List.of()
  }

  // A repeated text moves to the front instead of being duplicated, then the list is cut to
  // historySize. For example, content [b, a] plus "a" becomes [a, b].
  copyBufferState.content.toMutableList().apply {
    val index = indexOf(text)
    if (index >= 0) {
      removeAt(index)
    }

    add(0, text)
  }.take(historySize).apply {
    copyBufferState.content = toBifurcan()
  }
}
