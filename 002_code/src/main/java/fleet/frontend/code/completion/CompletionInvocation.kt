/*
 * Turns completion requests into per-editor completion sessions and registers the completion
 * actions, workers, settings and popup. Requests are bound to a captured offset or selection and
 * sent to the editor's CompletionRequestQueueEntity channel by scheduleCompletion or
 * schedulePrefilledCompletionAtPrimaryCaretSelection. processScheduleCompletionRequest and
 * processOpenPrefilledCompletionRequest turn such requests into a CompletionSessionEntity with a
 * CompletionSubSession, built inside change transactions. A schedule request is ignored, turned
 * into a soft restart sent over the live session's restartCommands channel, or run after a delay,
 * possibly after the old session is killed. A scheduled session gets a saga that waits, asks for a
 * completion response and streams its items into the sub-session; when the sub-session is
 * disposed, timing statistics are reported.
 */
package fleet.frontend.code.completion

import andel.CapturedOffset
import andel.captureTextRange
import andel.editor.substring
import andel.operation.Sticky
import andel.rebase
import andel.rebaseOrNull

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.exists
import com.jetbrains.rhizomedb.lookupOne

import fleet.common.document.DocumentEntity
import fleet.common.document.EditorEntity
import fleet.common.document.LocalAnchor
import fleet.common.document.SourcePosition
import fleet.common.document.asDocument
import fleet.common.document.createAnchor
import fleet.common.document.createRangeMarker
import fleet.common.document.locationFileAddress
import fleet.common.logVararg
import fleet.common.smartMode.SmartModeState
import fleet.common.smartMode.smartModeState
import fleet.dock.connectors.fus.FieldValue
import fleet.frontend.actions.ActionsReports
import fleet.frontend.actions.actions
import fleet.frontend.document.querySettingsKey
import fleet.frontend.editor.actions.TypingEventArgumentsProvider
import fleet.frontend.editor.components.toEditorPopup
import fleet.frontend.editor.capturedPrimaryCaretOffset
import fleet.frontend.editor.multiCaret
import fleet.frontend.editor.registerAsEditorCancellableSaga
import fleet.frontend.editorPopupRenderer
import fleet.frontend.fus.ReportUtil
import fleet.frontend.lang.astAtOffset
import fleet.frontend.settings.settings
import fleet.kernel.change
import fleet.kernel.getTimestamp
import fleet.kernel.launchOnEachEntity
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.PluginScope
import fleet.kernel.plugins.onDispose
import fleet.kernel.plugins.worker
import fleet.kernel.saga
import fleet.kernel.waitFor
import fleet.kernel.withEntities
import fleet.protocol.code.completion.CompletionItem
import fleet.util.AtomicRef
import fleet.util.SortedSet

import kotlinx.collections.immutable.persistentHashMapOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.onFailure
import kotlinx.coroutines.channels.onSuccess
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.job

import noria.model.ActionId
import noria.model.buildAction
import noria.ui.components.PopupFocusPolicy
import noria.ui.components.PopupPlace

private const val INVOCATION_LOCAL_ANCHOR_TAG = "CompletionInvocationLocalAnchor"

private const val INVOCATION_LOCAL_RANGE_TAG = "CompletionInvocationLocalRange"

/**
 * Builds the plain completion action, bound to showCompletionActionBody; completionExtensions
 * registers it.
 */
private fun completionAction(plugin: PluginScope) =
  buildAction(ActionId("editor/show-completion"), "Show Completion Suggestions", showCompletionActionBody)

/**
 * Builds the smart completion action, bound to showSmartCompletionActionBody; completionExtensions
 * registers it.
 */
private fun smartCompletionAction(plugin: PluginScope) =
  buildAction(ActionId("editor/show-smart-completion"), "Smart Completion", showSmartCompletionActionBody)

/**
 * Decides whether the just-typed input ends completion: the symbol check runs first, then an
 * optional AST-based check. It returns false when there is no AST-based terminator or no syntax
 * tree at the caret.
 */
