/*
 * Finds URL-like spans in a terminal line and marks each one with the always-visible link style. A
 * click opens the clicked span's text as a URL through the window manager and stops propagation. A
 * cheap substring check runs before the regex, so most lines skip matching entirely.
 */
package fleet.frontend.run.impl.terminal

import andel.text.TextLine
import andel.text.TextRange
import fleet.frontend.run.api.terminal.TerminalMarkupData
import fleet.frontend.run.api.terminal.TerminalMarkupProcessor
import noria.NoriaContext
import noria.StateCell
import noria.model.Propagate
import noria.model.editorScheme
import noria.windowManagement.extensions.openUrl
import noria.windowManagement.extensions.windowManager
import kotlin.text.Regex

class UrlProcessor : TerminalMarkupProcessor {
  companion object {
    private val URL_PATTERN =
      Regex("\\b(mailto:|(news|(ht|f)tp(s?))://|((?<![\\p{L}0-9_.])(www\\.)))[-A-Za-z0-9+$&@#/%?=~_|!:,.;]*[-A-Za-z0-9+$&@#/%=~_|]")

    /**
     * This is only a prefilter: it returns true whenever a scheme marker appears, and the regex
     * still decides what counts as a real match.
     */
    fun canContainUrl(line: CharSequence): Boolean = line.contains("mailto:") || line.contains("://") || line.contains("www.")
  }

  override fun produceMarkupForLine(line: TextLine): List<TerminalMarkupData> =
    if (!canContainUrl(line.asCharSequence()))
      emptyList()
    else mutableListOf<TerminalMarkupData>().apply {
      for (match in URL_PATTERN.findAll(line.asCharSequence())) {
        add(TerminalMarkupData(
          range = TextRange(match.range),
          markStyleId = editorScheme.alwaysVisibleLink
        ))
      }
    }

  override suspend fun onClick(popup: StateCell<(NoriaContext) -> Unit>, line: TextLine, targetRange: TextRange): Propagate {
    // Markup ranges come from matches on this same line, so the substring is exactly the marked
    // text.
    windowManager().openUrl(line.subSequence(targetRange.start, targetRange.end).toString())
    return Propagate.STOP
  }
}
