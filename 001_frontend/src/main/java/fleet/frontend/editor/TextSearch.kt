/*
 * Implements editor text search. It builds queries from the caret and the stored history, keeps
 * one search-state entity per session, and runs worker creators in sagas. It splits the document
 * into ranges to scan, keeps known occurrence intervals aligned across edits, and moves carets and
 * selections onto occurrences. Requests enter through runTextSearch or researchAll, or through the
 * edit-driven doSearch, which first shifts known intervals and logs the edits. All of these reach
 * the private doSearch, which either starts a worker creator at once or replaces the single
 * pending one. processOccurrences is the shared matching loop, used both by session workers and by
 * the session-less next/all selection commands.
 */
package fleet.frontend.editor

import andel.EditLog
import andel.editor.*
import andel.intervals.Interval
import andel.intervals.Intervals
import andel.operation.Op
import andel.operation.Operation
import andel.text.*
import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.byEntityType
import com.jetbrains.rhizomedb.exists
import com.jetbrains.rhizomedb.getOrCreate
import com.jetbrains.rhizomedb.lookup
import com.jetbrains.rhizomedb.lookupOne
import fleet.common.document.EditorEntity
import fleet.frontend.actions.actions
import fleet.frontend.document.querySettingsKey
import fleet.frontend.frontendPluginScope
import fleet.frontend.util.bombedCharSequence
import fleet.kernel.change
import fleet.kernel.kernel
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.PluginScope
import fleet.kernel.saga
import fleet.kernel.withEntities
import fleet.util.UID
import fleet.util.async.conflateReduce
import fleet.util.logging.KLoggers
import fleet.util.nextLongValue
import fleet.util.singleOrNullOrThrow
import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.yield
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.transform
import noria.StateCell
import noria.model.components.TextInputData
import noria.model.components.editor.MarkupData
import noria.model.components.editor.TextAttributesKey
import noria.ui.components.TextInputMode
import noria.ui.components.createTextInputData
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import io.lacuna.bifurcan.Set as PersistentSet

internal val logger = KLoggers.logger(TextSearchSessionEntity::class)

/**
 * Expects at most one search session component to point at a given editor; the result is null when
 * the editor has none.
 */
val EditorEntity.searchSession: TextSearchSessionComponentEntity?
  get() = lookup(TextSearchSessionComponentEntity::editor, this).singleOrNullOrThrow()

/**
 * Keeps the flags of the last recorded query and swaps in only the selected text. For example,
 * with last query "foo" (regex on) and selection "bar", the result is "bar" with regex still on.
 */
fun searchQueryForCaret(primaryCaret: Caret, text: Text): TextSearchQuery {
  val baseQuery = lastQuery()
  return if (primaryCaret.hasSelection()) {
    baseQuery.copy(
      text = text.substring(primaryCaret.selection)
    )
  }
  else baseQuery
}

/**
 * With no history entity yet, the fallback is an empty, case-insensitive, literal, non-word query.
 */
private fun lastQuery(): TextSearchQuery =
  byEntityType(TextSearchHistoryEntity::class).singleOrNullOrThrow()?.lastQuery
  ?: TextSearchQuery(text = "", caseSensitive = false, words = false, regex = false)

/**
 * The history entity is created lazily on first write, which is why a ChangeScope is needed; both
 * of its sets start empty.
 */
private fun searchHistory(scope: ChangeScope): TextSearchHistoryEntity =
  byEntityType(TextSearchHistoryEntity::class).singleOrNullOrThrow()
  ?: scope.new(TextSearchHistoryEntity::class) {
    previousQueries = PersistentSet<String>()
    previousReplacements = PersistentSet<String>()
  }

/**
 * The session starts with a zero count and the NOT_STARTED status, and no workers are attached.
 * DocumentLengthDependant(25) becomes a chunk size of 25 percent of the text in rangesFlow.
 */
fun ChangeScope.createEmptyTextSearchSession(
  editor: EditorEntity,
  query: TextSearchQuery,
  mode: SearchMode,
  findInputData: TextInputData,
  replacementInputData: TextInputData,
): TextSearchSessionComponentEntity =
  new(TextSearchSessionComponentEntity::class) {
    this.debugName = "Search"
    this.layer = 0
    this.editor = editor
    this.document = editor.document
    this.query = query
    this.rangeThreshold = TextSearchRangeThreshold.DocumentLengthDependant(25)
    this.totalCount = 0L
    this.mode = mode
    this.findInputData = findInputData
    this.replaceInputData = replacementInputData
    this.searchStatus = TextSearchStatus.NOT_STARTED
  }

/**
 * Rescans the whole document using the editor already recorded in the session's state. It throws
 * from requireNotNull when no state exists yet, because a state cannot be created without an
 * editor.
 */
fun ChangeScope.researchAll(
  searchSession: TextSearchSessionEntity,
  query: TextSearchQuery,
  moveCaret: Boolean,
) {
  val state = requireNotNull(lookupOne(TextSearchStateEntity::searchSession, searchSession)) {
    "No search state for $searchSession: cannot create without editor"
  }
  logger.debug { "Schedule research using last known editor: ${state.lastEditor}" }
  doSearch(
    searchSession = searchSession,
    query = query,
    changeOperation = ChangeSearchOperation.InvalidateResults,
    moveCaret = moveCaret,
  )
}

/**
 * Creates the state on first use, or else overwrites lastEditor with the given editor, before
 * invalidating all results.
 */