internal fun CompletionPopupSpecifics.isCompletionTerminator(argumentsProvider: TypingEventArgumentsProvider): Boolean {
  val editor = argumentsProvider.editor
  val offset = editor.multiCaret.primaryCaret.offset
  // Despite its name, this is the whole text from document start up to the primary caret, not an
  // offset, so the symbol check can look at the last characters typed.
  val completionOffset = editor.document.text.charSequence(0, offset)
  if (symbolIsCompletionTerminator(completionOffset)) return true
  val ast = astBasedCompletionTerminator() ?: return false
  // The AST check gets the root of the adjusted tree at the caret, not the node under it.
  val syntaxAt = editor.document.astAtOffset(offset)?.astAdjusted?.root() ?: return false
  return ast.shouldSkipCompletionPopup(offset, syntaxAt)
}

/**
 * Binds the primary caret position to a live session by wrapping a new document anchor in a
 * CompletionBoundAnchor. The require throws if the session entity was already deleted.
 */
fun ChangeScope.mainCaretAsAnchorBoundToCompletion(completionSession: CompletionSessionEntity): CompletionBoundAnchor {
  require(completionSession.exists())
  val editor = completionSession.editor
  val document = editor.document
  val offset = editor.multiCaret.primaryCaret.offset
  val requestAnchor = createAnchor(document = document, offset = offset)
  return new(CompletionBoundAnchor::class) {
    this.sessionEntity = completionSession
    this.localAnchor = requestAnchor
  }
}

/**
 * Starts one queue-processing coroutine per completion request queue entity and one
 * restart-handling coroutine per completion session entity.
 */
fun ContributionScope.completionWorkers(pluginScope: PluginScope) {
  worker("completion worker") {
    launchOnEachEntity<CompletionRequestQueueEntity> { queue ->
      completionQueueWorkerBody(queue, pluginScope)
    }
  }
  worker("completion restart worker") {
    launchOnEachEntity<CompletionSessionEntity> { completionSession ->
      completionRestartWorkerBody(completionSession, pluginScope)
    }
  }
}

/**
 * Opens a completion prefilled with given items over a captured selection. Any previous session is
 * killed first, or awaited if it is inserting. Then one change creates the session, the range
 * marker and a sub-session already in the Finished state, so the list comes only from
 * queueRequest.items.
 */
internal suspend fun processOpenPrefilledCompletionRequest(
  editorEntity: EditorEntity,
  queueRequest: CompletionQueueRequest.OpenPrefilled,
  pluginScope: PluginScope,
) {
  suspendingKillPreviousCompletionIfApplicable(editorEntity)
  val showDocumentation = showDocumentation()
  change {
    val capturedStart = queueRequest.selection.range.start
    val requestAnchor = createAnchor(document = editorEntity.document,
                                     offset = capturedStart)
    val completionSession = createEmptyCompletionSession(
      editor = editorEntity,
      anchor = requestAnchor,
      pluginScope = pluginScope,
      showDocumentation = showDocumentation)

    val range = queueRequest.selection.range
    // The same marker serves as both the completion range and the replacement range, so the
    // replaced text is the captured selection.
    val completionRangeMarker = createRangeMarker(
      document = editorEntity.document,
      start = range.start,
      end = range.end
    )

    val primaryCaretPosition = SourcePosition(
      document = editorEntity.document,
      offset = queueRequest.selection.range.start
    )
    // The selection was captured when scheduled, so it is rebased over edits made since then
    // before the prefix is read. For example, [4,7) with two characters inserted before it becomes
    // [6,9).
    val rasedSelection = queueRequest.selection.rebase(editorEntity.document.asDocument())
    val completionPrefix = editorEntity.document.text.substring(rasedSelection)

    val completionSubSession: CompletionSubSession = new(CompletionSubSession) {
      it[CompletionSubSession.ParentCompletionAttr] = completionSession
      it[CompletionSubSession.CompletionRangeMarkerAttr] = completionRangeMarker
      it[CompletionSubSession.ReplacementRangeMarkerAttr] = completionRangeMarker
      it[CompletionSubSession.RawItemsAttr] = persistentHashMapOf()
      it[CompletionSubSession.FilteredItemsAttr] = MutableStateFlow(FilteredItems(items = SortedSet(), index = persistentHashMapOf()))
      it[CompletionSubSession.SmartAttr] = false
      it[CompletionSubSession.AutoPopupAttr] = true
      it[CompletionSubSession.AllowToRestartWhileNoPopupShownAttr] = false
      it[CompletionSubSession.AlwaysReplaceAttr] = true
      it[CompletionSubSession.TypoTolerantAttr] = true
      it[CompletionSubSession.ToBeReplacedWithRestartedAttr] = false
      it[CompletionSubSession.PreselectAttr] = true
      it[CompletionSubSession.ShowListAttr] = true
      it[CompletionSubSession.InsertingAttr] = false
      // Marked Finished at creation because the item set is fixed and no item stream follows.
      it[CompletionSubSession.CompletionItemsStateAttr] = CompletionItemsState.Finished
      it[CompletionSubSession.RestartCompletionPrefixConditionsAttr] = listOf()
      it[CompletionSubSession.CompletionPrefixAttr] = completionPrefix
      it[CompletionSubSession.PrimaryCaretPositionAttr] = primaryCaretPosition
      it[CompletionSubSession.WrappedCompletionFlowAttr] = createEmptyWrapper(primaryCaretPosition)
    }
    completionSession.subSession = completionSubSession
    addCompletionItems(completionSubSession, queueRequest.items)
  }
}

