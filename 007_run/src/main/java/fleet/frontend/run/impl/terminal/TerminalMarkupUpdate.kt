package fleet.frontend.run.impl.terminal

import com.jetbrains.rhizomedb.byEntityType
import fleet.common.run.api.output.EntityWithOutput
import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toPersistentList
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Keeps the markup of the terminal in [stateFlow] up to date while it runs: when its lines change, those from the
 * first changed one on get new parsing results, which the markup worker completes with what the terminals' markup
 * processors find in them; the lines before keep theirs.
 */
internal suspend fun updateTerminalMarkup(outputHolderEntity: EntityWithOutput, stateFlow: MutableStateFlow<TerminalState>) =
  markTerminalLines(outputHolderEntity, stateFlow) { change -> stateFlow.update(change) }

/**
 * [updateTerminalMarkup] for a terminal whose states come as [states] and whose current state [update] changes: the
 * parsing results are set on the current state while its lines are the ones parsed, and the state is set again once
 * the worker has marked new lines, so that a view of it draws their markup.
 */
internal suspend fun markTerminalLines(
  outputHolderEntity: EntityWithOutput,
  states: Flow<TerminalState>,
  update: ((TerminalState) -> TerminalState) -> Unit,
) {
  coroutineScope {
    val tasks = Channel<ParsingTask>(Channel.UNLIMITED)
    launch {
      terminalMarkupWorker(tasks, outputHolderEntity) { byEntityType(TerminalMarkupFactoryEntity::class).map { it.processor } }
    }
    var parsedLines: List<String> = emptyList()
    var results: PersistentList<CompletableDeferred<List<TerminalMarkup>>> = persistentListOf()
    states.collect { state ->
      val lines = state.history + state.screen
      if (lines != parsedLines) {
        val kept = parsedLines.zip(lines).takeWhile { (old, new) -> old == new }.size
        val fresh = List(lines.size - kept) { CompletableDeferred<List<TerminalMarkup>>() }
        if (fresh.isNotEmpty()) {
          tasks.send(ParsingTask(kept.toLong(), lines.size - 1L, state.simpleEditorState.document.text.lines(), fresh))
          launch {
            fresh.awaitAll()
            update { it.withParsingResults(it.parsingResults) }
          }
        }
        results = (results.subList(0, kept) + fresh).toPersistentList()
        parsedLines = lines
      }
      if (state.parsingResults !== results) {
        val marked = results
        update { if (it.history + it.screen == lines) it.withParsingResults(marked) else it }
      }
    }
  }
}
