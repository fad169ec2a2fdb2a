package fleet.frontend.run.api.terminal

import andel.text.TextLine
import andel.text.TextRange
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import fleet.common.run.api.output.EntityWithOutput
import fleet.compose.theme.TestDataKeys
import fleet.compose.theme.components.UiText
import fleet.frontend.run.impl.terminal.TerminalMarkupFactoryEntity
import fleet.kernel.plugins.ContributionScope
import noria.NoriaContext
import noria.StateCell
import noria.model.Propagate
import noria.model.components.editor.TextAttributesKey
import noria.ui.composeContent
import noria.ui.withModifier

/**
 * A marked range of one terminal line (relative to the line's start), drawn with [markStyleId]; on overlaps the
 * higher [priority] wins.
 */
data class TerminalMarkupData(
  val range: TextRange,
  val markStyleId: TextAttributesKey,
  val priority: Int = 0,
) {
  val textRange: TextRange get() = range
}

/**
 * The popup a click on marked terminal text may open: what it shows, or nothing while it is hidden.
 */
typealias TerminalMarkupOnClickPopup = StateCell<(NoriaContext) -> Unit>

/** Shows [content] in the popup. */
fun TerminalMarkupOnClickPopup.setRenderer(content: @Composable NoriaContext.() -> Unit) {
  value = { ctx -> ctx.composeContent(body = content) }
}

/** Shows [content] in the popup, laid out with the modifier that [modifier] makes. */
fun TerminalMarkupOnClickPopup.setRenderer(modifier: Modifier.() -> Modifier, content: @Composable NoriaContext.() -> Unit) {
  value = { ctx -> ctx.withModifier(Modifier.modifier()) { content() } }
}

/** Closes the popup. */
fun TerminalMarkupOnClickPopup.hide() {
  value = {}
}

/** Shows [message] in the popup while [body] runs, and answers what [body] does. */
suspend fun <T> TerminalMarkupOnClickPopup.withProgressMessage(message: String, body: suspend () -> T): T {
  setRenderer { UiText(message) }
  return body()
}

/** The test data of the list of places a stack trace line may stand for: each row's focus under its number and text. */
object StacktraceMarkupPopupTestKeys : TestDataKeys("run.terminal.stacktrace.popup") {
  val variants: TestDataKeys = TestDataKeys(path("variants"))
}

/** The look of a popup that a terminal link fills with a list. */
fun Modifier.filledTerminalPopupModifier(): Modifier = padding(vertical = 2.dp)

/**
 * Finds what to mark on each line of a terminal's output (links, file references, stack frames) and handles a
 * click on it.
 */
interface TerminalMarkupProcessor {
  fun produceMarkupForLine(line: TextLine): List<TerminalMarkupData>

  /** The markup of [line] of [outputHolder]'s output; null for text that is not a terminal's. */
  fun produceMarkupForLine(line: TextLine, outputHolder: EntityWithOutput?): List<TerminalMarkupData> =
    produceMarkupForLine(line)

  suspend fun onClick(popup: TerminalMarkupOnClickPopup, line: TextLine, targetRange: TextRange): Propagate

  suspend fun onClick(popup: TerminalMarkupOnClickPopup, line: TextLine, targetRange: TextRange, outputHolder: EntityWithOutput?): Propagate =
    onClick(popup, line, targetRange)
}

/**
 * Adds a markup processor to every terminal; [factory] makes a fresh processor for each parse.
 */
fun ContributionScope.terminalMarkupProcessor(factory: () -> TerminalMarkupProcessor) {
  new(TerminalMarkupFactoryEntity) {
    it[TerminalMarkupFactoryEntity.factoryAttr] = factory
  }
}
