/*
 * Drives an in-editor symbol rename, from the action that starts it to the final document edit.
 * The action checks that the caret is outside every rename already running in that editor, then
 * startRenameIfAvailable finds the identifier leaf at the caret and creates a shared
 * RenameNewSessionEntity anchored to it. runRenameSession asks each RenameService in turn for
 * targets, restores the initial leaf text, opens an input fold, settles on one target and starts
 * runFoldUsages, which puts linked input folds on the usages it can place in open editors. When
 * the session verdict becomes CONFIRM, usage collection is cancelled and applyRename undoes the
 * preview edits, merges that revert with the backend rename diff and applies the result as one
 * undo group. Session state advances through a fixed sequence of shared change blocks, so the
 * order of those calls matters.
 */
package fleet.frontend.code.rename

import andel.CapturedTextRange
import andel.bridge
import andel.captureTextRange
import andel.editor.toRange
import andel.intervals.toReversedList
import andel.operation.Operation
import andel.operation.Sticky
import andel.operation.compose
import andel.operation.composeAll
import andel.operation.invert
import andel.operation.isIdentity
import andel.operation.normalizeHard
import andel.operation.transform
import andel.rebase
import andel.text.TextRange
import andel.undo.UndoGroupAttributes
import andel.undo.UndoGroupReference

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.exists
import com.jetbrains.rhizomedb.lookup
import com.jetbrains.rhizomedb.lookupOne
import com.jetbrains.rhizomedb.takeIfExists

import fleet.api.FileDescriptor
import fleet.api.Location
import fleet.api.RpcResult
import fleet.api.SymbolLocation
import fleet.api.codeinsight.GlobalDiff
import fleet.api.workspace.document.VersionedOperation
import fleet.ast.textRange
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.com.jetbrains.lang.syntax.leafByOffset
import fleet.com.jetbrains.lang.syntax.sequenceLeft
import fleet.common.code.rename.RenameService
import fleet.common.document.DocumentEntity
import fleet.common.document.EditorEntity
import fleet.common.document.LocalAnchor
import fleet.common.document.RefactoringUndoGroupKey
import fleet.common.document.RenameStartUndoGroupKey
import fleet.common.document.SourcePosition
import fleet.common.document.asDocument
import fleet.common.document.captureOperation
import fleet.common.document.createAnchor
import fleet.common.document.createSharedRangeMarker
import fleet.common.document.editLog
import fleet.common.document.editors
import fleet.common.document.getUndoLog
import fleet.common.document.locationFileAddress
import fleet.common.document.textRange
import fleet.common.document.toVersioned
import fleet.common.services.services
import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.actions.actions
import fleet.frontend.actions.reportedActions
import fleet.frontend.code.extract.chooseExpression
import fleet.frontend.document.querySettingsKey
import fleet.frontend.editor.components.showEditorNotification
import fleet.frontend.editor.edit
import fleet.frontend.editor.layout
import fleet.frontend.editor.multiCaret
import fleet.frontend.lang.ASTContainer
import fleet.frontend.lang.idChecker.idChecker
import fleet.frontend.lang.syntaxAtOffset
import fleet.frontend.settings.settings
import fleet.frontend.smartMode.runOrShowDialogIfIndexing
import fleet.frontend.user.currentUser
import fleet.frontend.util.applyDiff
import fleet.kernel.byUid
import fleet.kernel.byUidOrNull
import fleet.kernel.change
import fleet.kernel.launchOnEachEntity
import fleet.kernel.saga
import fleet.kernel.shared
import fleet.kernel.waitFor
import fleet.kernel.withEntities
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.PluginScope
import fleet.kernel.plugins.worker
import fleet.plugins.smartMode.frontend.Disabled
import fleet.plugins.smartMode.frontend.Failed
import fleet.plugins.smartMode.frontend.NotInitialized
import fleet.plugins.smartMode.frontend.Ready
import fleet.plugins.smartMode.frontend.SmartActionExecute
import fleet.plugins.smartMode.frontend.SmartActionPredicate
import fleet.plugins.smartMode.frontend.smartModeAction
import fleet.protocol.code.rename.RenameSession
import fleet.protocol.code.rename.RenameTarget
import fleet.rpc.core.retry
import fleet.util.UID
import fleet.util.takeWhileInclusive

import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.filterNot
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.withTimeoutOrNull