fun ChangeScope.researchAll(
  searchSession: TextSearchSessionEntity,
  editor: TextSearchEditor,
  query: TextSearchQuery,
  moveCaret: Boolean,
) {
  logger.debug { "Schedule research using explicit editor: $editor" }
  getOrCreateSearchState(
    searchSession = searchSession,
    editor = editor,
  ).also {
    it.lastEditor = editor
  }
  doSearch(
    searchSession = searchSession,
    query = query,
    changeOperation = ChangeSearchOperation.InvalidateResults,
    moveCaret = moveCaret,
  )
}

/**
 * The three steps run in this order so that highlights follow the text at once: known intervals
 * are shifted through the edits, the edits are appended to the state's edit log under a fresh UID,
 * and only then is an incremental DocumentChanged scan scheduled.
 */
fun ChangeScope.doSearch(
  searchSession: TextSearchSessionEntity,
  editor: TextSearchEditor,
  query: TextSearchQuery,
  edits: Operation,
  moveCaret: Boolean,
) {
  // Sessions that have no intervals yet have nothing to shift.
  searchSession.intervals?.let { intervals ->
    logger.trace { "Adjust known occurrences" }
    val (newIntervals, newTotalCount) = editSearchIntervals(
      intervals = intervals,
      edits = edits,
      currentTotalCount = searchSession.totalCount
    )
    searchSession.intervals = newIntervals
    searchSession.totalCount = newTotalCount
  }

  getOrCreateSearchState(searchSession = searchSession, editor = editor).also { state ->
    state.editLog = state.editLog.append(UID.random(), edits)
    state.lastEditor = editor
  }
  doSearch(
    searchSession = searchSession,
    query = query,
    changeOperation = ChangeSearchOperation.DocumentChanged(edits),
    moveCaret = moveCaret,
  )
}

/**
 * Walks the edit ops with offset tracking old-text coordinates. Each Replace drops the intervals
 * found by query over offset+1..offset+lenBefore and decrements the count by the same number. For
 * example, Retain 11 then Replace lenBefore 2 queries 12..13, and a pure insertion at 11 queries
 * 12..12 through the coerceAtLeast.
 */
internal fun editSearchIntervals(
  intervals: Intervals<Long, out MarkupData>,
  edits: Operation,
  currentTotalCount: Long,
): Pair<Intervals<Long, out MarkupData>, Long> {
  var offset = 0L
  var matchCount = currentTotalCount
  var newIntervals = intervals
  for (op in edits.ops) {
    when (op) {
      // occurrences touched by a replaced range are dropped
      is Op.Replace -> {
        val rangeStart = offset + 1
        val rangeEnd = (offset + op.lenBefore).coerceAtLeast(rangeStart)
        val intersections = newIntervals.query(rangeStart, rangeEnd).map { it.id }.toList()
        matchCount -= intersections.size
        newIntervals = newIntervals.removeByIds(intersections)
        offset += op.lenBefore
      }
      is Op.Retain -> offset += op.len
    }
  }
  // Removals are done first, in old coordinates, and only then does edit shift the surviving
  // intervals into new-text coordinates; reversing the order would query shifted positions with
  // unshifted offsets.
  return newIntervals.edit(edits) to matchCount
}

/**
 * The initializer runs only when the state is first created, so an existing state keeps its
 * editLog, workers and lastEditor, and callers set lastEditor themselves.
 */
private fun ChangeScope.getOrCreateSearchState(
  searchSession: TextSearchSessionEntity,
  editor: TextSearchEditor,
): TextSearchStateEntity = getOrCreate(TextSearchStateEntity::searchSession, searchSession) {
  logger.trace { "Create search state for $searchSession" }
  this.searchSession = searchSession
  this.searchWorkers = persistentListOf()
  this.editLog = EditLog.empty()
  this.lastEditor = editor
  this.searchWorkerCreators = SearchWorkerCreators(current = null, next = null)
}

/**
 * Applies a query to the session and schedules scanning. At most one worker creator runs
 * (current), and at most one waits (next). Calls that arrive while one is running merge into the
 * waiting slot instead of starting more sagas.
 */
private fun ChangeScope.doSearch(
  searchSession: TextSearchSessionEntity, query: TextSearchQuery,
  changeOperation: ChangeSearchOperation,
  moveCaret: Boolean,
) {
  val state = requireNotNull(lookupOne(TextSearchStateEntity::searchSession, searchSession)) {
    "No search state for $searchSession"
  }
  // Captured before being overwritten, so the creator can compare the old query with the new one.
  val previousQuery = searchSession.query
  // a newer query has already been applied to the session
  if (previousQuery.order > query.order) return
  searchSession.query = query

  appendSearchHistory(query)

  val pluginScope = frontendPluginScope()
  // Without a running creator, one is launched immediately and nothing is left pending.
  when (state.searchWorkerCreators.current) {
    null -> {
      logger.trace { "Start worker creator immediately" }
      val current = incrementallyCreateSearchWorkersAsync(
        pluginScope = pluginScope,
        state = state,
        oldQuery = previousQuery,
        query = query,
        moveCaret = moveCaret,
        changeOperation = changeOperation
      )
      state.searchWorkerCreators = SearchWorkerCreators(current = current, next = null)
    }

    else -> {
      // Merges with the operation already waiting. Two DocumentChanged operations A and B compose
      // into one, while any pairing that involves InvalidateResults becomes a full
      // InvalidateResults. With nothing waiting, the new operation is used as is.
      val collapsedChangeOperation = state.searchWorkerCreators.next?.let { (_, lastOperation) ->
        val previousSuperOperation = when (lastOperation) {
          is ChangeSearchOperation.DocumentChanged -> when (changeOperation) {
            is ChangeSearchOperation.DocumentChanged -> lastOperation.compose(changeOperation)
            is ChangeSearchOperation.InvalidateResults -> ChangeSearchOperation.InvalidateResults
          }
          is ChangeSearchOperation.InvalidateResults -> ChangeSearchOperation.InvalidateResults
        }
        previousSuperOperation
      } ?: changeOperation
      // Kept as a thunk, so no saga starts now; the thunk is stored in next together with the
      // operation it will use.
      val next = {
        incrementallyCreateSearchWorkersAsync(
          pluginScope = pluginScope,
          state = state,
          oldQuery = previousQuery,
          query = query,
          moveCaret = moveCaret,
          changeOperation = collapsedChangeOperation
        )
      }
      // the pending creator is replaced, the running one stays current
      state.searchWorkerCreators = SearchWorkerCreators(
        current = state.searchWorkerCreators.current,
        next = next to collapsedChangeOperation
      )
    }
  }
}