/**
 * Chooses what to do with a schedule request and acts on it: forced requests try a soft restart of
 * the live session, and others go through the non-forced ignore rules. Only RunAfterDelay leads to
 * a new session, killing the old one first when the decision says so.
 */
internal suspend fun processScheduleCompletionRequest(
  editorEntity: EditorEntity,
  scheduleCompletionRequest: CompletionQueueRequest.Schedule,
  pluginScope: PluginScope,
) {
  val decision = if (scheduleCompletionRequest.forceRestart) {
    tryScheduleSoftRestartInstead(editorEntity, scheduleCompletionRequest)
  }
  else {
    // A prefix of zero or one identifier characters gets no delay. For example, typing "a" after a
    // space pops up at once, while a longer prefix waits for the autoPopupDelay setting.
    if (invokedOnPrefixLengthZeroOrOne(
        document = editorEntity.document,
        capturedOffset = scheduleCompletionRequest.completionCapturedOffset)) {
      editorEntity.shouldIgnoreNonForcedCompletion(0L)
    }
    else {
      editorEntity.shouldIgnoreNonForcedCompletion(
        delay = querySettingsKey(autoPopupDelay, editorEntity.document).toLong()
      )
    }
  }
  CompletionSessionEntity.logger.trace { "scheduling completion, the ignoringDecision=$decision" }
  if (decision !is CompletionDecision.RunAfterDelay) return
  if (decision.killExisting) {
    suspendingKillPreviousCompletionIfApplicable(editorEntity)
  }
  val delay = decision.delay
  createAndTryFillCompletionSession(
    queueRequest = scheduleCompletionRequest,
    delayMillis = delay,
    editor = editorEntity,
    pluginScope = pluginScope)
}

/**
 * Runs in one change, so the sub-session check, the toBeReplacedWithRestarted flag and the send on
 * restartCommands all happen against the same database state. It returns Ignore when a restart was
 * handed off, and a zero-delay kill-and-rerun otherwise.
 */
private suspend fun tryScheduleSoftRestartInstead(
  editorEntity: EditorEntity,
  scheduleCompletionRequest: CompletionQueueRequest.Schedule,
): CompletionDecision = change {
  /**
   * Completion for an [editorEntity] may already be running.
   * In that case a soft restart is requested instead if it's possible.
   */
  val completionSession = editorEntity.completionSession
  val existingCompletionSubsession = completionSession?.subSession
  val ignoringDecision : CompletionDecision = if (existingCompletionSubsession == null) {
    // There is no completionSubSession (yet), so the existing completion session is killed
    // and another completion is run.
    CompletionDecision.RunAfterDelay(delay = 0, killExisting = true)
  }
  else if (existingCompletionSubsession.inserting) {
    /***
     * If completionSubSession is in inserting state, that means
     * that the previous one is basically done and it's waiting to die.
     * So we start a new one.
     */
    CompletionDecision.RunAfterDelay(delay = 0, killExisting = true)
  }
  else {
    // The restart anchor is bound to the existing parent session, not to a new one, and sits at
    // the request offset rebased to the current text.
    val boundAnchor = new(CompletionBoundAnchor::class) {
      this.sessionEntity = existingCompletionSubsession.parentCompletion
      this.localAnchor = requestToAnchor(completionOffset = scheduleCompletionRequest.completionCapturedOffset,
                                         document = editorEntity.document)
    }
    val restartRequest = SoftRestartRequest(
      anchor = boundAnchor,
      smart = scheduleCompletionRequest.smart,
      autoPopup = scheduleCompletionRequest.autoPopup,
      dbTimestamp = dbBefore.getTimestamp())
    // Marks the current sub-session as superseded by the restart about to be processed.
    existingCompletionSubsession.toBeReplacedWithRestarted = true
    val sendResult = existingCompletionSubsession.parentCompletion.restartCommands.trySend(restartRequest)
    // trySend does not suspend; if the channel is full or closed, the require throws instead of
    // silently dropping the restart.
    require(sendResult.isSuccess) { "restartCommands is not configured properly, while completionSession is alive it must always accept the incoming commands" }
    CompletionSessionEntity.logger.trace { "Has request with restart, but CompletionSession is already alive, asking for soft restart instead" }
    // Ignore makes processScheduleCompletionRequest stop here; consumeRestartCompletionEvents
    // picks the request up from restartCommands.
    CompletionDecision.Ignore
  }
  ignoringDecision
}

