package fleet.frontend.run.impl.terminal

import andel.text.TextLine
import andel.text.TextRange
import fleet.api.FileAddress
import fleet.api.FileDescriptor
import fleet.api.ProtocolPath
import fleet.api.SourcePosition
import fleet.frontend.layout.ShowOpts
import fleet.frontend.layout.lastFocusedWindow
import fleet.frontend.localHost
import fleet.frontend.navigation.navigate
import fleet.frontend.run.api.terminal.TerminalMarkupData
import fleet.frontend.run.api.terminal.TerminalMarkupOnClickPopup
import fleet.frontend.run.api.terminal.TerminalMarkupProcessor
import noria.model.Propagate
import noria.model.editorScheme

/**
 * Marks absolute file paths in terminal output, with an optional ":line" or ":line:column" after them, and
 * opens the file there on a click.
 */
class GenericFileRefProcessor : TerminalMarkupProcessor {
  companion object {
    private val FILE_REF_PATTERN = Regex("(?<![\\w/.])(/[\\w.\\-+@]+(?:/[\\w.\\-+@]+)*\\.\\w+)(?::(\\d+)(?::(\\d+))?)?")
  }

  override fun produceMarkupForLine(line: TextLine): List<TerminalMarkupData> =
    if (!line.asCharSequence().contains('/')) emptyList()
    else FILE_REF_PATTERN.findAll(line.asCharSequence()).map { match ->
      TerminalMarkupData(range = TextRange(match.range.first.toLong(), match.range.last + 1L),
                         markStyleId = editorScheme.alwaysVisibleLink)
    }.toList()

  override suspend fun onClick(popup: TerminalMarkupOnClickPopup, line: TextLine, targetRange: TextRange): Propagate {
    val ref = line.asCharSequence().subSequence(targetRange.start.toInt(), targetRange.end.toInt()).toString()
    val match = FILE_REF_PATTERN.matchEntire(ref) ?: return Propagate.CONTINUE
    val host = localHost() ?: return Propagate.CONTINUE
    val file = FileDescriptor.Address(FileAddress(host.hostId, ProtocolPath.of(match.groupValues[1], host.os)))
    // Without a line number the file opens where it opens by default; lines and columns count from 1.
    val lineNumber = match.groupValues[2].toIntOrNull()
    val location = if (lineNumber == null) file else SourcePosition(file, lineOffset(file, lineNumber, match.groupValues[3].toIntOrNull()))
    val window = lastFocusedWindow()
    navigate(location, ShowOpts(requestFocus = true, activate = true, tabGroup = window.mainPanel.active, window = window))
    return Propagate.STOP
  }

  /** The offset of [line]:[column] in the file as it is on disk; 0 when it cannot be read. */
  private fun lineOffset(file: FileDescriptor.Address, line: Int, column: Int?): Long {
    val text = runCatching { java.io.File(file.fileAddress.path.toString()).readText() }.getOrNull() ?: return 0L
    var offset = 0
    repeat(line - 1) {
      val next = text.indexOf('\n', offset)
      if (next < 0) return offset.toLong()
      offset = next + 1
    }
    return (offset + ((column ?: 1) - 1).coerceAtLeast(0)).toLong().coerceAtMost(text.length.toLong())
  }
}