import noria.model.Action
import noria.model.CommonDataKeys
import noria.model.CommonTrigger

import kotlin.coroutines.cancellation.CancellationException as KotlinCancellationException

/**
 * Reports the id of every RenameActionIds entry as an action id.
 */
fun ContributionScope.registerRenameActionIds() {
  reportedActions { RenameActionIds.entries.map { it.id } }
}

/**
 * True only for a writable editor whose primary caret is neither inside nor at the end of the leaf
 * range of any rename session that started in this editor. Example: with a session over 10..15, a
 * caret at 15 still blocks a new rename, because the end check covers the position right after the
 * name.
 */
internal fun renameCanBeStarted(currentEditor: EditorEntity?): Boolean =
  currentEditor != null &&
  currentEditor.document.writable &&
  currentEditor.currentRenameSessions.none { currentRenameSession ->
    val renameRange = currentRenameSession.leafRangeMarker.textRange
    val caretOffset = currentEditor.multiCaret.primaryCaret.offset
    // The explicit end check makes the position just past the name count as "inside" whatever
    // contains does at the boundary.
    renameRange.contains(caretOffset) || renameRange.end == caretOffset
  }

/**
 * Checks run in order: an editor that is blocked gives Disabled; no editor gives Disabled when
 * there is no data context, and Failed(NotInitialized) otherwise; an uninitialized editor gives
 * Failed; after that the action is Ready if any HackyRenamer service or any code analysis exists
 * for the editor.
 */
private val renameSessionActionEnabled: SmartActionPredicate = action@{
  val editor = editor
  if (editor != null && !renameCanBeStarted(editor)) return@action Disabled("Can't rename")
  if (editor == null) {
    if (dataContextMap == null) return@action Disabled("Rename not available")
    else return@action Failed(NotInitialized)
  }

  if (!editor.isInitialized) Failed(NotInitialized)
  else if (services<HackyRenamer>().isNotEmpty() || editor.getCodeAnalysis().isNotEmpty()) Ready
  else Disabled("No refactoring or code analysis for this document")
}

/**
 * A test editor, when present, takes precedence over the editor from the data context.
 */
private val renameSessionActionRun: SmartActionExecute = action@{
  val editor = testEditor ?: editor
  startRenameIfAvailable(editor, isInvokeOnUsages)
}

/**
 * Registers the HackyRenamer entity, one worker that follows every new rename session until it is
 * cancelled, one worker that closes renames when focus leaves their input folds, the start action
 * and the rename settings.
 */
fun ContributionScope.renameExtensions(pluginScope: PluginScope) {
  val firstScope = this
  new(HackyRenamerEntityImpl::class) { hackyRenamerInit() }

  worker("run rename session") {
    // The initiator's frontend runs the session, cancels it when it ends and then drops it.
    launchOnEachEntity<RenameNewSessionEntity> { sessionEntity -> watchRenameCancel(pluginScope, sessionEntity) }
  }
  worker("Close rename on focus out of foldings") {
    launchOnEachEntity<RenameInputFoldEntity> { fold -> closeRenameOnFocusOut(fold) }
  }

  firstScope.actions(startRenameSessionAction)
  settings { renameSettings() }
}

private val startRenameSessionAction: Action =
  smartModeAction(
    RenameActionIds.Initiate.id,
    "Rename Symbol…",
    dataContextKeys = setOf(CommonDataKeys.editorModel, FleetDataKeys.editorEntity),
    smartModePredicate = renameSessionActionEnabled,
    smartModeTrigger = CommonTrigger.Rename,
    execute = renameSessionActionRun,
  )

/**
 * Sets CANCEL in a shared change only if the session still exists and has no verdict yet, so the
 * first verdict wins and a later cancel or confirm does nothing.
 */
fun ChangeScope.cancelRename(renameSession: RenameNewSessionEntity) = shared {
  if (renameSession.exists() && renameSession.verdict == null) {
    renameSession.verdict = RenameSessionUserVerdict.CANCEL
  }
}


/**
 * Mirrors cancelRename: CONFIRM is written only while no verdict exists, and runRenameSession
 * waits for exactly this value before applying the rename.
 */
fun ChangeScope.confirmRename(renameSession: RenameNewSessionEntity) = shared {
  if (renameSession.exists() && renameSession.verdict == null) {
    renameSession.verdict = RenameSessionUserVerdict.CONFIRM
  }
}

