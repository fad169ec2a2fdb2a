/*
 * Keeps the caret-related editor UI in sync with the primary caret. For each visible editor whose
 * document has a file address and daemon services, it watches the caret offset, the text, and
 * whether a completion session or snippet is active. After a 50 ms debounce it asks the daemons to
 * highlight the identifier under the caret and stores the result in one CursorMarkup per document,
 * holding highlight intervals and an optional usages postline. A second subscription moves the
 * problems view cursor to the first problem at the caret. Problems come from daemon diagnostic
 * postlines and from frontend markup.
 */
package fleet.frontend.code.daemon

import andel.intervals.Interval
import andel.intervals.Intervals
import andel.lines.Postline
import andel.text.Text
import andel.text.TextRange

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.byEntityType
import com.jetbrains.rhizomedb.exists
import com.jetbrains.rhizomedb.lookup
import com.jetbrains.rhizomedb.lookupOne

import fleet.api.FileDescriptor
import fleet.api.Location
import fleet.api.SymbolLocation
import fleet.ast.AST
import fleet.common.code.daemon.DaemonService
import fleet.common.document.DocumentEntity
import fleet.common.document.EditorEntity
import fleet.common.document.getDocumentFileEntity
import fleet.common.document.location
import fleet.common.services.services
import fleet.common.util.rebase
import fleet.frontend.FeatureFlags
import fleet.frontend.code.DocumentFrontendMarkupEntity
import fleet.frontend.code.completion.CompletionSessionEntity
import fleet.frontend.code.daemon.ui.toProblems
import fleet.frontend.code.snippets.SnippetComponentEntity
import fleet.frontend.editor.visibleEditors
import fleet.frontend.editor.multiCaret
import fleet.frontend.editor.components.DaemonInfoType
import fleet.frontend.editor.components.ProblemsViewEntity
import fleet.frontend.lang.CursorMarkup
import fleet.frontend.lang.findCursorMarkup
import fleet.frontend.lang.syntaxes
import fleet.frontend.lang.wordUnderCaret
import fleet.kernel.change
import fleet.kernel.plugins.PluginScope
import fleet.kernel.rete.asQuery
import fleet.kernel.rete.collectMatches
import fleet.kernel.rete.each
import fleet.kernel.rete.filterNotNull
import fleet.kernel.rete.launchOnEach
import fleet.kernel.rete.map
import fleet.kernel.rete.mapNotNull
import fleet.kernel.rete.matchesFlow
import fleet.kernel.rete.queryNotNull
import fleet.protocol.code.daemon.DaemonApi
import fleet.protocol.code.daemon.DaemonApi.IdentifierHighlight
import fleet.protocol.code.daemon.DaemonApi.Severity
import fleet.rpc.client.durable
import fleet.rpc.core.AssumptionsViolatedException
import fleet.util.async.catching
import fleet.util.logging.KLoggers
import fleet.util.nextLongValue

import kotlinx.coroutines.flow.debounce

import noria.model.components.ListScrollCommand
import noria.model.components.editor.TextAttributesKey
import noria.model.editorScheme

import kotlin.math.max
import kotlin.math.min

/**
 * Editors are dropped if their document has no file entity, no file address or no daemon services.
 * Each remaining editor gets a durable subscription, and the finally block removes the document's
 * cursor markup once that subscription ends.
 */
suspend fun subscribeForHighlightingUnderCaret(pluginScope: PluginScope) {
  each(DocumentEntity).visibleEditors
    .mapNotNull { editor ->
      val documentFile = editor.document.getDocumentFileEntity()
      if (documentFile != null && documentFile.fileAddress != null) {
        services(DaemonService::class, editor.document)?.let {
          editor to it
        }
      }
      else {
        null
      }
    }.launchOnEach { (editor, daemonServices) ->
      durable {
        try {
          editor.subscribeForHighlightingUnderCaret(daemonServices.toList())
        }
        finally {
          pluginScope.changeAsync {
            // The editor entity may already be gone by the time this asynchronous change runs, so
            // the cleanup only touches markup of an editor that still exists.
            if (editor.exists()) {
              editor.document.findCursorMarkup()?.delete()
            }
          }
        }
      }
    }
}

suspend fun subscribeForProblemUnderCaret() = each(DocumentEntity).visibleEditors.filterNotNull()
  .launchOnEach {
    it.subscribeForProblemUnderCaret()
  }


/**
 * Matches only while a problems view is bound to this editor and its currentOffset differs from
 * the caret. Writing currentOffset below ends the match, so the same offset is not handled twice.
 */