/**
 * Launches the creator as a plugin-scope saga, which builds the workers inside
 * withEntities(state). Its completion, by any cause, triggers a second saga that passes the
 * finished creator to state.scheduleWorkerCreator inside a change.
 */
private fun incrementallyCreateSearchWorkersAsync(
  pluginScope: PluginScope,
  state: TextSearchStateEntity,
  oldQuery: TextSearchQuery,
  query: TextSearchQuery,
  moveCaret: Boolean,
  changeOperation: ChangeSearchOperation,
): Deferred<Deferred<Unit>> = pluginScope.saga(
  title = "Text search worker creator: $changeOperation"
) {
  change { }
  withEntities(state) {
    createSearchWorkers(
      state = state,
      changeOperation = changeOperation,
      query = query,
      oldQuery = oldQuery,
      allowMoveCaret = moveCaret
    )
  }
}.also { workerCreator ->
  workerCreator.invokeOnCompletion {
    pluginScope.saga(state) {
      change { state.scheduleWorkerCreator(workerCreator) }
    }
  }
}


/**
 * Produces the document ranges that workers should scan. The whole text is scanned for
 * InvalidateResults, for regex queries, or when the query differs from the session's query.
 * Otherwise one range is produced per Replace, in new-text coordinates. The ranges are then merged
 * where they touch and cut into chunks of at most threshold+1 offsets.
 */
internal fun rangesFlow(
  query: TextSearchQuery,
  searchSession: TextSearchSessionEntity,
  text: Text,
  operation: ChangeSearchOperation,
): Flow<LongRange> {
  // The percentage is applied after integer division, with a floor of 1000. For example, 250000
  // chars at 25 gives 62500, while 2000 chars gives 500, which is raised to 1000.
  val threshold = when (val rangeThreshold = searchSession.rangeThreshold) {
    is TextSearchRangeThreshold.Explicit -> rangeThreshold.threshold
    is TextSearchRangeThreshold.DocumentLengthDependant -> maxOf(text.charsCount() / 100 * rangeThreshold.percentage, 1000L)
  }
  // (-1, -1) marks that no range is pending yet
  var last = LongRange(-1L, -1L)
  val primaryRanges = when (operation) {
    is ChangeSearchOperation.InvalidateResults -> flowOf(LongRange(0L, text.charsCount()))
    is ChangeSearchOperation.DocumentChanged -> {
      // A regex match can span more than the query's text length, so it cannot be bounded locally
      // around each edit.
      if (query.regex || query != searchSession.query) {
        flowOf(LongRange(0L, text.charsCount()))
      } else flow {
        // Each range starts queryLength-1 chars before the replaced text, to catch a match that
        // straddles its start. For example, query "abc" with Retain 10 and Replace lenAfter 2
        // gives 8..12.
        val queryLength = query.text.length
        var offset = 0L
        operation.operation.ops.forEach { op ->
          when (op) {
            is Op.Replace -> {
              emit(LongRange(
                (offset - queryLength + 1).coerceAtLeast(0),
                offset + op.lenAfter,
              ))
              // Offsets advance by lenAfter because the ranges address the text after the edit.
              offset += op.lenAfter
            }
            is Op.Retain -> offset += op.len
          }
        }
      }
    }
  }
  return primaryRanges.transform { range ->
    val pending = last
    // The ranges arrive in increasing order from the op walk, so a range that starts inside or
    // directly after the pending one extends it. For example, pending 0..10 plus 11..20 gives
    // 0..20, and a following 30..40 flushes 0..20 and becomes pending.
    last = when {
      pending.first == -1L -> range
      range.first <= pending.last + 1 -> LongRange(pending.first, maxOf(pending.last, range.last))
      else -> {
        emitSplitByThreshold(threshold, pending)
        range
      }
    }
  }.onCompletion { error ->
    if (error == null && last.first != -1L) {
      emitSplitByThreshold(threshold, last)
    }
  }.catch {
    logger.error(it)
  }

}

/**
 * Each chunk runs from st to min(st+threshold, last), and the next chunk starts one past it. For
 * example, threshold 1000 over 0..2500 gives 0..1000, 1001..2001 and 2002..2500.
 */
internal suspend fun FlowCollector<LongRange>.emitSplitByThreshold(
  threshold: Long,
  range: LongRange,
) {
  var st = range.first
  while (st <= range.last) {
    val end = minOf(st + threshold, range.last)
    emit(LongRange(st, end))
    st = end + 1
  }
}

/**
 * Scans one chunk and records each occurrence as an interval with a fresh id, keyed
 * "search.result". The scan end is extended by the query length so that a match beginning near the
 * chunk's end is not cut off. initialOffset is captured before scanning, so that later caret moves
 * can detect that the user moved the caret meanwhile.
 */