/**
 * Does nothing when no identifier leaf is found at the caret. The leaf range is captured against
 * the current document version outside the change block, so startRenameSession can rebase it onto
 * whatever version the document has when the change actually runs.
 */
suspend fun startRenameIfAvailable(
  editor: EditorEntity,
  invokeOnUsages: Boolean,
  autoRenameOnTypingMode: Boolean = false,
  isDependentRename: Boolean = false,
) {
  withEntities(editor) {
    val leaf = findInitialLeaf(editor)
    if (leaf == null) return@withEntities

    val range = editor.document.asDocument().captureTextRange(leaf.textRange)
    val text = leaf.text
    change {
      startRenameSession(editor, invokeOnUsages, autoRenameOnTypingMode, isDependentRename, text, range)
    }
  }
}

/**
 * Creates the shared session entity for a new rename, identified by a fresh random UID, unless the
 * editor has no RenameService.
 */
internal fun ChangeScope.startRenameSession(
  dbEditor: EditorEntity,
  invokeOnUsages: Boolean,
  autoRenameOnTypingMode: Boolean,
  isDependentRename: Boolean = false,
  initialLeafText: CharSequence,
  initialLeafRange: CapturedTextRange,
) {
  val id = UID.random()

  // The empty edit still records an undo group keyed by this session id. It happens before the
  // service check, so it is recorded even when the method returns early.
  dbEditor.edit(this, RenameStartUndoGroupKey(id)) {
  }

  if (RenameSessionEntity.logger.isDebugEnabled) {
    RenameSessionEntity.logger.debug(
      """
    Rename session $id: start.
      initialText=$initialLeafText, range=${initialLeafRange.range.run { start..end }}"
      editorId=${dbEditor.uid}, documentId=${dbEditor.document.uid}
    """.trimIndent()
    )
  }

  val user = currentUser()
  val renameServices = services(RenameService::class, dbEditor)
  if (renameServices.isEmpty()) {
    if (RenameSessionEntity.logger.isWarnEnabled) {
      RenameSessionEntity.logger.warn("There's no rename service for rename session $id")
    }
    return
  }

  // Text may change between the capture in startRenameIfAvailable and this change, so the range is
  // rebased to the current document before the shared marker is created.
  val alignedRange = initialLeafRange.rebase(dbEditor.document.asDocument())
  shared {
    val sharedAnchor = createSharedRangeMarker(dbEditor.document, alignedRange, true, true)
    new(RenameNewSessionEntity::class) {
      renameNewSessionInit(
        id,
        user,
        dbEditor,
        invokeOnUsages,
        autoRenameOnTypingMode,
        initialLeafText,
        isDependentRename,
        sharedAnchor
      )
    }
  }
}

/**
 * Throws IllegalArgumentException if the initial editor or its main fold can no longer be found.
 */
internal fun RenameNewSessionEntity.mainFoldRange(): TextRange =
  requireNotNull(findFoldRange(initialEditor, mainFoldId)) { "Guaranteed by construction" }

/**
 * Returns null when the editor is null, has no layout or markup, or has no fold with this id.
 */
private fun findFoldRange(editor: EditorEntity?, id: Long): TextRange? {
  val folds = editor?.layout?.editorMarkup?.folds
  return folds
    ?.findById(id)
    ?.let { fold -> fold.toRange() }
}

/**
 * Runs on the initiator's side: it registers the auto-rename finish text, marks the session as
 * running, picks a service and its targets, opens the main input fold, lets usages be collected
 * until confirmation and then applies the rename. The service session is always disposed in the
 * finally block once the try block is entered.
 */