/**
 * Rebases a captured offset to the current document with right stickiness and anchors it there
 * with the same stickiness. The !! throws if the offset cannot be rebased.
 */
internal fun ChangeScope.requestToAnchor(
  completionOffset: CapturedOffset,
  document: DocumentEntity,
): LocalAnchor {
  val rebasedOffset = completionOffset.rebaseOrNull(over = document.asDocument(),
                                                   forceStickiness = Sticky.RIGHT)!!
  return createAnchor(document, rebasedOffset, stickiness = Sticky.RIGHT)
}

/**
 * Creates a new completion session for [queueRequest] and, after [delayMillis],
 * fills it with the completion response.
 */
private suspend fun createAndTryFillCompletionSession(
  queueRequest: CompletionQueueRequest.Schedule,
  delayMillis: Long,
  editor: EditorEntity,
  pluginScope: PluginScope,
) {
  // Read once up front and stored on the session when it is created.
  val showDocumentation = showDocumentation()
  // The session is created in its own change before the request anchor is bound to it, so the
  // second change can refer to the committed entity.
  val completionSessionEntity: CompletionSessionEntity = change {
    val requestAnchor = requestToAnchor(
      completionOffset = queueRequest.completionCapturedOffset,
      document = editor.document)
    createEmptyCompletionSession(
      editor = editor,
      anchor = requestAnchor,
      pluginScope = pluginScope,
      showDocumentation = showDocumentation)
  }
  CompletionSessionEntity.logger.trace { "Completion session has been created for request $queueRequest" }
  // A second, separate anchor is made from the same captured offset, this time bound to the
  // session through a CompletionBoundAnchor.
  val completionRequest = change {
    val localAnchor = new(CompletionBoundAnchor::class) {
      this.sessionEntity = completionSessionEntity
      this.localAnchor = requestToAnchor(completionOffset = queueRequest.completionCapturedOffset,
                                         document = editor.document)
    }
    CompletionRequest(
      smart = queueRequest.smart,
      autoPopup = queueRequest.autoPopup,
      offsetAnchor = localAnchor.localAnchor)
  }
  // The saga is tied to the session entity. It installs the failsafe first, so a failure during
  // the delay or the response still triggers cleanup.
  pluginScope.saga(completionSessionEntity) {
    attachCancellableSagaAndFailsafeToThisCompletion(
      outOfScope = pluginScope,
      completionSession = completionSessionEntity)

    // Either zero or the autoPopupDelay setting, as chosen by the decision in
    // processScheduleCompletionRequest.
    delay(delayMillis)

    val completionFlowWrapper = completionResponse(completionSessionEntity, completionRequest, this)
    // With no response there is nothing to show, so the whole session for the editor is killed
    // through a new saga.
    if (completionFlowWrapper == null) {
      CompletionSessionEntity.logger.warn { "completion response is null, completionSession will be scheduled to kill" }
      pluginScope.killExistingCompletion(completionSessionEntity.editor)
    }
    else {
      initCompletionAndFillWithItems(completionSessionEntity, completionRequest, completionFlowWrapper, pluginScope)
    }
  }
}

/**
 * Registers a completion handler on the current job. Any non-null cause, including cancellation,
 * launches failsafeKillSaga in outOfScope, because the finished scope itself can no longer launch
 * work.
 */