internal suspend fun processOccurence(
  searchSession: TextSearchSessionEntity,
  editor: TextSearchEditor,
  query: TextSearchQuery,
  editLog: EditLog,
  range: LongRange,
  moveCaret: Boolean,
  searchStartOffset: Long,
) {
  logger.trace { "Run search occurence worker for $editor in [$range]" }
  val initialOffset = editor.multiCaret.primaryCaret.offset
  val text = editor.document.text
  // A mutable box shared by every change below, so the caret jump happens at most once per worker.
  val caretMoved = Ref.BooleanRef()
  flow<PersistentList<Interval<Long, TextAttributesKey>>> {
    text.processOccurrences(
      query = query,
      startOffset = range.first,
      endOffset = range.last + query.text.length,
    ) { found ->
      emit(persistentListOf(Interval(nextLongValue(), found.first, found.last, false, false, TextAttributesKey("search.result"))))
      true
    }
  }.conflateReduce { collected, next -> collected.addAll(next) }.onEach { newIntervalsList ->
    // The found occurrences are brought to the current document and added, but for those already known (a rescan
    // after an edit finds them again); caretMoved makes the caret jump at most once, to the first result found at or
    // after searchStartOffset.
    change(ProcessOccurenceChange(searchSession, query, moveCaret, caretMoved, editor, initialOffset, searchStartOffset,
                                  editLog, Intervals.fromIntervals(newIntervalsList), newIntervalsList))
  }.collect()

  // Runs when the scan has no result left to apply and the caret has not jumped yet. The caret
  // goes first to the first session interval at or after searchStartOffset, then to the first
  // interval in the document, and the selection is dropped if neither exists. The intervals used
  // here are the session's, not just this chunk's.
  change {
    if (moveCaret && !caretMoved.element) {
      caretMoved.element = moveCaretToClosestResult(
        searchSession = searchSession,
        editor = editor,
        query = query,
        initialOffset = initialOffset,
        offset = searchStartOffset
      )
      if (!caretMoved.element && !moveCaretToClosestResult(
          searchSession = searchSession,
          editor = editor,
          query = query,
          initialOffset = initialOffset,
          offset = 0 /* fall back to the first occurrence in the document */
        )) {
        // there is no occurrence to land on => drop selection
        dropSelection(
          searchSession = searchSession,
          editor = editor,
          query = query,
          initialOffset = initialOffset
        )
      }
    }
  }
}

/**
 * The state lookup runs before the freshness check, so a missing state throws even for a stale
 * query. The block runs only while the session still exists and still holds this query.
 */
internal fun ChangeScope.changeIfActual(
  searchSession: TextSearchSessionEntity,
  query: TextSearchQuery,
  change: ChangeScope.(TextSearchStateEntity) -> Unit,
) {
  val state = lookupOne(TextSearchStateEntity::searchSession, searchSession) ?: error("No search state for $searchSession")
  if (!isActualSession(searchSession, query)) return
  change(this, state)
}

private fun ChangeScope.dropSelection(
  searchSession: TextSearchSessionEntity,
  editor: TextSearchEditor,
  query: TextSearchQuery,
  initialOffset: Long
) {
  // The same freshness and caret-untouched guard as moveCaretToClosestResult.
  if (!isActualSession(searchSession, query) || initialOffset != editor.multiCaret.primaryCaret.offset) {
    // Do nothing, caret was explicitly moved by user
    return
  }
  editor.mutate(EditorCommandType.NAVIGATION) {
    dropSelection()
  }
}

/**
 * Selects the first known interval at or after offset, placing the caret at its end. It returns
 * false when the session is stale, when the caret moved since initialOffset was taken, or when no
 * interval is found; processOccurence relies on that false to try its fallbacks.
 */
internal fun ChangeScope.moveCaretToClosestResult(
  searchSession: TextSearchSessionEntity,
  editor: TextSearchEditor,
  query: TextSearchQuery,
  initialOffset: Long,
  offset: Long,
): Boolean {
  if (!isActualSession(searchSession, query) || initialOffset != editor.multiCaret.primaryCaret.offset) {
    // Do nothing, caret was explicitly moved by user
    return false
  }

  val closestInterval = searchSession.intervals?.query(from = offset, to = Long.MAX_VALUE)?.firstOrNull() ?: return false
  selectOccurrence(
    offset = closestInterval.to,
    start = closestInterval.from,
    end = closestInterval.to,
    editor = editor,
    addCaret = false,
    searchInProgress = searchSession.searchStatus == TextSearchStatus.IN_PROGRESS,
    scrollKind = EditorScrollKind.GoldenRatio
  )
  return true
}

/**
 * A result is current only while the session exists and its query still equals the given query.
 */
private fun isActualSession(
  searchSession: TextSearchSessionEntity,
  query: TextSearchQuery,
) = searchSession.exists() && query == searchSession.query

/**
 * Moves to the next or previous known interval around the primary caret's selection, wrapping to
 * the first or last interval when none lies in that direction. For example, with a selection of
 * 10..13, forward search queries from 14. A caret is added only when addCaret is set and the caret
 * already has a selection.
 */
suspend fun selectNextOccurrence(
  searchSession: TextSearchSessionEntity,
  editor: TextSearchEditor,
  forward: Boolean,
  addCaret: Boolean,
) {
  val caret = editor.multiCaret.primaryCaret
  val intervals = searchSession.intervals ?: return
  val searchIfAbsent = if (forward) {
    intervals.query(from = caret.position.selectionEnd + 1, to = Long.MAX_VALUE).firstOrNull()
  }
  else {
    intervals.queryReversed(from = 0, to = (caret.position.selectionStart - 1).coerceAtLeast(0)).firstOrNull()
  }
  val intervalToSelect = searchIfAbsent ?: if (forward) {
    intervals.query(from = 0, to = Long.MAX_VALUE).firstOrNull()
  }
  else {
    intervals.queryReversed(from = 0, to = Long.MAX_VALUE).firstOrNull()
  }
  intervalToSelect?.let { interval ->
    val rangeToSelect = interval.from..interval.to
    change {
      selectOccurrence(
        offset = rangeToSelect.last,
        start = rangeToSelect.first,
        end = rangeToSelect.last,
        editor = editor,
        addCaret = addCaret && caret.hasSelection(),
        searchInProgress = searchSession.searchStatus == TextSearchStatus.IN_PROGRESS,
        scrollKind = EditorScrollKind.GoldenRatio
      )
    }
  }
}