internal suspend fun runRenameSession(sessionEntity: RenameNewSessionEntity, pluginScope: PluginScope) {
  change { new(AutoRenameFinishText::class) { autoRenameFinishTextInit(sessionEntity) } }

  val dbEditor = requireNotNull(sessionEntity.initialEditor) { "Guaranteed by construction" }
  val sessionId = sessionEntity.uid
  val initialLeafMarker = sessionEntity.leafRangeMarker
  change {
    shared {
      runRenameSessionShared(sessionEntity)
    }
  }
  // Services are tried in order, and the first one that returns non-empty candidates wins. A
  // failure shows the error as a notification at the caret and moves on to the next service; null
  // or empty results dispose that service's session. If no service succeeds, a warning is logged
  // and the method returns before any input fold exists.
  val (targetRenamePoint, session) = services(RenameService::class, dbEditor).firstNotNullOfOrNull { renameService ->
    val createdSession = renameService.createRenameSession()
    // The source position is recomputed from the marker inside each retry attempt, so every
    // attempt uses the leaf's current offset.
    val result = retry {
      val locationAtRangeMarker = SourcePosition(dbEditor.document, initialLeafMarker.textRange.start)
      if (RenameSessionEntity.logger.isDebugEnabled) {
        RenameSessionEntity.logger.debug("Run rename session $sessionId with service $renameService")
      }
      runOrShowDialogIfIndexing("Rename Symbol") {
        createdSession.renameInIndexingDialog(locationAtRangeMarker, sessionEntity)
      }
    }
    // A null result from the indexing wrapper is handled the same way as an empty candidate list.
    val candidates = if (result != null) {
      if (result !is RpcResult.Success) {
        val error = (result as RpcResult.Failure).error
        if (RenameSessionEntity.logger.isWarnEnabled) {
          RenameSessionEntity.logger.warn("Rename session $sessionId: rename prohibited: $error")
        }
        change { showEditorNotification(dbEditor, dbEditor.multiCaret.primaryCaret.offset, null, error) }
        return@firstNotNullOfOrNull null
      }
      result.value
    }
    else {
      null
    }
    if (candidates.isNullOrEmpty()) {
      createdSession.clientDispose()
      return@firstNotNullOfOrNull null
    }
    candidates to createdSession
  } ?: run {
    if (RenameSessionEntity.logger.isWarnEnabled) {
      RenameSessionEntity.logger.warn("Rename session $sessionId: service not ready. Aborting.")
    }
    return
  }

  // Restores the text under the leaf marker to the initial leaf text.
  val revertPreviewOperation = dbEditor.document.asDocument().text.replaceOperation(
    initialLeafMarker.textRange.start,
    initialLeafMarker.textRange.end,
    sessionEntity.initialLeafText,
    true
  )
  // In auto-rename mode, the session is cancelled when restoring the initial text would change
  // nothing or the marker is empty. Execution is not short-circuited here; only the verdict is
  // set.
  if (sessionEntity.autoRenameOnTypingMode && (revertPreviewOperation.isIdentity || initialLeafMarker.textRange.isEmpty())) {
    if (RenameSessionEntity.logger.isDebugEnabled) {
      RenameSessionEntity.logger.debug("Auto rename was invoked on a wrong input range")
    }
    change { cancelRename(sessionEntity) }
  }

  try {
    // In one transaction, the input text entity is created, the initial leaf text is restored
    // under its own undo key, a caret anchor is created and the main input fold is opened. The
    // fold is created after the revert, so its range covers the restored text.
    change {
      val isSelectOnRename = querySettingsKey(RenameSettingKeys.selectOnRename, dbEditor.document)
      val inputText = new(RenameInputTextEntity::class) {
        renameInputTextInit(sessionEntity, initialLeafMarker, isSelectOnRename, dbEditor)
      }
      dbEditor.edit(
          this,
          RefactoringUndoGroupKey(sessionId, "Revert original doc to initial ref search state")
      ) {
        document.edit(revertPreviewOperation)
      }
      // The Sticky.RIGHT insertion policy decides which side of text inserted exactly at the caret
      // offset the anchor ends up on.
      val lineStartAnchor = dbEditor.multiCaret.primaryCaret.offset.let {
        createAnchor(dbEditor.document, it, insertionPolicy = Sticky.RIGHT)
      }
      newRenameInputFold(
          sessionEntity,
          dbEditor,
          initialLeafMarker.textRange,
          inputText,
          true,
          lineStartAnchor,
          sessionEntity.mainFoldId
      )
    }

    change {
      shared {
        runRenameSessionSharedAfter(sessionEntity)
      }
    }

    val targets = targetRenamePoint

    // Returning here still runs the finally block, which disposes the service session.
    if (targets.isEmpty()) {
      if (RenameSessionEntity.logger.isDebugEnabled) {
        RenameSessionEntity.logger.debug("Couldn't find rename targets on location: ${sessionEntity.leafRangeMarker} in ${sessionEntity.initialEditor?.document?.locationFileAddress}")
      }
      return
    }

    if (RenameSessionEntity.logger.isDebugEnabled) {
      RenameSessionEntity.logger.debug("Rename $sessionId found targets = $targets")
    }

    // A chooser appears only when several targets exist and the session allows selection; only
    // declarations with a SymbolLocation are offered, and targets are kept by matching that
    // location. Without selection the first target is taken.
    val renameTarget = if (targets.size == 1 || !sessionEntity.allowTargetSelection) {
      // One target, or no selection allowed, means only the first target is kept.
      targets.take(1)
    }
    else {
      targets.map { it.declaration.location }.filterIsInstance<SymbolLocation>().let {
        val chosenResult = chooseExpression(dbEditor, "Choose Target", it, pluginScope)
        targets.filter { renameTarget -> renameTarget.declaration.location == chosenResult }
      }
    }

    if (RenameSessionEntity.logger.isDebugEnabled) {
      RenameSessionEntity.logger.debug("Rename $sessionId chosen targets = $renameTarget")
    }

    // Exactly one target is expected from here on; single() throws for an empty or multi-element
    // list.
    val renameTargetItem = renameTarget.single()
    // Usage folds are collected in a saga bound to the session entity. waitFor suspends until the
    // verdict is CONFIRM, then collection is cancelled even if it is not finished, and the rename
    // proceeds with whatever folds exist.
    val usagesCollectionJob = pluginScope.saga(sessionEntity) { runFoldUsages(sessionEntity, session, renameTargetItem) }
    waitFor { sessionEntity.verdict == RenameSessionUserVerdict.CONFIRM }
    usagesCollectionJob.cancel()

    applyRename(sessionEntity, session, dbEditor, pluginScope, renameTargetItem)
  }
  finally {
    // Disposal is launched on the plugin scope instead of being awaited inside this coroutine.
    pluginScope.saga {
      if (RenameSessionEntity.logger.isDebugEnabled) {
        RenameSessionEntity.logger.debug("Rename session $sessionId: calling clientDispose")
      }
      session.clientDispose()
      if (RenameSessionEntity.logger.isDebugEnabled) {
        RenameSessionEntity.logger.debug("Rename session $sessionId: end.")
      }
    }
  }
}