private suspend fun attachCancellableSagaAndFailsafeToThisCompletion(outOfScope: CoroutineScope, completionSession: CompletionSessionEntity) {
  currentCoroutineContext().job.invokeOnCompletion { cause ->
    CompletionSessionEntity.logger.trace { "Completion scope finished with reason ${cause}" }
    if (cause != null) {
      outOfScope.saga {
        failsafeKillSaga(completionSession)
      }
    }
  }
  val editor = completionSession.editor
  // The editor-cancellable saga entity is registered outside change, then stored on the session
  // only if the session still exists, since it may have been deleted in the meantime.
  val cancellableEditorSagaEntity = editor.registerAsEditorCancellableSaga(isSecondaryRendering = false)
  change {
    if (completionSession.exists()) {
      completionSession.cancellableEditorSagaEntity = cancellableEditorSagaEntity
    }
  }
}

/***
 * Initializes the completion sub-session from [completionFlowWrapper] and fills it with items.
 * If the sub-session could not be initialized, the completion is killed.
 */
suspend fun initCompletionAndFillWithItems(
  completionSession: CompletionSessionEntity,
  request: CompletionRequest,
  completionFlowWrapper: WrappedCompletionFlow,
  pluginScope: PluginScope,
) {
  // The initial fill attaches the new sub-session to its parent at once; the restart path passes
  // false.
  val completionSubSession = initCompletionSubSession(completionSession,
    request = request,
    completionFlowWrapper = completionFlowWrapper,
    pluginScope = pluginScope,
    immediatelyAttachToParentCompletion = true,
  )
  // Without a sub-session no items can be collected, so the session is killed instead of being
  // left empty.
  if (completionSubSession == null) {
    CompletionSessionEntity.logger.debug { "Could not initialize the subSession; session will be scheduled for removal" }
    pluginScope.killExistingCompletion(completionSession.editor)
    return
  }
  CompletionSessionEntity.logger.trace { "completion subSession is initialized, proceeding to fill it with completionItems" }
  fillCompletionSession(
    autoPopup = request.autoPopup,
    completionSubSession = completionSubSession,
    completionFlowWrapper = completionFlowWrapper,
    pluginScope = pluginScope,
    isSecondary = false
  )
}

/**
 * Streams items from the response channel into the sub-session. Three AtomicRefs are written by
 * listeners during collection and read by the onDispose handler, which reports timing and counts
 * once the sub-session is disposed.
 */
private suspend fun fillCompletionSession(
  autoPopup: Boolean,
  completionSubSession: CompletionSubSession,
  completionFlowWrapper: WrappedCompletionFlow,
  pluginScope: PluginScope,
  isSecondary: Boolean,
) {
  // -1 marks "no item seen yet"; the dispose handler skips reporting while either stamp is still
  // -1.
  val firstItemAppearedStamp: AtomicRef<Long> = AtomicRef(-1L)
  val lastItemAppearedStamp: AtomicRef<Long> = AtomicRef(-1L)
  val fetchedItemsCount: AtomicRef<Int> = AtomicRef(0)

  val editor = completionSubSession.parentCompletion.editor
  // Smart mode counts as present in the IDLE and RUNNING states, sampled once before collection.
  val smartModePresent = smartModeState() in setOf(SmartModeState.IDLE, SmartModeState.RUNNING)
  val showDocumentationFlag = completionSubSession.parentCompletion.showDocumentation
  onDispose(completionSubSession, pluginScope) {
    val firstItemStamp = firstItemAppearedStamp.get()
    val lastItemStamp = lastItemAppearedStamp.get()
    if (firstItemStamp == -1L || lastItemStamp == -1L || !editor.exists()) {
      /***
       * if no item stamps were set then no items appeared, hence there are
       * no performance details to log at all;
       * if editor doesn't exist we have nothing to collect document details from.
       */
      return@onDispose
    }
    // File type and language are read at dispose time, which is why the editor's existence is
    // checked first.
    val fileType = ReportUtil.getFileType(editor.document.locationFileAddress)
    val languageId = ReportUtil.getLanguageId(editor.document)
    logCompletionToFUS(
      startCompletionTimestamp = completionFlowWrapper.startCompletionTimeStamp,
      firstItemAppearedStamp = firstItemStamp,
      endCompletionTimestamp = lastItemStamp,
      totalItemsCount = fetchedItemsCount.get(),
      smartModePresent = smartModePresent,
      intelligentCompletion = completionFlowWrapper.smart,
      fileType = fileType,
      languageId = languageId,
      showDocumentation = showDocumentationFlag)
  }

  withEntities(completionSubSession) {
    collectCompletionResults(
      subSession = completionSubSession,
      completionEvents = completionFlowWrapper.itemsHotChannel,
      showNotificationOnEmptyCompletion = !autoPopup,

      onFirst = firstItemAppearedStampListener(isSecondary, completionSubSession, firstItemAppearedStamp),

      onLast = lastItemAppearedStampListener(lastItemAppearedStamp),

      onItemsAdded = fetchedItemsCountListener(fetchedItemsCount)
    )
  }
}