/**
 * Puts one selecting caret on each known interval, with the caret at the interval's end, and then
 * deletes the session even when there were no intervals. When intervals are null it returns before
 * deleting anything.
 */
suspend fun selectAllOccurrences(
  searchSession: TextSearchSessionEntity,
  editor: TextSearchEditor,
) {
  val intervals = searchSession.intervals ?: return
  val carets = intervals.query(0, Long.MAX_VALUE)?.map { CaretPosition(it.to, it.from, it.to) }?.toList() ?: return
  change {
    if (carets.isNotEmpty()) {
      editor.mutate(EditorCommandType.NAVIGATION) {
        selectAllCarets(carets)
      }
    }
    delete(searchSession)
  }
}

/**
 * Works without a session. The query is the selection, or else the text around the caret, searched
 * literally and case-sensitively. Each new caret keeps the original caret's offset relative to its
 * range: a word at 20..23 with the caret at 21 gives relative offset 1, so an occurrence at 40
 * gets its caret at 41.
 */
internal suspend fun selectAllOccurrences(editor: EditorEntity) {
  val caret = editor.multiCaret.primaryCaret
  val text = editor.document.text
  val editorCancellableSaga = registerAsEditorCancellableSaga(editor)
  val queryRange = (
    if (caret.hasSelection()) caret.selection
    else caret.textAroundOrNull(
      editor.document.text,
      querySettingsKey(EditorSettingsKeys.honorCamelHumps, editor.document)
    )
  ) ?: return
  val relativeCaretOffset = caret.offset - queryRange.start
  val caretPositions = buildList<CaretPosition> {
    text.processOccurrences(
      query = TextSearchQuery(
        text = text.substring(queryRange),
        caseSensitive = true,
        words = false,
        regex = false
      ),
    ) { range ->
      add(
        CaretPosition(
          range.first + relativeCaretOffset,
          range.first,
          range.last
        )
      )
      true
    }
  }

  // The saga registration is deleted in the same change that sets the carets.
  change {
    delete(editorCancellableSaga)
    editor.navigate(this) {
      navigateToCarets(caretPositions)
    }
  }
}

/**
 * Works from the last caret. With addCaret and a selection, it looks for the next occurrence of
 * the selected text that no other caret already selects. With addCaret and no selection, it
 * selects the text around the caret. Without addCaret, it uses the last query, then the selection,
 * then the text around the caret.
 */
internal suspend fun selectNextOccurrence(
  editor: EditorEntity,
  forward: Boolean,
  addCaret: Boolean,
) {
  val editorCancellableSaga = registerAsEditorCancellableSaga(editor)
  val caret = editor.multiCaret.carets.last()
  val text = editor.document.text
  val (offset, range) =
    if (addCaret) {
      if (caret.hasSelection()) {
        val query = TextSearchQuery(
          text = text.substring(caret.selection)
        )
        // Keys are LongRanges built as start..end, the same shape that processOccurrences reports,
        // so occurrences can be compared with them by equality.
        val existingOccurrences = editor.multiCaret.carets.associateBy { it.selection.start..it.selection.end }
        var occurrence = findOccurrence(text, query, caret, forward)
        // Hops from one already-selected occurrence to the caret that selects it and searches
        // again from there. The loop stops at a free occurrence, at null, or when the search wraps
        // back to this caret's own selection.
        while (occurrence != null && existingOccurrences.containsKey(occurrence) && existingOccurrences[occurrence] != caret) {
          occurrence = findOccurrence(text, query, existingOccurrences[occurrence]!!, forward)
        }

        if (occurrence != null && (!existingOccurrences.containsKey(occurrence) || existingOccurrences[occurrence] != caret)) {
          // Keeps the caret's position relative to its selection start, for example offset 2 into
          // "foo" stays 2 into the new occurrence.
          val offset = (caret.offset - caret.selection.start) + occurrence.first
          offset to occurrence
        }
        else {
          null to null
        }
      }
      else {
        selectTextAroundCaret(caret, editor)
      }
    }
    else {
      val query = lastQuery()
      val queryCaretOrTextAround =
        if (query.text.isEmpty() && caret.hasSelection()) {
          query.copy(
            text = text.substring(caret.selection)
          )
        }
        else {
          query
        }
      if (queryCaretOrTextAround.text.isEmpty()) {
        selectTextAroundCaret(caret, editor)
      }
      else {
        val occurrence = findOccurrence(text, queryCaretOrTextAround, caret, forward)
        // With a selection, the relative caret offset is kept but clamped to the occurrence end;
        // without one, the caret lands on the occurrence end.
        val offset =
          if (caret.hasSelection()) {
            occurrence?.let { ((caret.offset - caret.selection.start) + it.first).coerceAtMost(it.last) }
          }
          else {
            occurrence?.last
          }
        offset to occurrence
      }
    }
  val rangeToSelect = range ?: return
  change {
    delete(editorCancellableSaga)
    selectOccurrence(
      offset = offset ?: rangeToSelect.last,
      start = rangeToSelect.first,
      end = rangeToSelect.last,
      editor = TextSearchEditor(editor, true),
      addCaret = addCaret && caret.hasSelection(),
      searchInProgress = false,
      scrollKind = if (addCaret) {
        // Adding a caret scrolls with a small padding, while plain navigation centres by the
        // golden ratio.
        EditorScrollKind.Padded(leftCharacters = 1, rightCharacters = 2)
      }
      else {
        EditorScrollKind.GoldenRatio
      },
    )
  }
}