/**
 * Builds a flow that starts with the declaration and continues with the backend's usages, without
 * repeats of the declaration. It keeps only SymbolLocations that renameInputFoldFilter does not
 * reject and collects them all. Locations are then grouped by document, and each open editor of
 * each document gets an input fold for every location, all sharing the session's input text.
 * Finally, a postline with the usage count is added over the main fold.
 */
private suspend fun runFoldUsages(sessionEntity: RenameNewSessionEntity, session: RenameSession, renameTargetItem: RenameTarget) {
  change {
    shared {
      runFoldUsagesShared(sessionEntity)
    }
  }
  if (RenameSessionEntity.logger.isTraceEnabled) {
   RenameSessionEntity.logger.trace("Rename session ${sessionEntity.uid}: searching for usages")
  }

  val locations = flow<Location> {
    emit(renameTargetItem.declaration.location)
    emitAll(
      session.getRenamedUsages(renameTargetItem.id)
        .map { usage -> usage.location }
        .filter { location -> location != renameTargetItem.declaration.location }
    )
  }.filterIsInstance<SymbolLocation>().filterNot { renameInputFoldFilter(sessionEntity, it)  }

  val currentInputEntity = lookupOne(RenameInputTextEntity::session, sessionEntity)?.takeIfExists()
  if (currentInputEntity == null) {
    if (RenameSessionEntity.logger.isWarnEnabled) {
      RenameSessionEntity.logger.warn("Can not find folds for rename ${sessionEntity.uid}")
    }
    return
  }

  // Maps each editor to the anchor of its focused fold. The initial editor is seeded with the main
  // fold's anchor, so none of its usage folds take focus. Both !! calls throw if the initial
  // editor or the main fold is gone.
  val editorsWithFocusFold = HashMap<EditorEntity, LocalAnchor>()
  editorsWithFocusFold[sessionEntity.initialEditor!!] = lookupOne(RenameInputFoldEntity::session, sessionEntity)?.anchor!!

  // toList waits for the backend stream to finish before any fold is placed. usagesCount includes
  // the declaration and also counts locations in files that are not documents.
  val allRefs = locations.toList()
  val usagesCount = allRefs.size.toLong()
  allRefs
    .groupBy { it.file }
    .filterKeys { it is FileDescriptor.Document }
    .forEach { (descriptor, foldLocations) ->
      val documentUID = (descriptor as FileDescriptor.Document).documentId

      if (RenameSessionEntity.logger.isDebugEnabled) {
        RenameSessionEntity.logger.debug("found usages for file: $descriptor, foldLocations: $foldLocations")
      }
      val documentEntity: DocumentEntity? = byUidOrNull(documentUID)
      // Documents without an entity are skipped, and distinct keeps an editor listed twice from
      // getting duplicate folds.
      val editors = documentEntity?.editors?.distinct()

      if (editors != null) {
        for (editor in editors) {
          for (location in foldLocations) {
            // Only the first location placed in an editor not yet in the map gets focus. Example:
            // editor B with usages at 40 and 90 focuses the fold at 40, anchors at that fold's
            // end, and gives the fold at 90 the same anchor unfocused.
            val focus = !editorsWithFocusFold.containsKey(editor)
            change {
              if (focus) {
                editorsWithFocusFold[editor] = createAnchor(editor.document, location.targetRange.end, insertionPolicy = Sticky.RIGHT)
                editor.edit(this) {
                  focusEditFold(location)
                }
              }
              newRenameInputFold(
                  sessionEntity,
                  editor,
                  location.targetRange,
                  currentInputEntity,
                  focus,
                  editorsWithFocusFold[editor]!!
              )
            }
          }
        }
      }
    }

  // The postline is added only if the main fold still exists and the editor has a layout. The
  // shared rename info update runs in either case.
  change {
    val range = findFoldRange(sessionEntity.initialEditor, sessionEntity.mainFoldId)
    if (range != null) {
      val editor = sessionEntity.initialEditor
      val layout = editor?.layout
      val id = layout?.addPostline(RenameInfoPostline(sessionEntity, usagesCount), range.start, range.end)
      if (id != null) {
        new(RenameInfoPostlineEntity::class) { renameInfoPostlineInit(sessionEntity, id) }
      }
    }
    shared {
      renameInfoShared(sessionEntity)
    }
  }
  if (RenameSessionEntity.logger.isDebugEnabled) {
    RenameSessionEntity.logger.debug("Rename session ${sessionEntity.uid}: $usagesCount usages found")
  }
}