/**
 * Measures the identifier prefix as the rebased offset minus the backward identifier edge. For
 * example, an offset of 5 with the edge at 4 gives 1, which is true, and an edge at 2 gives 3,
 * which is false. The !! throws if the offset cannot be rebased.
 */
private fun invokedOnPrefixLengthZeroOrOne(document: DocumentEntity, capturedOffset: CapturedOffset): Boolean {
  /***
   * Whether the identifier prefix before the offset is at most one symbol long.
   */
  val rebasedOffset = capturedOffset.rebaseOrNull(over = document.asDocument(), Sticky.RIGHT)!!
  return rebasedOffset - identifierEdge(rebasedOffset, document.text, forward = false) <= 1
}

/**
 * Decides whether a non-forced completion should be ignored, run after [delay],
 * or restart an already running session that has no matched items yet.
 */
private fun EditorEntity.shouldIgnoreNonForcedCompletion(delay: Long): CompletionDecision {
  val completionSession = this.completionSession
  val completionDecision = if (completionSession == null) {
    /***
     * Completion is not present yet, then no reason to ignore it.
     */
    CompletionDecision.RunAfterDelay(delay, killExisting = false)
  }
  else if (!completionSession.isInitialized()) {
    /***
     * Completion session is still starting, so we kill the session and start another one
     * to catch up with the latest request.
     */
    CompletionDecision.RunAfterDelay(delay, killExisting = true)
  }
  else {
    val subSession = completionSession.assertiveSubSession()
    if (subSession.allowToRestartWhileNoPopupShown && subSession.filteredItems.value.items.size() == 0L) {
      CompletionSessionEntity.logger.debug { "There is already completion running, but it has no mathced items yet, will do a complete restart" }
      // This restart ignores the caller's delay and uses zero, because a completion was already
      // requested and has shown nothing.
      CompletionDecision.RunAfterDelay(0, killExisting = true)
    }
    else {
      CompletionDecision.Ignore
    }
  }
  return completionDecision
}

/**
 * Reports durations relative to the completion start. For example, start 1000, first item 1120 and
 * last item 1450 give a time to first item of 120 and a duration of 450; both are narrowed to Int.
 */
private fun logCompletionToFUS(
  startCompletionTimestamp: Long,
  firstItemAppearedStamp: Long,
  endCompletionTimestamp: Long,
  totalItemsCount: Int,
  smartModePresent: Boolean,
  intelligentCompletion: Boolean,
  fileType: String,
  languageId: String,
  showDocumentation: Boolean,
) {
  val totalDuration = endCompletionTimestamp - startCompletionTimestamp
  val timeToFirstItem = firstItemAppearedStamp - startCompletionTimestamp
  logVararg(CompletionReports.CompletionShownEvent,
            FieldValue(CompletionReports.TimeToFirstItemField, timeToFirstItem.toInt()),
            FieldValue(CompletionReports.DurationField, totalDuration.toInt()),
            FieldValue(CompletionReports.ItemsCountField, totalItemsCount),
            FieldValue(CompletionReports.SmartModePresent, smartModePresent),
            FieldValue(CompletionReports.IntelligentCompletion, intelligentCompletion),
            FieldValue(ActionsReports.FieldsDescriptor.fileTypeField, fileType),
            FieldValue(ActionsReports.FieldsDescriptor.languageIdField, languageId),
            FieldValue(CompletionReports.DocumentationShown, showDocumentation)
  )
}

/**
 * Removes the editor's session right away if it no longer exists, is not initialized, or is not
 * inserting. A session that is inserting is left to finish, and the caller suspends until it is
 * gone.
 */