/**
 * With a single caret, its selection collapses to its start. With several carets, the primary one
 * is removed, a history place is recorded, and the view scrolls to whichever caret is primary
 * afterwards.
 */
internal fun ChangeScope.unselectOccurrence(editor: EditorEntity) {
  editor.navigate(this) {
    if (multiCaret.carets.size == 1) {
      setCaretAtOffset(primaryCaret.position.selectionStart)
    }
    else {
      removeCaret(primaryCaret)
    }
    addHistoryPlace()
    editor.layout?.let { layout ->
      this@unselectOccurrence.scrollTo(
        layout,
        primaryCaret.selection.start,
        primaryCaret.selection.end,
        EditorScrollKind.Gravitate,
        EditorScrollKind.Smallest,
        animate = true
      )
    }
  }
}

/**
 * Either adds a caret and makes it primary, or moves the single caret so that it selects
 * start..end. A history place is then recorded and the view scrolls to the range, animating only
 * when the animate heuristic below allows it.
 */
private fun ChangeScope.selectOccurrence(
  offset: Long,
  start: Long,
  end: Long,
  editor: TextSearchEditor,
  addCaret: Boolean,
  searchInProgress: Boolean,
  scrollKind: EditorScrollKind,
) {
  editor.mutate(EditorCommandType.NAVIGATION) {
    if (addCaret) {
      multiCaret.primaryCaret = addCaret(CaretPosition(offset, start, end))
    }
    else {
      setCaretAtOffset(offset, start, end)
    }
    val caret = multiCaret.primaryCaret
    val text = document.text
    // heuristic to avoid animated scrolling of gigantic (100000+ chars) files
    val animate =
      if (text.charsCount() < 100000) true
      else if (searchInProgress) false
      else {
        val lines = text.lines()
        val currentOffset = caret.offset
        val currentLine = lines.atCharOffset(currentOffset)
        val currentLineOffset = currentOffset - currentLine.fromChar
        val targetLine = lines.atCharOffset(start)
        val targetLineOffset = start - targetLine.fromChar
        val manhattanDist = abs(targetLine.lineNumber - currentLine.lineNumber) + abs(targetLineOffset - currentLineOffset)
        manhattanDist < 100
      }
    addHistoryPlace()
    scrollTo(
      EditorScrollCommand(
        offsetFrom = start,
        offsetTo = end,
        scrollKindLeft = EditorScrollKind.Gravitate,
        scrollKindRight = scrollKind,
        animate = animate,
        animationDelay = nextLongValue(),
      )
    )
  }
}

/**
 * Empty queries never reach the history. previousQueries is a set, so repeated text is not stored
 * twice, while lastQuery always takes the newest flags.
 */
private fun ChangeScope.appendSearchHistory(query: TextSearchQuery) {
  if (query.text.isNotEmpty()) {
    logger.trace { "Append $query to history" }
    searchHistory(this).apply {
      lastQuery = query
      previousQueries = previousQueries.add(query.text)
    }
  }
}

/**
 * Records only the latest non-empty replacement, which runTextSearch prefills into new sessions;
 * the replacement set is left unchanged.
 */
fun ChangeScope.updateLastReplacement(replacement: String) {
  if (replacement.isNotEmpty()) {
    searchHistory(this).lastReplacement = replacement
  }
}

fun ChangeScope.appendReplacementHistory(replacement: String) {
  if (replacement.isNotEmpty()) {
    searchHistory(this).apply {
      // Adding to the set is skipped when the text equals its first element.
      if (previousReplacements.firstOrNull() != replacement) {
        previousReplacements = previousReplacements.add(replacement)
      }
    }
  }
}

/**
 * A null or already deleted session is ignored. Otherwise the running creator and every worker's
 * deferred are cancelled before the session is deleted. A pending next creator is only a stored
 * thunk, so it has nothing to cancel.
 */
fun ChangeScope.discardSearch(
  searchSession: TextSearchSessionEntity?,
) {
  if (searchSession != null && searchSession.exists()) {
    lookupOne(TextSearchStateEntity::searchSession, searchSession)?.let { state ->
      state.searchWorkerCreators.current?.cancel()
      state.searchWorkers.forEach { worker -> worker.deferred.cancel() }
    }
    // The focus goes back to the editor's text, as opening the search sent it to the search panel.
    (searchSession as? TextSearchSessionComponentEntity)?.editor?.layout?.editorLayoutFocusPlace = EditorLayoutFocusPlace.Editor
    delete(searchSession)
  }
}

// a malformed pattern can't be compiled, so null is produced
fun TextSearchQuery.pattern(): Regex? = runCatching {
  val options = mutableSetOf<RegexOption>().apply {
    if (!caseSensitive) add(RegexOption.IGNORE_CASE)
    // ^ and $ match at line boundaries
    add(RegexOption.MULTILINE)
  }

  // The query text is used as the pattern as is; whole-word filtering is applied afterwards by
  // processOccurrences.
  Regex(text, options)
}.getOrNull()

/**
 * Returns a function from a start offset to the next match, as a range whose last is the exclusive
 * end, or IntRange.EMPTY. Regex results are widened by one to match that convention. An
 * IndexOutOfBoundsException is logged and a StackOverflowError is reported through onSOE, and both
 * are treated as no match, as is an uncompilable pattern.
 */