/**
 * Sends the accepted name to the backend while a preview is shown, then undoes the preview edits
 * and applies the merged rename diff as one undo group.
 */
private suspend fun applyRename(
  sessionEntity: RenameNewSessionEntity,
  session: RenameSession,
  editor: EditorEntity,
  pluginScope: PluginScope,
  renameTargetRenameTarget: RenameTarget,
) {
  val sessionId = sessionEntity.uid
  // If the input entity is already gone, an error is logged and the method returns without
  // contacting the backend.
  val acceptedNewName: String = lookupOne(RenameInputTextEntity::session, sessionEntity)?.value?.content ?: run {
    if (RenameSessionEntity.logger.isErrorEnabled) {
      RenameSessionEntity.logger.error("Rename session $sessionId accepted but input field is already deleted")
    }
    return
  }

  // Runs alongside the backend request. Once usages are found outside auto mode, it waits up to
  // 1000 ms for the preview to be applied, then forces a preview update if the rename is still not
  // calculated. The job is cancelled once a rename response is in hand.
  val previewJob = pluginScope.saga(sessionEntity) {
    if (sessionEntity.state == RenameSessionState.USAGES_FOUND && !sessionEntity.autoRenameOnTypingMode) {
      withTimeoutOrNull(1000) {
        change {
          applyPreviewWait(sessionEntity)
        }
      }
    }
    if (sessionEntity.state < RenameSessionState.RENAME_CALCULATED) {
      change {
        applyPreviewUpdate(sessionEntity)
      }
    }
  }

  if (RenameSessionEntity.logger.isTraceEnabled) {
    RenameSessionEntity.logger.trace("Send rename request to backend, session = $sessionId")
  }
  // runCatching keeps backend failures, cancellation included, from skipping the revert below. The
  // failure is rethrown by getOrThrow only after the preview is reverted and the shared state is
  // updated.
  val response = runCatching {
    session.rename(renameTargetRenameTarget.id, acceptedNewName)
  }
  if (RenameSessionEntity.logger.isDebugEnabled) {
    RenameSessionEntity.logger.debug("Got rename response from backend, session = $sessionId")
  }

  // On cancellation, waits at most one second for the session to be marked disposed before
  // reverting.
  if (response.exceptionOrNull() is KotlinCancellationException) {
    withTimeoutOrNull(1000) {
      waitFor { applyRenameDisposed(sessionEntity) }
    }
  }

  // The stored per-document revert operations restore the text as it was before the preview edits.
  change {
    revertPreviewOperation(sessionId, sessionEntity.previewRevertOperation?.operationPerDoc)
  }
  change {
    shared {
      applyRenameShared(sessionEntity)
    }
  }

  val rename = response.getOrThrow()
  previewJob.cancel()
  // The revert map is rekeyed by document uid to match the keys of the rename diff.
  val globalDiff = mergeRevertAndRenameDiff(sessionEntity.previewRevertOperation?.operationPerDoc?.mapKeys { it.key.uid }, rename)

  applyDiff(
    globalDiff,
    RefactoringUndoGroupKey(sessionId, "Rename symbol"),
    editorsWithFocus = sessionEntity.initialEditor
  )

  if (RenameSessionEntity.logger.isDebugEnabled) {
    RenameSessionEntity.logger.debug("Rename diff is applied = $rename")
  }
  change {
    shared {
      applyRenameFinished(sessionEntity)
    }
  }
}

