/*
 * Runs editor code completion and chooses where its items come from. Local contributors and
 * service checkers are registered as database entities. completionResponse takes the first local
 * contributor that answers, otherwise the backend completion services, otherwise a
 * word-and-snippet fallback built from the document itself. initCompletionSubSession creates a
 * sub-session entity that holds range markers and item state, and tracks caret and prefix changes,
 * asking the backend whether to restart. collectCompletionResults feeds incoming events in 50 ms
 * chunks and ends with handleBatchFinished, and the insertion functions apply an InsertionResult
 * at every caret, place a rebased snippet and may start chained completion.
 */
package fleet.frontend.code.completion

import andel.editor.CaretId
import andel.operation.Sticky
import andel.text.Text
import andel.text.TextFragmentCharSequence
import andel.text.TextRange
import andel.undo.UndoGroupKey

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.exists
import com.jetbrains.rhizomedb.propertyValuesOne

import fleet.api.FileDescriptor
import fleet.api.Os
import fleet.common.code.completion.CompletionService
import fleet.common.document.BackendUndoGroupKey
import fleet.common.document.EditorEntity
import fleet.common.document.LocalAnchor
import fleet.common.document.createRangeMarker
import fleet.common.document.getEditLog
import fleet.common.document.getLanguageId
import fleet.common.document.getMediaType
import fleet.common.services.services
import fleet.common.settings.SettingsKey
import fleet.common.settings.SettingsLocation
import fleet.common.util.rebase
import fleet.frontend.code.daemon.ui.rebaseSnippet
import fleet.frontend.code.snippets.emplaceSnippet
import fleet.frontend.code.snippets.snippetsByLanguage
import fleet.frontend.editor.components.closeAllPopupsExcept
import fleet.frontend.editor.components.showEditorNotification
import fleet.frontend.editor.edit
import fleet.frontend.editor.multiCaret
import fleet.kernel.change
import fleet.kernel.db
import fleet.kernel.plugins.ContributionPoint
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.PluginScope
import fleet.kernel.plugins.onDispose
import fleet.kernel.queryAsFlow
import fleet.kernel.rete.matchesFlow
import fleet.kernel.rete.query
import fleet.kernel.saga
import fleet.kernel.waitFor
import fleet.kernel.withEntities
import fleet.protocol.code.completion.CompletionEvent
import fleet.protocol.code.completion.CompletionEventChunk
import fleet.protocol.code.completion.CompletionItem
import fleet.protocol.code.completion.InsertionResult
import fleet.protocol.code.completion.LocalCompletionResponse
import fleet.protocol.code.completion.NewPrefixResponse
import fleet.rpc.client.durable
import fleet.rpc.core.retry
import fleet.util.UID
import fleet.util.async.chunkedByTimeout
import fleet.util.lowercaseLocaleAgnostic
import fleet.util.SortedSet

import kotlin.jvm.internal.Ref
import kotlin.time.Duration.Companion.milliseconds

import kotlinx.collections.immutable.persistentHashMapOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.launch

/**
 * The setting is stored in the local settings location and can hold per-context values; its
 * default of 0 applies on Linux, Windows and macOS alike.
 */
val autoPopupDelay: SettingsKey<Long> = SettingsKey(
  key = "completion.autoPopupDelay",
  defaultValue = 0L,
  supportContexts = true,
  location = SettingsLocation.LOCAL,
  operatingSystems = setOf(Os.Linux, Os.Windows, Os.Macos),
)

/**
 * Time window passed to chunkedByTimeout in collectCompletionResults; the events it groups are
 * wrapped into one CompletionEventChunk, so the collector handles them together instead of one by
 * one.
 */
private const val COMPLETION_ITEMS_CHUNKING_INTERVAL_MS = 50L


@ContributionPoint
fun ContributionScope.localCompletion(name: String, contributor: LocalCompletionContributor) {
  // Each call adds one holder entity, and localCompletionContributors later reads the contributor
  // back from every holder in the database.
  new(LocalCompletionContributorHolder::class) {
    this.identifier = name
    this.contributor = contributor
  }
}

/**
 * The result is a Set, so completionResponse asks contributors in this set's iteration order and
 * stops at the first that returns a response.
 */
private fun localCompletionContributors(): Set<LocalCompletionContributor> =
  propertyValuesOne(LocalCompletionContributorHolder::contributor)