private fun buildMatcher(
  query: TextSearchQuery,
  charSequence: CharSequence,
  onSOE: (Regex?) -> Unit,
): (offset: Int) -> IntRange {
  if (!query.regex) {
    return { offset ->
      nextOccurrence(
        charSequence = charSequence,
        needle = query.text,
        startIndex = offset,
        caseSensitive = query.caseSensitive
      )
    }
  }
  val pattern = query.pattern()
  return { offset ->
    try {
      pattern?.find(charSequence, offset)
    }
    catch (e: IndexOutOfBoundsException) {
      logger.error(e) { "Cannot find match from offset $offset\nQuery: $query\nText: $charSequence." }
      null
    }
    catch (soe: StackOverflowError) {
      onSOE(pattern)
      null
    }?.groups?.get(0)?.range?.let { range ->
      IntRange(range.first, range.last + 1)
    } ?: IntRange.EMPTY
  }
}

/**
 * For example, needle "ab" found at 5 gives 5..7, with 7 as the exclusive end. A miss gives a
 * range starting at -1, which processOccurrences rejects because -1 lies outside its start range.
 */
private fun nextOccurrence(
  charSequence: CharSequence,
  needle: String,
  startIndex: Int,
  caseSensitive: Boolean,
): IntRange =
  charSequence.indexOf(
    string = needle,
    startIndex = startIndex,
    ignoreCase = !caseSensitive,
  ).let { index ->
    IntRange(index, index + needle.length)
  }

/**
 * Calls block for each match whose start lies in startOffset until the end and whose exclusive end
 * is at most the end, and stops when block returns false. Scanning resumes at a match's end, so
 * matches never overlap: "aaaa" with "aa" reports 0..2 and 2..4, and the last value of each
 * reported range is its exclusive end.
 */
suspend fun Text.processOccurrences(
  query: TextSearchQuery,
  startOffset: Long = 0,
  endOffset: Long? = null,
  block: suspend (LongRange) -> Boolean,
) {
  val charSequence = bombedCharSequence()
  val length = charSequence.length
  val actualEndOffset = endOffset?.let { minOf(it, length.toLong()) } ?: length.toLong()
  val startRange = startOffset until actualEndOffset
  val endRange = startOffset..actualEndOffset
  val kernel = kernel()
  val matcher = buildMatcher(
    query = query,
    charSequence = charSequence,
    onSOE = { regex ->
      kernel.changeAsync {
        logger.warn { "Pattern $regex is too complex to be matched" }
      }
    }
  )
  var match = matcher(startOffset.toInt())
  while (match.isNotEmpty() && match.first.toLong() in startRange && match.last.toLong() in endRange) {
    // Yielding on each match lets a long scan be cancelled or share the thread.
    yield()
    if (match.first < match.last) {
      if (!query.words || charSequence.isWord(match.first, match.last)) {
        val range = match.first.toLong()..match.last.toLong()
        val keepGoing = block(range)
        if (!keepGoing) break
        else match = matcher(match.last)
      }
      else {
        match = matcher(match.last)
      }
    }
    else {
      // A zero-width regex match is skipped by retrying one char later; retrying at the same
      // offset would find it again forever.
      match = matcher(match.first + 1)
    }
  }
}

private suspend fun findOccurrence(
  text: Text,
  query: TextSearchQuery,
  caret: Caret,
  forward: Boolean,
): LongRange? {
  return if (forward) {
    findNextOccurrence(text, query, caret)
  }
  else {
    findPrevOccurrence(text, query, caret)
  }
}

/**
 * Tries three passes in order: the first match from the selection end to the text end, then the
 * first match before the selection start, and finally, only with a selection, the first match in
 * the whole text, which may be the selection itself.
 */
private suspend fun findNextOccurrence(
  text: Text,
  query: TextSearchQuery,
  caret: Caret,
): LongRange? {
  var range: LongRange? = null
  text.processOccurrences(
    query = query,
    startOffset = caret.selection.end,
    endOffset = null
  ) { foundRange ->
    range = foundRange
    false
  }
  if (range == null) {
    text.processOccurrences(
      query = query,
      startOffset = 0,
      endOffset = caret.selection.start
    ) { foundRange ->
      range = foundRange
      false
    }
  }
  if (range == null) {
    if (caret.hasSelection()) {
      text.processOccurrences(
        query = query,
        startOffset = 0,
        endOffset = null
      ) { foundRange ->
        range = foundRange
        false
      }
    }
  }
  return range
}

/**
 * Keeps overwriting range with every match before the selection start, so the closest preceding
 * match wins. If there is none, it wraps to the last match from the selection start on, and
 * finally, with a selection, it takes the first match in the whole text.
 */
private suspend fun findPrevOccurrence(
  text: Text,
  query: TextSearchQuery,
  caret: Caret,
): LongRange? {
  var range: LongRange? = null
  text.processOccurrences(
    query = query,
    startOffset = 0,
    endOffset = caret.selection.start
  ) { foundRange ->
    range = foundRange
    true
  }
  if (range == null) {
    text.processOccurrences(
      query = query,
      startOffset = caret.selection.start,
      endOffset = null
    ) { foundRange ->
      range = foundRange
      true
    }
  }
  if (range == null) {
    if (caret.hasSelection()) {
      text.processOccurrences(
        query = query,
        startOffset = 0,
        endOffset = null
      ) { foundRange ->
        range = foundRange
        false
      }
    }
  }
  return range
}

/**
 * End is exclusive. A range counts as a word when each edge is at the text boundary or when the
 * lowercased code points on either side of it fall into different codepointClass values.
 */