/**
 * Only folds in the initial editor are used. Every fold of a session shares one input, so the
 * first fold's content is the new text. Each fold range is replaced with that text under one undo
 * key, and the inverse of the combined edit is returned per document.
 */
internal fun ChangeScope.applyPreviewChanges(sessionEntity: RenameNewSessionEntity): Map<DocumentEntity, VersionedOperation> {
  val result: MutableMap<DocumentEntity, VersionedOperation> = linkedMapOf()
  lookup(RenameInputFoldEntity::session, sessionEntity)
    .filter { it.editor == sessionEntity.initialEditor }
    .groupBy { it.editor }
    .forEach { (editor, folds) ->
      val document = editor.document
      val newText = folds.first().input.value.content
      // Ranges are read before the folds are deleted, because findFoldRange needs the fold to
      // still exist.
      val foldRanges = folds.mapNotNull { findFoldRange(editor, it.foldId) }
      folds.forEach { delete(it) }
      val operations = foldRanges.map { range -> document.text.replaceOperation(range.start, range.end, newText) }
      val composedOperation = operations.composeAll()
      editor.edit(this, RefactoringUndoGroupKey(sessionEntity.uid, "Update text under markers")) {
        this.document.edit(composedOperation)
      }
      // The inverse is tagged with the document version, so it can be rebased later before it is
      // applied.
      result[document] = composedOperation.invert().toVersioned(document)
    }
  return result
}

/**
 * Example: with a log that is newest-first, [g3 from another source, g2 from this session, g1
 * opening this session's block, g0], the method takes g3, g2 and g1 and returns them oldest-first
 * as g1, g2, g3. If no such opening group exists, the whole log is returned.
 */
internal fun collectUndoItems(
  editorEntity: EditorEntity,
  sessionId: UID,
): List<UndoGroupReference> {
  val undoLog = editorEntity.document.getUndoLog(editorEntity.user).asReversedSequenceIndexed()
  // Walks the undo log backwards up to and including the group that opened this session's block.
  val blockElements = undoLog
    .takeWhileInclusive { (_, undoGroup) ->
      undoGroup.attributes.map[UndoGroupAttributes.renameSession] != sessionId ||
      undoGroup.attributes.map[UndoGroupAttributes.blockOpen] == null
    }
    .map { (ref, _) -> ref }
    .toReversedList()
  return blockElements
}

/**
 * With no revert map, the rename diff is returned unchanged. Otherwise each document the rename
 * changes is merged with its revert, if it has one. Documents that appear only in the revert map
 * add nothing to the result.
 */
private fun mergeRevertAndRenameDiff(
  operationPerDoc: Map<UID, VersionedOperation>?,
  renameDiff: GlobalDiff,
): GlobalDiff {
  if (operationPerDoc == null) {
    return renameDiff
  }

  return renameDiff.copy(changedDocuments = renameDiff.changedDocuments.mapValues { (documentUID, renameOperation) ->
    val revertOperation = operationPerDoc[documentUID]

    if (revertOperation != null) {
      val mergedOperationUnderRightSticksDocumentUID = mergeRevertAndRenameOperations(revertOperation, renameOperation, documentUID)
      mergedOperationUnderRightSticksDocumentUID
    }
    else {
      renameOperation
    }
  })
}