internal suspend fun suspendingKillPreviousCompletionIfApplicable(editor: EditorEntity) {
  val completionSession = editor.completionSession ?: return
  val waitTillExists = change {
    !completionSession.exists() || !completionSession.isInitialized() || !completionSession.assertiveSubSession().inserting
  }
  if (waitTillExists) {
    change {
      completionSession.delete()
    }
    return
  }
  waitFor {
    !completionSession.exists()
  }
}

/**
 * Launches an auto-popup, non-smart completion on the editor. A typed completion sequence point
 * becomes forceRestart, which sends the request down the soft-restart path.
 */
fun tryInvokePopupCompletion(
  pluginScope: PluginScope,
  editor: EditorEntity,
  typedCompletionSequencePoint: Boolean,
  completionOffset : CapturedOffset,
) {
  pluginScope.saga(editor) {
    scheduleCompletion(editor = editor,
                       smart = false,
                       autoPopup = true,
                       forceRestart = typedCompletionSequencePoint,
                       completionOffset = CompletionOffset.ParticularOffset(
                         capturedOffset = completionOffset
                       ))
  }
}

/**
 * Kills the editor's completion in a new saga, so the caller does not wait for the kill to finish.
 */
internal fun CoroutineScope.killExistingCompletion(editor: EditorEntity) {
  saga(editor) {
    killExistingCompletionSaga(editor = editor)
  }
}


/**
 * collectLatest cancels the handling of an earlier restart when a newer one arrives, so only the
 * latest restart request finishes. Each request first waits until its bound anchor is found to
 * exist.
 */
internal suspend fun CompletionSessionEntity.consumeRestartCompletionEvents(pluginScope: PluginScope) {
  restartCommands.consumeAsFlow().collectLatest { request ->
    waitFor(softRestartAnchorExists(request))
    processRestartRequest(request, pluginScope)
  }
}

private suspend fun CompletionSessionEntity.processRestartRequest(
  request: SoftRestartRequest,
  pluginScope: PluginScope,
) {
  // Precondition: the bound anchor must still exist, as established by the wait in
  // consumeRestartCompletionEvents.
  require(request.anchor.exists())
  // The response is requested in this coroutineScope, so cancellation by collectLatest also
  // cancels the response and fill work.
  coroutineScope {
    val completionRequest = CompletionRequest(
      smart = request.smart,
      autoPopup = request.autoPopup,
      offsetAnchor = request.anchor.localAnchor)

    val wrappedCompletionFlow = completionResponse(this@processRestartRequest, completionRequest, this)
    if (wrappedCompletionFlow == null) {
      CompletionSessionEntity.logger.warn { "Attempt to restart failed: completion response is null, completionSession will be scheduled to kill" }
      killExistingCompletion(editor)
      return@coroutineScope
    }
    val completionSubSession = initCompletionSubSession(this@processRestartRequest,
      completionFlowWrapper = wrappedCompletionFlow,
      request = completionRequest,
      pluginScope = pluginScope,
      immediatelyAttachToParentCompletion = false)
    if (completionSubSession != null) {
      CompletionSessionEntity.logger.trace { "Attempt to restart: completion subSession is initialized, proceeding to fill it with completionItems" }
      fillCompletionSession(
        autoPopup = completionRequest.autoPopup,
        completionFlowWrapper = wrappedCompletionFlow,
        completionSubSession = completionSubSession,
        pluginScope = pluginScope,
        isSecondary = true)
    }
    else {
      CompletionSessionEntity.logger.debug { "Attempt to restart failed: Could not initialize the subSession; session will be scheduled for removal" }
      killExistingCompletion(editor)
    }
  }
}


/**
 * ParticularOffset keeps its own captured offset, while UseCaret captures the primary caret at the
 * time of this call, not later when the request is processed.
 */
internal fun CompletionOffset.bindToDocument(editorEntity: EditorEntity): CapturedOffset = when (this) {
  is CompletionOffset.ParticularOffset -> capturedOffset
  CompletionOffset.UseCaret            -> editorEntity.capturedPrimaryCaretOffset
}

/**
 * Binds the offset to the document now and enqueues a Schedule request on the editor's queue.
 * trySend does not suspend, and a failed send is only logged, so the request is dropped.
 */