private fun CharSequence.isWord(start: Int, end: Int): Boolean {
  val isWordStart =
    start == 0 || codepointClass(Character.toLowerCase(Character.codePointAt(this, start - 1))) !=
    codepointClass(Character.toLowerCase(Character.codePointAt(this, start)))
  val isWordEnd =
    end == this.length || codepointClass(Character.toLowerCase(Character.codePointAt(this, end - 1))) !=
    codepointClass(Character.toLowerCase(Character.codePointAt(this, end)))
  return isWordStart && isWordEnd
}

/**
 * Binds each EditorSearchActionId to a display name and a handler; the Find, Replace, Clear Search
 * and Remove Previous handlers receive this contribution scope.
 */
fun ContributionScope.editorSearchActions() {
  actions {
    action(EditorSearchActionId.Open.id, "Find") {
      findAction(this@editorSearchActions)
    }
    action(EditorSearchActionId.OpenWithReplace.id, "Replace") {
      replaceAction(this@editorSearchActions)
    }
    action(EditorSearchActionId.Close.id, "Clear Search") {
      clearSearchAction(this@editorSearchActions)
    }
    action(EditorSearchActionId.SelectNextOccurrence.id, "Find Next", findNextAction)
    action(EditorSearchActionId.SelectPrevOccurrence.id, "Find Previous", findPrevAction)
    action(EditorSearchActionId.SelectAllOccurrences.id, "Select All Occurrences", selectAllAction)
    action(EditorSearchActionId.AddNextOccurenceToSelection.id, "Add Next Occurrence to Selection", addNextAction)
    action(EditorSearchActionId.AddPrevOccurenceToSelection.id, "Add Previous Occurrence to Selection", addPrevAction)
    action(EditorSearchActionId.RemovePreviousOccurenceFromSelection.id, "Remove Previous Occurrence from Selection", removePrevAction(this@editorSearchActions))
  }
}

/**
 * Reuses the editor's session when one exists: it switches the mode, selects all of the find
 * input, and replaces the input entirely when the caret yields a different query. Otherwise it
 * creates a session, with the replacement field prefilled from history. Focus then moves to the
 * search panel, and a full rescan starts without moving the caret.
 */
internal fun ChangeScope.runTextSearch(
  editor: EditorEntity,
  mode: SearchMode,
): TextSearchSessionEntity {
  val primaryCaret = editor.multiCaret.primaryCaret
  val query = searchQueryForCaret(primaryCaret = primaryCaret, text = editor.document.text)
  val searchSession =
    editor.searchSession?.also { searchSession ->
      searchSession.mode = mode
      searchSession.findInputData = searchSession.findInputData.selectAll()
      if (searchSession.query != query) {
        searchSession.findInputData = createTextInputData(
          text = query.text,
          selectAllOnFocus = true,
          mode = TextInputMode.MultiLine(),
        )
      }
    } ?: createEmptyTextSearchSession(
      editor = editor,
      query = query,
      mode = mode,
      findInputData = createTextInputData(
        text = query.text,
        selectAllOnFocus = true,
        mode = TextInputMode.MultiLine(),
      ),
      replacementInputData = createTextInputData(
        text = searchHistory(this).lastReplacement ?: "",
        mode = TextInputMode.MultiLine(),
      ),
    )
  val layout = editor.layout
  layout?.let {
    layout.editorLayoutFocusPlace = EditorLayoutFocusPlace.SearchPanel
  }
  this.researchAll(
    searchSession = searchSession,
    editor = TextSearchEditor(editor, true),
    query = query,
    moveCaret = false
  )
  return searchSession
}

/**
 * Cycles through the history. For [a, b, c], forward from c gives a, backward from a gives c, and
 * an unknown or null current value gives c in both directions. An empty list makes last() throw,
 * so callers check for emptiness first.
 */
fun nextHistoryValue(
  currentQueryInHistory: String?,
  queryHistory: List<String>,
  forward: Boolean,
): String{
  return currentQueryInHistory?.let { query ->
    val index = queryHistory.indexOf(query)
    if (forward) {
      when (index) {
        queryHistory.size - 1 -> queryHistory.first()
        -1 -> queryHistory.last()
        else -> queryHistory[index + 1]
      }
    }
    else {
      when (index) {
        0 -> queryHistory.last()
        -1 -> queryHistory.last()
        else -> queryHistory[index - 1]
      }
    }
  } ?: queryHistory.last()
}

/**
 * Does nothing for an empty history or when the next value equals the current one. Otherwise the
 * input is refilled and searchFn runs immediately, while the entity's history position is stored
 * asynchronously and only if the entity still exists.
 */
fun historyCallback(
  entity: BaseTextSearch,
  textInputData: StateCell<TextInputData>,
  pluginScope: PluginScope,
  queryHistory: List<String>,
  forward: Boolean,
  searchFn: (String) -> Unit = {}
) {
  val currentQueryInHistory = entity.currentQueryInHistory
  if (queryHistory.isNotEmpty()) {
    val newQuery = nextHistoryValue(currentQueryInHistory, queryHistory, forward)
    if (currentQueryInHistory != newQuery) {
      textInputData.update { it.clearAndTypeIn(newQuery) }
      searchFn(newQuery)
      pluginScope.changeAsync {
        if (entity.exists()) {
          entity.currentQueryInHistory = newQuery
        }
      }
    }
  }
}

/**
 * Keeps the caret offset unchanged and pairs it with the range of text around the caret, or with
 * null when there is none, so that callers can return early.
 */
private fun selectTextAroundCaret(
  caret: Caret,
  editor: EditorEntity,
): Pair<Long, LongRange?> {
  val range =
    caret.textAroundOrNull(
      editor.document.text,
      querySettingsKey(EditorSettingsKeys.honorCamelHumps, editor.document)
    )?.let {
      it.start..it.end
    }
  return caret.offset to range
}