/**
 * Both operations are brought to the newer of their two timestamps. The revert is rebased there.
 * The rename is moved along the edit log from its own version to that version and then through the
 * revert, with Sticky.LEFT. The result is the revert followed by the moved rename. Example: a
 * revert at version 5 and a rename at 7 give a revert rebased from 5 to 7, while the rename's
 * bridge is empty and it only passes through the revert.
 */
private fun mergeRevertAndRenameOperations(
  revertOperation: VersionedOperation,
  renameOperation: VersionedOperation,
  documentUID: UID,
): VersionedOperation {
  val versionedDocumentEntity: DocumentEntity = byUid(documentUID)
  val newerTimestamp = maxOf(revertOperation.timestamp, renameOperation.timestamp)

  val rebasedRevertOperation = revertOperation.rebase(newerTimestamp, versionedDocumentEntity)
  val newerEditLog = versionedDocumentEntity.editLog.asOf(newerTimestamp)
  val currentEditLog = versionedDocumentEntity.editLog.asOf(renameOperation.timestamp)
  // Moves the rename operation from its own version onto the newer version with the revert applied.
  val arrow = bridge(currentEditLog, newerEditLog).compose(rebasedRevertOperation).normalizeHard()
  val rebasedRenameOperation = renameOperation.operation.transform(arrow, Sticky.LEFT)
  val mergedOperationUnderNewDocumentUID = VersionedOperation(newerTimestamp, rebasedRevertOperation.compose(rebasedRenameOperation))
  return mergedOperationUnderNewDocumentUID
}

/**
 * The require fails when the target version is older than the operation's own timestamp. The
 * bridge covers the edits logged between the two versions, and text inserted at an operation
 * boundary sticks to the left.
 */
private fun VersionedOperation.rebase(newerTimestamp: Long, document: DocumentEntity): Operation {
  require(newerTimestamp >= timestamp)
  val newerEditLog = document.editLog.asOf(newerTimestamp)
  val currentEditLog = document.editLog.asOf(timestamp)
  val arrow = bridge(currentEditLog, newerEditLog)
  return operation.transform(arrow, Sticky.LEFT)
}

/**
 * Each revert is applied through the document's first editor, which throws if the document has no
 * editor. The operation is captured and then rebased to the current text before the edit.
 */
private fun ChangeScope.revertPreviewOperation(
  sessionId: UID,
  operationPerDoc: Map<DocumentEntity, VersionedOperation>?,
) {
  operationPerDoc?.forEach { (documentEntity, versionedOperation) ->
    val document = documentEntity.asDocument()
    val primaryEditor = documentEntity.editors.first()
    primaryEditor.edit(
      this,
      RefactoringUndoGroupKey(sessionId, "Update text under markers")
    ) {
      val rebasedOperation = versionedOperation.captureOperation(document).rebase(document)
      this.document.edit(rebasedOperation)
    }
  }
}

/**
 * Returns the leaf under the caret if it contains identifier characters. If the caret sits inside
 * a leaf without any, the result is null. Example: with "foo" at 5..8 and ")" starting at 8, a
 * caret at 8 falls through to the left-side search and yields "foo".
 */
suspend fun findInitialLeaf(editor: EditorEntity): SyntaxNode? {
  val offset = editor.multiCaret.primaryCaret.offset
  val syntaxContainer: ASTContainer = editor.document.syntaxAtOffset(offset) ?: return null
  val leaf = syntaxContainer.getActualAst().root().leafByOffset(offset) ?: return null
  val idChecker = editor.document.idChecker
  return if (idChecker.hasIdPart(leaf.text)) {
    leaf
  }
  else if (leaf.startOffset != offset) null
  else {
    // The caret sits right after an identifier: take the nearest non-empty leaf on the left.
    val left = leaf.sequenceLeft(true).firstOrNull { it.text.isNotEmpty() }
    if (left != null && idChecker.hasIdPart(left.text)) left else null
  }
}

/**
 * All rename sessions whose initial editor is this editor, whatever their state.
 */
private val EditorEntity.currentRenameSessions: Collection<RenameNewSessionEntity>
  get() = lookup(RenameNewSessionEntity::initialEditor, this)
