/*
 * Feeds terminal commands through a channel to FleetTerminalRenderer.updateDataState running on
 * Dispatchers.Default, then reads the parsing results it keeps in the state cell. A URL in the
 * history must be marked at its offset. After a screen-only update, the history line's result must
 * be the same object while the screen line's is new.
 */
package fleet.frontend.run.impl.terminal

import fleet.common.run.api.RunNodeEntity
import fleet.common.run.api.RunNodeStatus
import fleet.common.run.api.StdinCommand
import fleet.common.run.api.TerminalCommand
import fleet.frontend.FrontendPlugin
import fleet.frontend.run.impl.RunPlugin
import fleet.frontend.run.impl.terminal.view.convertParsingResultsToMarkup
import fleet.kernel.change
import fleet.kernel.plugins.PluginHost
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import noria.stateCellNoRemember
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertSame

class TerminalLineMarkupTest {
  @Test
  fun `the terminal's output lines are marked as they come, a line that did not change keeping its markup`() = runBlocking {
    PluginHost.load(FrontendPlugin())
    PluginHost.load(RunPlugin())
    val runNode = change { new(RunNodeEntity::class) { title = "run"; status = RunNodeStatus.RUNNING } }
    // An unlimited buffer lets send return at once, even before the renderer reads.
    val output = Channel<List<TerminalCommand>>(Channel.UNLIMITED)
    val cell = stateCellNoRemember(null) { FleetTerminalRenderer.initDataState(runNode) }
    val renderer = launch(Dispatchers.Default) { FleetTerminalRenderer.updateDataState(runNode, Channel<StdinCommand>(), output, cell) }
    // Polls every 20 ms until the state matches and every parsing result has completed, so markup
    // is read only after parsing has finished. After 20 seconds the timeout fails the test.
    suspend fun markedWhen(test: (TerminalState) -> Boolean): TerminalState = withTimeout(20_000) {
      while (!(test(cell.value) && cell.value.parsingResults.all { it.isCompleted })) delay(20)
      cell.value
    }
    try {
      val url = "https://example.com/docs"
      output.send(listOf(TerminalCommand.AppendHistory("see $url"), TerminalCommand.UpdateScreen(listOf("$ "))))
      val first = markedWhen { it.parsingResults.size == 2 }
      val text = first.simpleEditorState.document.text
      val links = convertParsingResultsToMarkup(0L, text.charsCount(), text.lines(), first.parsingResults).asIterable().map { it.from to it.to }
      // The link starts after "see " at 4 and runs for the 24 characters of the URL, giving the
      // range 4 to 28.
      assertEquals(listOf(4L to 4L + url.length), links)

      output.send(listOf(TerminalCommand.UpdateScreen(listOf("$ ls"))))
      // The identity check (!==) waits until the screen line has been parsed again into a new
      // result object.
      val second = markedWhen { it.screen == listOf("$ ls") && it.parsingResults.size == 2 && it.parsingResults[1] !== first.parsingResults[1] }
      // The history line did not change, so its result object is kept rather than parsed again.
      assertSame(first.parsingResults[0], second.parsingResults[0])
    }
    finally {
      // runBlocking waits for its child coroutines, so the renderer is cancelled here even when an
      // assertion has failed.
      renderer.cancel()
    }
  }
}