suspend fun scheduleCompletion(editor: EditorEntity, smart: Boolean, autoPopup: Boolean, forceRestart: Boolean, completionOffset : CompletionOffset) {
  val queue = editor.getOrCreateInvocationQueue()
  CompletionSessionEntity.logger.trace {
    "Called to schedule completion with args: smart=$smart, autopopup=$autoPopup, force=$forceRestart, offset=$completionOffset"
  }
  withEntities(queue) {
    queue.channel.trySend(
      CompletionQueueRequest.Schedule(
        completionCapturedOffset = completionOffset.bindToDocument(editor),
        smart = smart,
        autoPopup = autoPopup,
        forceRestart = forceRestart))
      .onSuccess {
        CompletionSessionEntity.logger.trace {
          "Scheduled completion to show with the following params:" +
          "smart completion=${smart}, static=${false}, autopopup=$autoPopup" +
          "  at offset=${completionOffset}"
        }
      }
      .onFailure { ex ->
        CompletionSessionEntity.logger.warn {
          "Could not schedule completion to show with the following params:" +
          " channel result=$ex" +
          " smart completion=${smart}, static=${false}, autopopup=$autoPopup" +
          "  at offset=${completionOffset}"
        }
      }
  }
}


/**
 * Reuses the editor's queue if one is found, or creates one in a new change.
 */
private suspend fun EditorEntity.getOrCreateInvocationQueue(): CompletionRequestQueueEntity {
  // lookupOne fails if more than one queue belongs to this editor
  val queue = this.lookupOne(CompletionRequestQueueEntity::editor)
  return queue ?: change {
    createInvocationQueueIn(this@getOrCreateInvocationQueue)
  }
}

/**
 * Enqueues an OpenPrefilled request for the primary caret selection, extended one character to the
 * left and clamped at zero. For example, a caret at 10 gives [9,10), and a caret at 0 stays [0,0).
 * The range is captured so it can be rebased later.
 */
suspend fun schedulePrefilledCompletionAtPrimaryCaretSelection(
  editor: EditorEntity,
  items: List<CompletionItem.Basic>,
) {
  val queue = editor.getOrCreateInvocationQueue()
  withEntities(queue) {
    val range = run {
      val range = editor.multiCaret.primaryCaret.selection
      range.copy(start = (range.start - 1L).coerceAtLeast(0L))
    }
    val queueRequest = editor.document.asDocument().captureTextRange(range)
      .let { selection ->
        CompletionQueueRequest.OpenPrefilled(selection = selection, items = items)
      }

    val channelResult = queue.channel.trySend(queueRequest)
    if (channelResult.isSuccess) {
      CompletionSessionEntity.logger.trace { "Scheduled prefilled completion: $queueRequest" }
    }
    else {
      // A failed send is only logged, so the prefilled completion is dropped.
      CompletionSessionEntity.logger.warn { "Could not schedule prefilled completion on range $range: $channelResult" }
    }
  }
}

/**
 * Registers everything completion needs in the plugin: the typing hook that triggers auto-popup,
 * the settings, a documentation worker, three actions and a popup renderer for completion
 * sessions.
 */
fun ContributionScope.completionExtensions(pluginScope: PluginScope) {
  new(AutoPopupCompletionTypingHook::class) {}
  settings(completionSettings)
  worker("documentation completion provider") {
    completionDocumentationProvider()
  }
  actions(completionAction(pluginScope),
          smartCompletionAction(pluginScope),
          completeStatementAction(pluginScope))
  editorPopupRenderer(CompletionSessionEntity::class) { dbCompletion ->
    val subsession = dbCompletion.subSession
    // The popup shows only when a sub-session exists, its list is enabled and no item is being
    // inserted; otherwise the renderer returns null and no popup is shown.
    if (subsession != null && subsession.showList && !dbCompletion.assertiveSubSession().inserting) {
      val place = when (dbCompletion.showAbove) {
        true -> PopupPlace.Top
        false -> PopupPlace.Bottom
      }
      // The popup is placed at the offset computed by the sub-session, above or below the line as
      // showAbove selects.
      val completionListOffset = dbCompletion.assertiveSubSession().completionListOffset()
      dbCompletion.toEditorPopup(pluginScope,
                                 completionPopupContent(pluginScope, dbCompletion),
                                 completionListOffset,
                                 PopupFocusPolicy.CloseOnUnfocus,
                                 place,
                                 header = completionPopupHeader,
                                 footer = completionPopupFooter)
    }
    else {
      null
    }
  }
}