fun ChangeScope.addCompletionServicesChecker(newChecker: CompletionServicesChecker) {
  // Every registered checker gets assertAllFine on the chosen service set in completionResponse
  // before a backend completion flow is built.
  new(CompletionServicesCheckerHolder::class) {
    this.checker = newChecker
  }
}

private fun completionServicesCheckers(): Set<CompletionServicesChecker> =
  propertyValuesOne(CompletionServicesCheckerHolder::checker)


/**
 * Consumes the channel until it closes, then runs the end-of-session handling once with the
 * Finished state and closeSessionIfNoElements set to true. A sub-session that is marked for
 * restart skips that handling.
 */
suspend fun collectCompletionResults(
  subSession: CompletionSubSession,
  completionEvents: ReceiveChannel<CompletionEvent>,
  showNotificationOnEmptyCompletion: Boolean,
  onFirst: ChangeScope.() -> Unit,
  onLast: ChangeScope.() -> Unit,
  onItemsAdded: (Int) -> Unit,
) {
  // The collector keeps these flags from one chunk to the next.
  val incomingReceivedDuringSession = Ref.BooleanRef()
  // These are mutable boxes and not plain locals because the collector object writes them. The two
  // "received" values are read again after collect returns, while isBatchFinished is used only by
  // the collector.
  val incomingReceivedDuringBatch = Ref.BooleanRef()
  val isBatchFinished = Ref.BooleanRef()
  completionEvents.consumeAsFlow()
    .onCompletion { cause ->
      CompletionSessionEntity.logger.trace { "feeding the entity, collection completed with reason $cause" }
    }
    .chunkedByTimeout(COMPLETION_ITEMS_CHUNKING_INTERVAL_MS)
    .map { events -> CompletionEventChunk(events) }
    .collect(CollectCompletionResultsCollector(isBatchFinished, incomingReceivedDuringBatch, incomingReceivedDuringSession, onItemsAdded,
                                               subSession, showNotificationOnEmptyCompletion, onFirst, onLast))
  CompletionSessionEntity.logger.debug { "Received all completion items" }
  // A sub-session about to be replaced by a restart must not change its state, show "No
  // suggestions" or delete the parent session based on results that are about to be thrown away.
  if (subSession.toBeReplacedWithRestarted) {
    CompletionSessionEntity.logger.debug { "Current subsession is marked to be replaced with restart. No handleBatchFinished side-effects produced" }
  }
  else {
    handleBatchFinished(incomingReceivedDuringSession.element, incomingReceivedDuringBatch.element, subSession, showNotificationOnEmptyCompletion, onFirst, onLast, CompletionItemsState.Finished, true)
  }
}

/**
 * Uses two transactions. The first falls back to typo-tolerant matching when the batch brought
 * nothing, or when items arrived but the filtered list is empty. The second always runs onLast and
 * then either stores newState, shows "No suggestions", or deletes the parent session. Returns
 * whether any items ended up available.
 */
internal suspend fun handleBatchFinished(
  incomingReceivedDuringSession: Boolean,
  incomingReceivedDuringBatch: Boolean,
  completionSubSession: CompletionSubSession,
  showNotificationOnEmptyCompletion: Boolean,
  onFirst: ChangeScope.() -> Unit,
  onLast: ChangeScope.() -> Unit,
  newState: CompletionItemsState,
  closeSessionIfNoElements: Boolean,
): Boolean {
  // Mutated inside the first change block and read in the second, so the typo-tolerance outcome
  // carries across both transactions and becomes the return value.
  var incomingReceived = incomingReceivedDuringBatch
  change {
    if (!incomingReceived) {
      incomingReceived = switchToTypoTolerantAndReAdjust(completionSubSession)
      // onFirst and showing the list happen only when no earlier batch in the session delivered
      // items, so a session runs them once even across several batches.
      if (incomingReceivedDuringSession.not() && incomingReceived) {
        onFirst(this)
        completionSubSession.showList = true
      }
    }
    else if (completionSubSession.filteredItems.value.items.size() == 0L) {
      // Example: items arrived but the typed prefix filters every one out, so the size is 0. Typo
      // tolerance is then tried, and if it also yields nothing, incomingReceived becomes false.
      incomingReceived = switchToTypoTolerantAndReAdjust(completionSubSession)
    }
  }
  CompletionSessionEntity.logger.debug { "Batch is finished" }
  change {
    onLast(this)
    // onLast runs before any deletion, so it still sees the parent completion entity.
    if (incomingReceived) {
      completionSubSession.completionItemsState = newState
    }
    else if (showNotificationOnEmptyCompletion) {
      // The notification branch comes first, so when showNotificationOnEmptyCompletion is true the
      // session is not deleted even if closeSessionIfNoElements is set.
      completionSubSession.parentCompletion.let {
        showEditorNotification(it.editor, it.anchor.offset, null, "No suggestions")
      }
    }
    else if (closeSessionIfNoElements) {
      delete(completionSubSession.parentCompletion)
    }
  }
  return incomingReceived
}