private suspend fun EditorEntity.subscribeForProblemUnderCaret() {
  val query = queryNotNull {
    val offset = multiCaret.primaryCaret.offset
    val problemsView = lookupOne(ProblemsViewEntity::editor, this@subscribeForProblemUnderCaret)
    if (problemsView != null && problemsView.currentOffset != offset) {
      offset to problemsView
    }
    else {
      null
    }
  }
  query.matchesFlow().debounce(50).collectMatches { (offset, problemsView) ->
    change {
      val id = findProblemsUnderCaret(offset).firstOrNull()
      // -1L serves as the cursor key when no problem lies under the caret.
      val newCursorKey = id ?: -1L
      // If a problem is found while filters are set, nothing is written, currentOffset included.
      // The query therefore keeps matching for that offset.
      if (id == null || problemsView.filters.isEmpty()) {
        // don't change the cursor if it lands on a problem that is filtered out
        problemsView.cursorKey = newCursorKey
        problemsView.scrollCommand = ListScrollCommand(newCursorKey, offset = 0L, animated = false)
        problemsView.currentOffset = offset
      }
    }
  }
}

/**
 * UNUSED is shown like WARNING, and every severity not listed falls back to WeakWarning.
 */
fun Severity.toDaemonInfoType(): DaemonInfoType {
  return when (this) {
    Severity.ERROR -> DaemonInfoType.Error
    Severity.WARNING -> DaemonInfoType.Warning
    Severity.UNUSED -> DaemonInfoType.Warning
    else -> DaemonInfoType.WeakWarning
  }
}

/**
 * The daemon side keeps postline intervals that contain offset and whose severity passes filter,
 * or isProblem when filter is null. The frontend markup side adds the ids of every entry
 * toProblems returns, without the offset or filter test. toSet removes duplicate ids and keeps
 * first-seen order, so daemon ids come first for callers that take firstOrNull.
 */
fun EditorEntity.findProblemsUnderCaret(offset: Long, filter: ((Severity) -> Boolean)? = null): Set<Long> {
  val seq1 = lookup(DocumentDaemonEntity::document, document)
    .mapNotNull { it.postlines }
    .asSequence()
    .flatMap {
      // The cast is needed because the stored postlines carry no concrete data type, and severity
      // is read from DaemonDiagnosticsPostline.
      @Suppress("UNCHECKED_CAST")
      (it.query(offset, offset) as Sequence<Interval<Long, DaemonDiagnosticsPostline>>).filter {
        val severity = it.data.severity
        if (filter != null) {
          filter(severity)
        }
        else {
          severity.isProblem()
        }
      }
    }
  val seq2 = lookupOne(DocumentFrontendMarkupEntity::document, document)
    ?.intervals
    ?.toProblems()
    ?.asSequence()
    ?: emptySequence()
  return (seq1.map { it.data.id } + seq2.map { it.second.id }).toSet()
}

internal fun Severity.isProblem() = this == Severity.ERROR || this == Severity.WARNING
                                    || this == Severity.WEAK_WARNING || this == Severity.UNUSED


/**
 * prevText is local to one subscription. A text change always refetches highlights. With the same
 * text, a caret outside every highlighted range clears the markup and refetches. A caret on a
 * different occurrence only moves the existing postline there, with no daemon call.
 */
private suspend fun EditorEntity.subscribeForHighlightingUnderCaret(daemonServices: List<DaemonService>) {
  var prevText: Text? = null
  asQuery()
    .map {
      Triple(it.multiCaret.primaryCaret.offset,
             it.document.text,
             byEntityType(CompletionSessionEntity::class).isNotEmpty() || byEntityType(SnippetComponentEntity::class)
               .isNotEmpty())
    }
    .matchesFlow()
    .debounce(50)
    .collectMatches { (offset, text, completionPopupShown) ->
      if (completionPopupShown) {
        // prevText is left untouched here, so an edit made while the popup was open still counts
        // as a text change on the next match.
        return@collectMatches
      }
      if (text != prevText) {
        updateCursorMarkup(daemonServices)
        prevText = text
      }
      else {
        val markup = document.findCursorMarkup()
        // at most one usage postline is expected
        val oldUsage = markup?.postlines?.asIterable()?.let { usages ->
          var single: Interval<Long, out Postline>? = null
          var found = false
          // The loop returns the only postline, or null when there is none, and fails through
          // require as soon as a second one appears.
          for (usage in usages) {
            require(!found) { "Collection contains more than one matching element: $single, $usage" }
            single = usage
            found = true
          }
          single
        }
        val currentUsage = markup?.intervals?.query(offset, offset)?.firstOrNull()
        if (currentUsage == null) {
          if (markup != null) {
            change {
              if (markup.exists()) {
                markup.intervals = Intervals.empty()
                markup.postlines = Intervals.empty()
              }
            }
          }
          updateCursorMarkup(daemonServices)
          prevText = text
        }
        else if (markup == null || oldUsage == null) {
          prevText = text
          return@collectMatches
        }
        else if (currentUsage.id != oldUsage.id) {
          change {
            if (markup.exists()) {
              // The old postline data, such as the usage count, is reused at the new occurrence's
              // bounds and id.
              markup.postlines = Intervals.keepingCollapsed().fromSingle(
                currentUsage.from,
                currentUsage.to,
                currentUsage.id,
                oldUsage.data,
                currentUsage.greedyLeft,
                currentUsage.greedyRight)
            }
          }
          prevText = text
        }
        else {
          prevText = text
        }
      }
    }
}