/**
 * Source precedence is: first non-null local contributor, then backend services, then the word
 * fallback. Null is returned only when the fallback itself declines, for example on an auto popup
 * with an empty prefix.
 */
suspend fun completionResponse(
  completionSession: CompletionSessionEntity,
  request: CompletionRequest,
  entityCoroutineScope: CoroutineScope,
): WrappedCompletionFlow? {
  var localCompletionResponse: LocalCompletionResponse? = null
  for (contributor in localCompletionContributors()) {
    val response =
      contributor.collectCompletionItems(completionSession.editor, request.offsetAnchor, request.smart, request.autoPopup)
      ?: continue
    localCompletionResponse = response
    break
  }
  localCompletionResponse?.let {
    CompletionSessionEntity.logger.trace { "Returning localCompletionResponse: $it" }
    return produceWrappedCompletionFlow(it, entityCoroutineScope)
  }
  // May suspend while no completion service is registered for the editor yet.
  val completionServices = completionServicesForEditor(completionSession.editor)
  completionServicesCheckers().forEach { it.assertAllFine(completionServices) }
  CompletionSessionEntity.logger.trace { "Services to provide completion: $completionServices" }
  if (completionServices.isNotEmpty()) {
    CompletionSessionEntity.logger.debug { "Went for wrapped Completion with services count = ${completionServices.size}" }
    // The editor's reindexing preference and the session's cleanupTrigger are handed unchanged to
    // the backend flow wrapper.
    val waitForReindexing = completionSession.editor.alwaysWaitForReindexing
    return produceWrappedCompletionFlow(
      completionServices,
      entityCoroutineScope,
      completionRequest = request,
      waitForReindexing = waitForReindexing,
      cleanupTrigger = completionSession.cleanupTrigger
    )
  }
  else {
    CompletionSessionEntity.logger.debug { "Went for hippie completion" }
    val response = hippieCompletionResponse(completionSession.editor, request.offsetAnchor, request.autoPopup) ?: return null
    return produceWrappedCompletionFlow(response, entityCoroutineScope)
  }
}

/**
 * Returns the current services at once when there are any. Otherwise it suspends until the queried
 * service set has stayed unchanged for 300 ms and returns that set.
 */
private suspend fun completionServicesForEditor(editor: EditorEntity): Set<CompletionService> {
  val servicesNow = services<CompletionService>(editor)
  return if (servicesNow.isEmpty()) {
    // no services yet: wait for the first debounced set of matching services
    query { services<CompletionService>(editor) }
      .matchesFlow()
      .map { it.value }
      .debounce(300.milliseconds)
      .first()
  } else {
    servicesNow
  }
}

private suspend fun hippieCompletionResponse(
  editor: EditorEntity,
  initialOffset: LocalAnchor,
  autoPopup: Boolean,
): LocalCompletionResponse? {
  // An anchor deleted since the request was made yields no response.
  if (!initialOffset.exists()) return null
  val documentText: Text = editor.document.text
  val identifierStartOffset = identifierEdge(initialOffset.offset, documentText, false)
  val identifierEndOffset = identifierEdge(initialOffset.offset, documentText, true)
  // The whole word around the caret is kept so it can be excluded from suggestions below; the
  // prefix is only the part before the caret, with newlines removed and lowercased.
  val identifier = documentText.substring(identifierStartOffset, identifierEndOffset)
  val prefix = documentText
    .charSequence(identifierStartOffset, initialOffset.offset).toString().replace("\n", "")
    .lowercaseLocaleAgnostic()
  // An explicit invocation goes on with an empty prefix, so the matcher then lets every word
  // through.
  if (autoPopup && prefix.isEmpty()) return null
  val matcher = createCompletionPrefixMatcher(prefix, false, true)
  val mediaType = editor.document.getMediaType()
  // Preselection is true for unknown media types and for explicit invocation. In an auto popup it
  // is false only where getRemovePreselection returns true for the media type.
  val preselectFirstItem =
    if (mediaType == null)
      true // default values are here so that hippie completion works exactly the same for all languages except those for which SupportedMediaTypes removes preselection
    else {
      if (!autoPopup) true else !(SupportedMediaTypes.getRemovePreselection(mediaType))
    }
  // The replacement offset is the end of the word, not the caret, so accepting an item overwrites
  // the rest of the word after the caret too.
  return LocalCompletionResponse(
    requestId = UID.random(),
    replacementOffset = fleet.common.document.SourcePosition(editor.document, identifierEndOffset),
    items = flow {
      (snippetsByLanguage(editor.document.getLanguageId()) ?: emptyMap())
        .entries
        .sortedBy { it.key }
        .forEach { (_, snippets) ->
          snippets.forEach { snippet ->
            emit(
              CompletionItem.Snippet(
                description = snippet.description,
                name = snippet.key,
                body = snippet.body,
                indent = snippet.indent,
                id = UID.random(),
                matchingLength = prefix.length,
                key = setOf(snippet.key)
              )
            )
          }
        }
      // Snippets are emitted first, grouped by sorted language key and not filtered by the
      // matcher. Then come document words that start with a letter (so "_x" and "42" are dropped),
      // differ from the current word and match the prefix, deduplicated by first occurrence, each
      // with its position among the surviving words as the last argument.
      words(documentText)
        .map { documentText.substring(it.start, it.end) }
        .filter { it.first().isLetter() }
        .filter { it != identifier }
        .filter { matcher.matches(it) }
        .distinct()
        .forEachIndexed { index, word ->
          emit(CompletionItem.Basic(
            UID.random(),
            setOf(word),
            null,
            null,
            null,
            null,
            null,
            false,
            emptySet(),
            prefix.length,
            0,
            index
          ))
        }
    },
    preselectFirstItem = preselectFirstItem,
  )
}

/**
 * Returns null when the parent session no longer exists. Otherwise creates the sub-session in one
 * transaction, ties closing the flow wrapper to its disposal, and starts a saga that tracks caret
 * and prefix.
 */
suspend fun initCompletionSubSession(
  completionSession: CompletionSessionEntity,
  request: CompletionRequest,
  completionFlowWrapper: WrappedCompletionFlow,
  pluginScope: PluginScope,
  immediatelyAttachToParentCompletion: Boolean,
): CompletionSubSession? {
  val subSession = change {
    if (!completionSession.exists()) {
      CompletionSessionEntity.logger.debug { "completionSession does not exist, can not create a subSession" }
      null
    }
    else {
      // Other popups of this editor are closed so that only this completion session stays open.
      closeAllPopupsExcept(completionSession.editor) { it == completionSession }
      val initialOffsetAnchor = request.offsetAnchor
      val identifierStartOffset = identifierEdge(initialOffsetAnchor.offset, completionSession.editor.document.text, false)
      // The backend offset may refer to an older text, so it is rebased to the current document
      // and kept to the right on inserts at that position.
      val replacementOffset = completionFlowWrapper.initialized.replacementOffset.rebase(Sticky.RIGHT).offset
      // The error is only logged. coerceAtLeast then clamps just to the identifier start, so with
      // identifier start 10, caret 14 and replacement 12, the value 12 is logged and kept.
      if (replacementOffset < identifierStartOffset || replacementOffset < initialOffsetAnchor.offset) {
        CompletionSessionEntity.logger.error {
          "Incorrect replacement offset: $replacementOffset.\n" +
          "Replacement offset before rebase: ${completionFlowWrapper.initialized.replacementOffset}.\n" +
          "Initial offset: ${initialOffsetAnchor.offset}.\n" +
          "Identifier start offset: $identifierStartOffset.\n" +
          "Text: ${completionSession.editor.document.text}"
        }
      }
      createCompletionSubSession(
        completionSession,
        initialOffsetAnchor.offset,
        identifierStartOffset,
        replacementOffset.coerceAtLeast(identifierStartOffset),
        completionFlowWrapper,
        request.autoPopup
      ).also {
        // When not attached here, the caller attaches it later; the saga below waits for that
        // before tracking anything.
        if (immediatelyAttachToParentCompletion) {
          completionSession.subSession = it
        }
      }
    }
  }
  if (subSession != null) {
    // Disposing the sub-session closes the flow wrapper in a saga of the plugin scope.
    subSession.onDispose(pluginScope) {
      pluginScope.saga {
        completionFlowWrapper.close()
      }
    }
    // waitFor holds all tracking until this sub-session becomes the session's current one, so a
    // detached sub-session never reacts to typing.
    pluginScope.saga(subSession) {
      waitFor { completionSession.subSession == subSession }
      // Typing moves the primary caret: the sub-session follows it with its prefix and the items that still match (and
      // the start of its word, which an Undo can move past the caret).
      launch {
        queryAsFlow { completionSession.editor.multiCaret.primaryCaret.offset to subSession.completionRangeMarker.range.start }
          .collect { change { followTypedPrefix(subSession, it.first) } }
      }
      // Runs in the saga's own coroutine, alongside the launched caret follower, for as long as
      // the saga lives.
      rpcHandlePrefixChangesAndRestartWhenNeeded(subSession, completionFlowWrapper)
    }
  }
  return subSession
}