private suspend fun EditorEntity.updateCursorMarkup(daemonServices: List<DaemonService>) {
  // AssumptionsViolatedException is swallowed, leaving the existing markup as it was.
  try {
    // Syntaxes are awaited in order, and the first AST that has a word under the caret is used.
    // Without one, the result is empty and the markup is cleared.
    val ast = document.syntaxes?.map { it.dataAsync.await() as AST }?.firstOrNull { wordUnderCaret(it) != null }
    val result =
      if (ast != null) {
        val offset = multiCaret.primaryCaret.offset
        val location = SymbolLocation(document.location() as FileDescriptor,
                                      TextRange(offset, offset),
                                      guessVisibleRange(document.text, offset))
        // Services are tried in order. A service returning an empty list or failing (its failure
        // is logged) passes the request to the next one, and if none answers the result is empty.
        daemonServices.firstNotNullOfOrNull {
          catching {
            it.highlightIdentifier(location).ifEmpty { null }
          }.onFailure {
            KLoggers.logger(DaemonApi::class).warn(it)
          }.getOrNull()
        } ?: emptyList()
      }
      else emptyList()
    change {
      getOrCreateCursorMarker(this@updateCursorMarkup, result)
    }
  }
  catch (e: AssumptionsViolatedException) {
  }
}

private fun ChangeScope.getOrCreateCursorMarker(
  editorEntity: EditorEntity,
  result: List<IdentifierHighlight>,
): CursorMarkup {
  val factory = Intervals.keepingCollapsed<Long, TextAttributesKey>()
  // Each highlight's target range, after rebase, becomes an interval with a fresh id from
  // nextLongValue, not greedy on either side, styled as identifierUnderCaret.
  val intervals = factory.fromIntervals(result.map {
    val targetRange = ((it.symbolLocation as Location).rebase() as SymbolLocation).targetRange
    Interval(nextLongValue(), targetRange.start, targetRange.end, false, false, editorScheme.identifierUnderCaret)
  })
  // The postline sits on the interval containing the caret and records result.size as the usage
  // count. It is null when the flag is off or the caret is on no interval.
  val postlines = if (FeatureFlags.showIdentifierUsagesPostline) {
    val offset = editorEntity.multiCaret.primaryCaret.offset
    val userInterval = intervals.query(offset, offset).firstOrNull()
    userInterval?.let {
      Intervals.keepingCollapsed<Long, IdentifierUsagesPostline>().fromSingle(
        it.from,
        it.to,
        it.id,
        IdentifierUsagesPostline(result.size),
        it.greedyLeft,
        it.greedyRight)
    }
  }
  else null

  val constructor: CursorMarkup.() -> Unit = {
    document = editorEntity.document
    editor = editorEntity
    this.intervals = intervals
    this.postlines = postlines
    layer = -100
    debugName = "Selection under cursor"
  }
  // Existing markup for the document is updated in place; otherwise a new entity is created in
  // defaultPart.
  return editorEntity.document.findCursorMarkup()?.also { markup -> markup.constructor() }
         ?: new(CursorMarkup::class, defaultPart, constructor)
}


private fun guessVisibleRange(text: Text, offset: Long): TextRange {
  val lines = text.lines()
  val currentLine = lines.atCharOffset(offset)
  val start = max(currentLine.lineNumber - VISIBLE_LINE_RANGE, 0L)
  val end = min(currentLine.lineNumber + VISIBLE_LINE_RANGE, text.linesCount() - 1L)
  return TextRange(lines[start].fromChar, lines[end].toCharExcludingSeparator)
}

/**
 * Number of lines taken on each side of the caret's line by guessVisibleRange.
 */
private const val VISIBLE_LINE_RANGE = 50