/**
 * Lazily scans for maximal runs of Unicode identifier characters. For "ab, c1" it yields [0,2) at
 * the comma and [4,6) at the end of the text, because a run reaching the last character is closed
 * there.
 */
private fun words(t: Text): Sequence<TextRange> = sequence {
  val text: TextFragmentCharSequence = t.charSequence()
  var start = -1
  for (i in 0..<text.length) {
    val c = text[i]
    if (Character.isUnicodeIdentifierPart(c)) {
      if (start == -1) start = i
    }

    if (Character.isUnicodeIdentifierPart(c) && i == text.length - 1) {
      yield(TextRange(start.toLong(), (i + 1).toLong()))
    }
    else if (!Character.isUnicodeIdentifierPart(c) && start != -1) {
      yield(TextRange(start.toLong(), i.toLong()))
      start = -1
    }
  }
}

@OptIn(ExperimentalCoroutinesApi::class)
private suspend fun rpcHandlePrefixChangesAndRestartWhenNeeded(completionSubState: CompletionSubSession,
                                                               completionMerger: WrappedCompletionFlow) {
  // collectLatest cancels an unfinished backend call as soon as the caret position or prefix
  // changes, so only the newest pair gets a decision.
  queryAsFlow { completionSubState.primaryCaretPosition to completionSubState.completionPrefix }
    .collectLatest innerCollector@{ (sourcePosition, prefix) ->
      val file = sourcePosition.file as? FileDescriptor.Document ?: return@innerCollector
      //think about how to avoid getEditLog in active completion
      if (file.lastEditId != completionSubState.parentCompletion.document.getEditLog().version) return@innerCollector
      // At the sub-session's initial offset there is no prefix change to report.
      if (completionSubState.initialOffset() == sourcePosition.offset) return@innerCollector

      when (durable { completionMerger.rpcHandleResult(sourcePosition, prefix) }) {
        NewPrefixResponse.Ignore -> {}
        // Setting toBeReplacedWithRestarted also makes collectCompletionResults skip its
        // end-of-session handling for this sub-session.
        NewPrefixResponse.Restart -> change {
          completionSubState.completionPrefix = prefix
          completionSubState.toBeReplacedWithRestarted = true
        }
      }
    }
}

/**
 * Creates two range markers, the replacement range and the completion range, from the same right
 * edge. It seeds the prefix from the text between the identifier start and the completion offset.
 * Example: with "val fo", caret 6 and identifier start 4, the markers start at 5 and 4 and the
 * prefix is "fo".
 */
private fun ChangeScope.createCompletionSubSession(
  completionSession: CompletionSessionEntity,
  completionOffset: Long,
  identifierStartOffset: Long,
  replacementOffset: Long,
  completionFlowWrapper: WrappedCompletionFlow,
  autoPopup: Boolean,
): CompletionSubSession {
  // The clamp keeps the start at 0 when completion happens at the very beginning of the document.
  val extraDocRangeOffset = (completionOffset - 1).coerceAtLeast(0) // the replacement range starts one character before the completion offset
  val newSubsession = new(CompletionSubSession) {
    it[CompletionSubSession.parentCompletionAttr] = completionSession
    it[CompletionSubSession.replacementRangeMarkerAttr] = createRangeMarker(
      completionSession.editor.document,
      extraDocRangeOffset,
      replacementOffset,
      false,
      true,
    )
    it[CompletionSubSession.completionRangeMarkerAttr] = createRangeMarker(
      completionSession.editor.document,
      identifierStartOffset,
      replacementOffset,
      false,
      true,
    )
    it[CompletionSubSession.rawItemsAttr] = persistentHashMapOf()
    it[CompletionSubSession.filteredItemsAttr] = MutableStateFlow(
      FilteredItems(
        items = SortedSet(),
        index = persistentHashMapOf()
      )
    )
    it[CompletionSubSession.smartAttr] = completionFlowWrapper.smart
    it[CompletionSubSession.preselectAttr] = completionFlowWrapper.preselectFirstItem
    it[CompletionSubSession.autoPopupAttr] = autoPopup
    it[CompletionSubSession.allowToRestartWhileNoPopupShownAttr] = completionFlowWrapper.allowRestartWhileNoPopupShown
    it[CompletionSubSession.showListAttr] = false
    it[CompletionSubSession.insertingAttr] = false
    it[CompletionSubSession.toBeReplacedWithRestartedAttr] = false
    // Items start in Sending; handleBatchFinished later stores the state passed to it once a batch
    // has delivered items.
    it[CompletionSubSession.completionItemsStateAttr] = CompletionItemsState.Sending
    it[CompletionSubSession.alwaysReplaceAttr] = false
    it[CompletionSubSession.typoTolerantAttr] = false
    it[CompletionSubSession.restartCompletionPrefixConditionsAttr] = emptyList()
    it[CompletionSubSession.completionPrefixAttr] = completionSession.editor.document.text.substring(identifierStartOffset, completionOffset)
    it[CompletionSubSession.primaryCaretPositionAttr] = fleet.common.document.SourcePosition(completionSession.editor.document, completionOffset)
    it[CompletionSubSession.wrappedCompletionFlowAttr] = completionFlowWrapper
  }
  return newSubsession
}


/**
 * Computes the insertion under retry inside withEntities for the editor, then applies it at all
 * carets. A null result leaves the document untouched.
 */
suspend fun performInsertHandler(
  itemId: UID,
  editor: EditorEntity,
  completionFacade: CompletionApiInserterFacade,
  itemStartOffsetDelta: Long,
  itemEndOffsetDelta: Long,
  completionChar: Char,
  undoGroupKey: UndoGroupKey,
  anchoredCarets: Map<CaretId, LocalAnchor>,
  scope: CoroutineScope,
) {
  withEntities(editor) {
    val (result, mainCaretAnchor) = retry {
      performInsertAtCarets(
        anchoredCarets = anchoredCarets,
        editor = editor,
        completionFacade = completionFacade,
        itemId = itemId,
        completionChar = completionChar,
        itemStartOffsetDelta = itemStartOffsetDelta,
        itemEndOffsetDelta = itemEndOffsetDelta
      )
    }
    result?.let {
      applyMultiCaretInsertionResult(editor, it, scope, undoGroupKey, mainCaretAnchor)
    }
  }
}

/**
 * undoGroupKey can be used to group this applying of insertion result with other similar groups
 */
suspend fun applyMultiCaretInsertionResult(
  editor: EditorEntity,
  result: InsertionResult,
  scope: CoroutineScope,
  undoGroupKey: UndoGroupKey = BackendUndoGroupKey,
  mainCaretAnchor: LocalAnchor,
) {
  // Snapshots taken before and after the edit let rebaseSnippet move the placement snippet from
  // pre-edit positions to post-edit positions.
  val dbBefore = db()
  val offset = change {
    editor.edit(this, undoGroupKey) {
      applyMultiCaretInsertionResultEdit(result, editor, mainCaretAnchor)
    }
    // The first caret's offset after the edit is given to emplaceSnippet as its pendingOffset.
    editor.multiCaret.carets.firstOrNull()?.offset
  }
  val dbAfter = db()
  // The editor can be gone after the transaction, and then no snippet or chained completion
  // follows.
  if (!editor.exists()) {
    return
  }
  val placementSnippet = result.placementSnippet
  if (placementSnippet != null) {
    val newSnippet = rebaseSnippet(placementSnippet, dbBefore, dbAfter)
    CompletionSessionEntity.logger.debug { "Emplacing snippet: $newSnippet" }
    emplaceSnippet(
      snippet = newSnippet,
      editor = editor,
      coroutineScope = scope,
      pendingOffset = offset,
    )
  }
  if (!result.chainedCompletionTriggered) {
    return
  }
  // Chained completion starts a fresh explicit, non-smart completion at the caret and forces a
  // restart of any existing session.
  scheduleCompletion(
    editor,
    smart = false,
    autoPopup = false,
    forceRestart = true,
    completionOffset = CompletionOffset.UseCaret
  )
}
