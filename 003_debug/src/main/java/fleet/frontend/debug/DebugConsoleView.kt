/*
 * Provides the debugger console view, where each debugged run node gets a notebook of notes, each
 * pairing an expression typed into a prompt document with its text output and evaluated result.
 * Registration adds the view type and two workers; one launches watchDebugSessions for every
 * DebugConsoleEntity and the other runs registerDebugConsoleSubscriptions, which feeds process
 * output through appendTextToRunningNoteEntity. Rendering lists the notebooks, persists the
 * selection in DebugConsoleEntity.listState and draws the selected notebook's notes as trees.
 * Evaluation in onNoteInput runs as a saga: one change creates or updates the note, an RPC
 * evaluates the expression, and a second change records the result. Prompt documents are in-memory
 * code fragments tied to a stack frame, rebuilt and the old one deleted whenever the active frame
 * changes.
 */
package fleet.frontend.debug

import andel.AnchorStorage
import andel.editor.CaretPosition
import andel.text.Text

import androidx.compose.foundation.background
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.exists
import com.jetbrains.rhizomedb.lookup
import com.jetbrains.rhizomedb.lookupOne

import fleet.api.SourcePosition
import fleet.api.codeinsight.DebugProtocolIcons
import fleet.api.workspace.DocumentLocation
import fleet.common.debug.ChildrenSyncState
import fleet.common.debug.DebugConsoleDocumentEntity
import fleet.common.debug.DebugConsoleMediaType
import fleet.common.debug.DebugSessionEntity
import fleet.common.debug.DebugStackFrameEntity
import fleet.common.debug.DebugVariableEntity
import fleet.common.debug.DebugVariableEntityPointer
import fleet.common.debug.debugSession
import fleet.common.debug.suspension
import fleet.common.document.DocumentCodeProfileEntity
import fleet.common.document.DocumentEntity
import fleet.common.document.DocumentFileEntity
import fleet.common.document.createEmptyEditLog
import fleet.common.document.location
import fleet.common.run.api.RunNodeEntity
import fleet.common.run.api.RunNodeStatus
import fleet.common.run.api.processInfoEntity
import fleet.common.run.api.requestEntity
import fleet.common.run.api.root
import fleet.common.util.fileAddress
import fleet.compose.theme.LocalTheme
import fleet.compose.theme.components.MenuItem
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.theme
import fleet.frontend.LocalPluginScope
import fleet.frontend.editor.createEditor
import fleet.frontend.icons.IconKeys
import fleet.frontend.lang.asCodeFragment
import fleet.frontend.layout.lastFocusedView
import fleet.frontend.layout.lastFocusedWindow
import fleet.frontend.layout.window
import fleet.frontend.navigation.ViewEntity
import fleet.frontend.navigation.ViewTypeEntity
import fleet.frontend.navigation.viewType
import fleet.frontend.run.api.RunConfigFromUniqueContext
import fleet.frontend.run.api.RunNodeFromUniqueContext
import fleet.frontend.ui.db.dbCell
import fleet.frontend.ui.db.durableState
import fleet.frontend.ui.triggers.DebugActionIds
import fleet.frontend.ui.triggers.RunActionId
import fleet.kernel.change
import fleet.kernel.launchOnEachEntity
import fleet.kernel.saga
import fleet.kernel.shared
import fleet.kernel.waitForNotNull
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.PluginScope
import fleet.kernel.plugins.worker
import fleet.navigation.common.api.ViewTypeId
import fleet.protocol.debug.DebugDocumentInfo
import fleet.protocol.debug.DebugExpressionId
import fleet.protocol.debug.DebugVariable
import fleet.protocol.debug.DebugVariableId
import fleet.protocol.debug.DebugVariablePresentation
import fleet.protocol.debug.EvaluationMode
import fleet.protocol.debug.TextFragments
import fleet.protocol.debug.withDebugDocumentInfo
import fleet.rpc.core.retry
import fleet.util.UID
import fleet.util.logging.logger

import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds

import kotlinx.coroutines.launch
import kotlinx.serialization.builtins.serializer

import noria.NoriaContext
import noria.StateCell
import noria.memo
import noria.model.ActionContext
import noria.model.ThemeKey
import noria.model.Trigger
import noria.model.performAction
import noria.ui.components.triggerToShortcut
import noria.ui.components.list.ListItem
import noria.ui.components.list.ListState
import noria.ui.components.list.ListViewOptions
import noria.ui.components.list.SpeedSearchOptions
import noria.ui.components.list.listModel
import noria.ui.components.list.listView
import noria.ui.components.list.selected
import noria.ui.components.tree.TreeItem
import noria.ui.components.tree.TreeState
import noria.ui.components.tree.TreeViewOptions
import noria.ui.components.tree.treeModel
import noria.ui.core.ScrollState
import noria.ui.core.boundary
import noria.ui.events.HandlerScope

/**
 * Created lazily on first use and tagged with the DebugConsoleEntity class.
 */
private val logger by lazy { logger<DebugConsoleEntity>() }

/**
 * Shown as the title of the empty-state view when no notebooks exist.
 */
private const val DebuggerConsoleName = "Debugger Console"
/**
 * The payload type is Unit, so the view carries no state of its own; selectNotebookInDebugConsole
 * also uses this id to find the last focused console view.
 */
private val DebuggerConsoleViewTypeId: ViewTypeId<Unit> = ViewTypeId("debugger-console")

fun ContributionScope.registerDebugConsole() {
  viewType(DebuggerConsoleViewTypeId, Unit.serializer()) {
    DebugConsoleViewType(this)
  }
  // launchOnEachEntity starts watchDebugSessions once for every DebugConsoleEntity.
  worker("create debug console notebooks") {
    launchOnEachEntity<DebugConsoleEntity> { debugConsole ->
      watchDebugSessions(debugConsole)
    }
  }
  worker("append RunNodeEntity output to notes") {
    registerDebugConsoleSubscriptions()
  }
}

/**
 * Runs in one change: it records the new frame and, only when that frame has a source position,
 * builds a fresh prompt document bound to it. The current prompt text is carried into the new
 * document, so a half-typed expression survives a step. When the position is null the previous
 * prompt document stays bound to the previous frame.
 */
suspend fun NotebookEntity.onActiveDebugFrameUpdated(newActiveFrame: ActiveDebugFrameEntity,
                                                     debugSessionEntity: DebugSessionEntity) {
  change {
    activeFrame = newActiveFrame

    // Captured before reassignment so the old document can be deleted after its text has been
    // copied into the new one.
    val oldPromptDocument = promptDocument
    newActiveFrame.activeFrame.position?.let { position ->
      val debugDocumentInfo = DebugDocumentInfo(debugSessionEntity.debugSessionId,
                                                newActiveFrame.activeFrame.debugStackFrameId,
                                                DebugExpressionId(UID.random()), EvaluationMode.CODE_FRAGMENT)

      // Each rebuild gets a new random DebugExpressionId; if no open document matches the
      // position's file, the result is null and the notebook is left without a prompt document.
      promptDocument = createImaginaryDocumentAndEditor(position, debugDocumentInfo, debugSessionEntity, (promptDocument?.text ?: Text.makeText("")))

      if (oldPromptDocument != null) delete(oldPromptDocument)
    }
  }
}

/**
 * Falls back to the scratch document's document when no frame-bound prompt exists, so the type
 * here is non-null.
 */
internal val NotebookEntity.promptDocument: DocumentEntity
  get() = promptDocument ?: promptScratchDocument.document


/**
 * Appends output to the notebook's current running note. If there is none, it suspends until an
 * active frame appears, creates a note with an empty expression and hidden input, and records it
 * as lastNote so later calls append to the same note.
 */
internal suspend fun NotebookEntity.appendTextToRunningNoteEntity(text: String) {
  val runningNote = lastNote ?: run {
    // wait until the notebook has an active frame
    val debugFrameEntity = waitForNotNull { activeFrame }
    val debugStackFrameEntity = debugFrameEntity.activeFrame

    // Without a source position no note is created and the text is dropped via the return below.
    debugStackFrameEntity.position?.let { position ->
      val session = debugFrameEntity.frameKey.second
      change {
        createNewNoteEntity(debugStackFrameEntity,
                            position,
                            session,
                            "",
                            this@appendTextToRunningNoteEntity,
                            debugFrameEntity.frameKey.second).also {
          // Hidden input leaves only the appended output visible for this note.
          it.isInputHidden = true
          this@appendTextToRunningNoteEntity.lastNote = it
        }
      }
    }
  } ?: return

  change {
    // Inserts at charsCount, i.e. the end: existing "ab" plus "c" inserts at offset 2, giving
    // "abc".
    runningNote.text = runningNote.text.let { it.edit(it.insertOperation(it.charsCount(), text)) }
  }
}

/**
 * Lookup and possible creation run inside a single change, so both see the same database state.
 */
internal suspend fun DebugConsoleEntity.getOrCreateDebugNotebook(runNodeEntity: RunNodeEntity): DebugConsoleNotebookEntity {
  return change { GetOrCreateDebugNotebookBlock(runNodeEntity, this@getOrCreateDebugNotebook)(this) }
}

/**
 * Deleted run nodes return null before their attributes are read for the lookup key.
 */
internal fun RunNodeEntity.findDebugNotebook(): DebugConsoleNotebookEntity? {
  if (!exists()) {
    return null
  }
  return lookupOne(DebugConsoleNotebookEntity::notebookId, debugConsoleNotebookId)
}

/**
 * Notebooks are keyed by title plus working directory, so two run nodes sharing both map to one
 * notebook; a missing process info gives the literal string "null" through Kotlin's nullable
 * toString.
 */
internal val RunNodeEntity.debugConsoleNotebookId: DebugConsoleNotebookId
  get() = DebugConsoleNotebookId(title = title,
                                 workingDirectory = processInfoEntity?.workingDirectory.toString())

@Composable
internal fun NoriaContext.renderDebugConsoleView(debugConsoleEntity: DebugConsoleEntity) {
  // The notebook list is recomputed through memo when the queried entities change.
  val debugNotebooks = memo { renderDebugConsoleViewNotebooks() }
  if (debugNotebooks.isEmpty()) {
    renderEmptyDebugView(IconKeys.terminal, DebuggerConsoleName)
    return
  }

  Row(Modifier.background(theme[ThemeKeys.toolBackground])) {
    val notebooksListState = notebooksListState(debugConsoleEntity, debugNotebooks)
    notebooksListView(debugNotebooks, notebooksListState)

    // Render selected notebook
    val selectedNotebook by notebooksListState.selected(debugNotebooks, default = ::findNotebookToSelect)
    selectedNotebook?.let { renderProcessNotebook(it) }
  }
}

/**
 * Prefers the notebook whose run node is selected in a debug view in the last focused window. When
 * such a view exists but no notebook matches, the result is null instead of the first notebook;
 * the first notebook is used only when no debug view is found.
 */
internal fun findNotebookToSelect(debugNotebooks: Iterable<DebugConsoleNotebookEntity>): DebugConsoleNotebookEntity? {
  val debugViewEntity = ViewTypeEntity.byId(DebugViewTypeId)
    ?.let { lookup(ViewEntity<*>::viewType, it) }
    ?.filter { it.window() == lastFocusedWindow() }
    ?.firstNotNullOfOrNull { it.userEntity as? DebugViewEntity }
  if (debugViewEntity != null) {
    val selectedProcessInDebugView = debugViewEntity.selectedRunNode
    return debugNotebooks.firstOrNull { notebook ->
      notebook.runNodeEntity == selectedProcessInDebugView
    }
  }
  return debugNotebooks.firstOrNull()
}

/**
 * A notebook without a run node is logged at trace level and renders as an empty focus group.
 */
@Composable
fun NoriaContext.renderProcessNotebook(notebookEntity: NotebookEntity) {
  val runNodeEntity = notebookEntity.runNodeEntity
  if (runNodeEntity == null) {
    logger.trace { "No run node for debug notebook: ${notebookEntity.eid}" }
  }
  logger.trace { "Redraw notebook '${notebookEntity.eid}' for runNode(${runNodeEntity?.title}, uid=${runNodeEntity?.uid})" }

  Column(modifier = Modifier.fillMaxWidth(), userScrollEnabled = true) {
    Box(Modifier.focusGroup(), propagateMinConstraints = true) {
      runNodeEntity?.let { renderProcessNotebookBox(notebookEntity, it) }
    }
  }
}

/**
 * Builds a tree of up to two items: the note's output text and its evaluation result. With only a
 * result, the result item itself becomes the root and is expanded if needed; otherwise an
 * unselectable, always expanded, empty root holds whichever items exist.
 */
@Composable
internal fun ColumnScope.renderEvaluationOutputFn(noteEntity: NoteEntity, onEvaluateClick: HandlerScope.() -> Unit) {
  // The parent notebook's variableFilter can hide the result; a null filter keeps it.
  val debugVariablePointer = noteEntity.debugVariablePointer?.takeIf {
    noteEntity.parent.variableFilter?.invoke(it) ?: true
  }
  val variableItem = debugVariablePointer?.toTreeItem(onEvaluateClick)
  val textItem = if (noteEntity.text.charsCount() != 0L) {
    val charSequence = noteEntity.text.charSequence()
    // drop the trailing line break
    val end = charSequence.toChar - (if (noteEntity.text.charSequence().endsWith("\n")) 1 else 0)
    val text = charSequence.text(0L, end)
    // The eid-based key keeps the text item distinct from items of other notes.
    TreeItem("${noteEntity.eid}#text", Unit, "${noteEntity.eid}#text", false, speedSearchText = text) { _, _ ->
      BasicText(text)
    }
  }
  else {
    null
  }

  // Keyed by the note, so expansion and selection survive recomposition.
  val treeStateCell = durableState(noteEntity, "debug note tree state") { TreeState() }

  val actionContext = ActionContext()
  val rootTreeItem = when {
    variableItem != null && textItem == null -> {
      variableItem.expandIfNeeded(treeStateCell, actionContext)
      variableItem
    }
    else ->
      TreeItem("root", Unit, "root", true,
               expanded = true,
               selectable = false,
               children = { listOfNotNull(textItem, variableItem) }) { _, _ -> }
  }

  val treeModel =
    treeModel(rootTreeItem = rootTreeItem,
              options = TreeViewOptions(showRootHandles = false,
                                        autoscroll = false,
                                        speedSearchOptions = SpeedSearchOptions.Default()),
              treeState = treeStateCell,
              onShowItem = { item -> item.key.toString().startsWith("debugVariablePointer") },
              onConfirm = onConfirmDebugVariableTree(LocalPluginScope.current))

  val lastVariablePointerEntity = noteEntity.debugVariablePointer
  val patchedTheme = memo {
    val builder = theme.toBuilder()
    // A non-empty hint swaps the variable icon and turns off the hint tooltip frame for this
    // note's tree only.
    if (!lastVariablePointerEntity?.presentation?.hint.isNullOrEmpty()) {
      builder.patch {
        override {
          entry {
            key = ThemeKeys.iconVariable
            value = "png-debug-icon-hint"
          }
          entry {
            key = ThemeKeys.hintTooltipDrawFrame
            value = false
          }
        }
      }
    }
    builder
      .build()
  }

  CompositionLocalProvider(LocalTheme provides patchedTheme) {
    renderDebugVariableTree(treeModel)
  }
  // Uses the unfiltered pointer, so the footer appears even when the variable filter hid the
  // result item.
  lastVariablePointerEntity?.let { (this as NoriaContext).outputFooter(it, onEvaluateClick) }
}

/**
 * Strips the leading name and separator fragments so only the value is shown. Example: fragments
 * ["x", " = ", "5"] with name "x" and separator " = " give idx 2 and leave ["5"]. Returns null
 * when there is no value, type, children or hint, so an empty result adds no tree item. Children
 * that are no longer available are replaced by a detached item carrying the re-evaluate handler.
 */
private fun DebugVariableEntityPointer.toTreeItem(onEvaluateClick: (HandlerScope) -> Unit): TreeItem<Any?>? {
  val presentation = presentation
  // drop the name and separator fragments, keep only the value fragments
  val valueFragments = presentation.textFragments.fragments.run {
    var idx = 0
    // The separator is only compared at the position right after a matched name, or at the start
    // if the name did not match.
    if (presentation.name == firstOrNull()?.text) idx++
    if (presentation.separator != null && presentation.separator == getOrNull(idx)?.text) idx++
    subList(idx, size)
  }
  val valuePresentation = presentation.copy(name = null,
                                            icon = null,
                                            separator = null,
                                            textFragments = TextFragments(valueFragments))

  if ((valuePresentation.value.isNullOrEmpty() && valuePresentation.variableType.isNullOrEmpty()) && !presentation.hasChildren && presentation.hint.isNullOrEmpty()) {
    return null
  }
  return toTreeItem(customValuePresentation = valuePresentation,
                    unavailableChildrenItems = {
                      listOf(
                        unavailableDetachedDebugChildrenItem(onEvaluateClick)
                      )
                    })
}

@Composable
private fun NoriaContext.outputFooter(variablePointerEntity: DebugVariableEntityPointer,
                                      onEvaluateClick: (HandlerScope) -> Unit) {
  // Elapsed time is shown only when recorded; Re-evaluate always appears.
  val elapsedTimeMs = variablePointerEntity.elapsedTimeMs
  boundary {
    Row {
      if (elapsedTimeMs != null) {
        BasicText(elapsedTimeMs.milliseconds.asString())
      }
      renderAction("Re-evaluate", IconKeys.rerun, onClick = onEvaluateClick)
    }
  }
}

/**
 * Kotlin's Duration.toString renders zero as "0s", which becomes "<1ms"; other values pass
 * through, e.g. 1500 ms gives "1.5s".
 */
internal fun Duration.asString(): String {
  return toString().let {
    when (it) {
      "0s" -> "<1ms"
      else -> it
    }
  }
}

/**
 * Checks synchronously for an active frame and a suspension, clearing inProgress and returning if
 * either is missing. The rest runs in a saga tied to the frame entity: one change creates or
 * updates the note, the expression is evaluated over RPC with retry, and a second change records
 * the result before inProgress is cleared.
 */
internal fun HandlerScope.onNoteInput(
  pluginScope: PluginScope,
  notebookEntity: NotebookEntity,
  note: NoteEntity? = null,
  noteInputState: StateCell<NoteInputState?>,
  scrollStateCell: StateCell<ScrollState>? = null,
  expression: String,
) {
  val debugFrameEntity = notebookEntity.activeFrame
  if (debugFrameEntity == null) {
    logger.warn { "Can not evaluate expression: no active frame." }
    noteInputState.update { it.copy(inProgress = false) }
    return
  }
  // A session supplied in the action context takes precedence over the active frame's session.
  val session = actionContext[InternalDebugDataKeys.session] ?: debugFrameEntity.frameKey.second
  val suspension = session.suspension
  if (suspension == null) {
    logger.warn { "Can not evaluate expression: no suspension." }
    noteInputState.update { it.copy(inProgress = false) }
    return
  }
  val debugStackFrameEntity = debugFrameEntity.activeFrame

  pluginScope.saga(debugFrameEntity) {
    val noteEntity = change {
      NoteEntityUpdate(note, notebookEntity, debugStackFrameEntity, session, expression)(this)
    }

    val evaluateResult = retry { suspension.debugEvaluate(debugStackFrameEntity, expression) }
    // A null result is treated as the RPC service not being ready; the note created above stays
    // without a result.
    if (evaluateResult == null) {
      logger.warn { "Can not evaluate text: rpc service is not ready." }
      noteInputState.update { it.copy(inProgress = false) }
      return@saga
    }

    change {
      OnNoteInputChange(evaluateResult, expression, debugStackFrameEntity, noteEntity, notebookEntity, pluginScope, scrollStateCell)
    }
    noteInputState.update { it.copy(inProgress = false) }
  }
}

/**
 * Builds a synthetic variable with a random id, the Watch icon, a ": " separator and no children,
 * for showing plain text or an error as a result.
 */
internal fun ChangeScope.createDebugVariableEntityWithText(
  name: String,
  value: String,
  isError: Boolean,
  debugStackFrameEntity: DebugStackFrameEntity,
): DebugVariableEntity {
  val variable = DebugVariable(DebugVariableId(UID.random()), 0, null,
                               DebugVariablePresentation(name, value, null, DebugProtocolIcons.Watch, ": ", false))
  return DebugVariableEntity(debugStackFrameEntity, variable, debugStackFrameEntity).also {
    // Children are marked as already fetched, or as FetchFailed carrying the value text when
    // isError is set.
    it.childrenSyncState = if (isError) ChildrenSyncState.FetchFailed(value) else ChildrenSyncState.Fetched
  }
}

/**
 * Creates a note whose prompt document holds the expression, with empty output, no result, visible
 * input and the current wall-clock timestamp. Session ids go into the document's debug info and
 * debugSessionEntity is linked to the document; the prompt document is null when the position's
 * file has no open document.
 */
internal fun ChangeScope.createNewNoteEntity(
  activeFrame: DebugStackFrameEntity,
  position: SourcePosition,
  session: DebugSessionEntity,
  expression: String,
  notebookEntity: NotebookEntity,
  debugSessionEntity: DebugSessionEntity,
): NoteEntity {
  val timestamp = System.currentTimeMillis()
  val promptDocument: DocumentEntity? =
    createImaginaryDocumentAndEditor(
      position,
      DebugDocumentInfo(
        session.debugSessionId,
        activeFrame.debugStackFrameId,
        DebugExpressionId(UID.random()),
        EvaluationMode.CODE_FRAGMENT),
      debugSessionEntity,
      Text.makeText(expression))

  return new(NoteEntity::class) {
    this.timestamp = timestamp
    parent = notebookEntity
    document = promptDocument
    isInputHidden = false
    text = Text.makeText("")
    debugVariablePointer = null
  }
}

/**
 * Returns null unless the position's file is open as a DocumentFileEntity that has a location.
 * Otherwise it creates, in a shared block, a writable in-memory document with the given text,
 * links it to the debug session, and gives it a code profile at the file's location marked as a
 * code fragment with the debug info and the debugger console media type. An editor is then opened
 * on it.
 */
private fun ChangeScope.createImaginaryDocumentAndEditor(position: SourcePosition,
                                                         debugInfo: DebugDocumentInfo,
                                                         debugSessionEntity: DebugSessionEntity,
                                                         text: Text): DocumentEntity? =
  position.fileAddress
    ?.let { address ->
      lookupOne(DocumentFileEntity::fileAddress, address)?.document
    }
    ?.let { oldDocument ->
      oldDocument.location?.let { oldLocation ->
        val documentLocation = DocumentLocation(oldLocation.fileAddress, true)
          .withDebugDocumentInfo(debugInfo)
          .asCodeFragment()
        val codeProfile = shared {
          val document = DocumentEntity.new {
            it[DocumentEntity.TextAttr] = text
            it[DocumentEntity.WritableAttr] = true
            it[DocumentEntity.EditLogAttr] = createEmptyEditLog()
            it[DocumentEntity.SharedAnchorStorageAttr] = AnchorStorage.empty()
          }
          new(DebugConsoleDocumentEntity::class) {
            this.document = document
            this.debugSession = debugSessionEntity
          }
          DocumentCodeProfileEntity.new {
            it[DocumentCodeProfileEntity.DocumentAttr] = document
            it[DocumentCodeProfileEntity.LocationAttr] = documentLocation
            it[DocumentCodeProfileEntity.MediaTypeAttr] = DebugConsoleMediaType
          }
        }
        // The shared block yields its last expression, the code profile, from which the new
        // document is read.
        val document = codeProfile.document
        // The caret starts at the end of the text, e.g. offset 3 for "foo".
        createEditor(document, listOf(CaretPosition(document.text.charsCount())))
        document
      }
    }


/**
 * Deletes the current prompt document first and then creates an empty one. The previous text is
 * not carried over, and the old document is gone even when the new one comes back null.
 */
internal fun ChangeScope.updatePromptDocument(
  notebookEntity: NotebookEntity,
  position: SourcePosition,
  session: DebugSessionEntity,
  activeFrame: DebugStackFrameEntity,
) = notebookEntity.run {
  promptDocument?.let {
    delete(it)
  }
  promptDocument = createImaginaryDocumentAndEditor(
    position,
    DebugDocumentInfo(
      session.debugSessionId,
      activeFrame.debugStackFrameId,
      DebugExpressionId(UID.random()),
      EvaluationMode.CODE_FRAGMENT),
    session,
    Text.makeText(""))
}

@Composable
internal fun NoriaContext.notebooksListState(debugConsoleEntity: DebugConsoleEntity,
                                             debugNotebooks: List<DebugConsoleNotebookEntity>): StateCell<ListState> =
  dbCell(query = { debugConsoleEntity.listState ?: ListState(initialSelection = debugNotebooks.firstOrNull(), selected = setOf(debugNotebooks.firstOrNull())) },
         modificationFn = { listState ->
           if (debugConsoleEntity.exists()) {
             debugConsoleEntity.listState = listState
           }
         })

@Composable
internal fun NoriaContext.notebooksListView(notebookEntities: List<DebugConsoleNotebookEntity>,
                                            listState: StateCell<ListState>) {
  val scope = LocalPluginScope.current
  val options = ListViewOptions(useMiddleContentForContextMenu = true)
  val notebooksListModel = listModel(notebookEntities,
                                     state = listState,
                                     options = options,
                                     onSelect = { selected ->
                                       val runNodeEntity = selected.single().runNodeEntity ?: return@listModel
                                       scope.launch {
                                         selectProcessInDebugView(runNodeEntity)
                                       }
                                     }) { notebook ->
    ListItem(key = notebook, name = notebook.runNodeEntity?.title ?: "<erroneous>",
             onContextMenuRequested = { getNotebookMenuItems(notebook) })
  }
  listView(notebooksListModel, fillBounds = true)
}

@Composable
internal fun NoriaContext.getNotebookMenuItems(debugNotebook: DebugConsoleNotebookEntity): List<MenuItem> {
  // A notebook without a run node gets no context menu items.
  val runNode = debugNotebook.runNodeEntity ?: return emptyList()
  val session = runNode.debugSession
  // The exists check keeps a deleted session from counting as suspended.
  val isSessionSuspended = session?.exists() == true && session.suspension != null
  val rootRunNode = runNode.root
  // Rerun acts on the root of the run node tree, not the selected node itself.
  val requestEntity = rootRunNode.requestEntity()

  return mutableListOf<MenuItem>().apply {
    val runConfigEntity = requestEntity?.runConfigEntity
    add(
      menuItem(
        name = "Rerun",
        trigger = RunActionId.Rerun.id,
        iconKey = IconKeys.restart,
        enabled = requestEntity?.isHidden == false,
        prepareActionContext = {
          val context = it.put(RunNodeFromUniqueContext, rootRunNode)
          if (runConfigEntity != null) context.put(RunConfigFromUniqueContext, runConfigEntity) else context
        },
      ),
    )

    // Stop is only added while the run node is running, and enabled only when a session exists.
    if (runNode.status == RunNodeStatus.RUNNING) {
      add(
        menuItem(
          name = "Stop",
          trigger = DebugActionIds.Stop.id,
          iconKey = IconKeys.stop,
          enabled = session != null,
          prepareActionContext = {
            it.put(InternalDebugDataKeys.session, session!!)
          }
        ),
      )
    }

    add(
      menuItem(
        name = "Resume",
        trigger = DebugActionIds.Resume.id,
        iconKey = IconKeys.resume,
        enabled = isSessionSuspended,
        prepareActionContext = {
          it.put(InternalDebugDataKeys.session, session!!)
        }
      ),
    )

    add(
      menuItem(
        name = "Pause",
        trigger = DebugActionIds.Pause.id,
        iconKey = IconKeys.pause,
        enabled = !isSessionSuspended && session != null,
        prepareActionContext = {
          it.put(InternalDebugDataKeys.session, session!!)
        }
      ),
    )

    add(
      menuItem(
        name = "Step Over",
        trigger = DebugActionIds.StepOver.id,
        iconKey = IconKeys.stepOver,
        enabled = isSessionSuspended,
        prepareActionContext = {
          it.put(InternalDebugDataKeys.session, session!!)
        }
      ),
    )

    add(
      menuItem(
        name = "Step Into",
        trigger = DebugActionIds.StepInto.id,
        iconKey = IconKeys.arrowDown,
        enabled = isSessionSuspended,
        prepareActionContext = {
          it.put(InternalDebugDataKeys.session, session!!)
        }
      ),
    )

    add(
      menuItem(
        name = "Step Out",
        trigger = DebugActionIds.StepOut.id,
        iconKey = IconKeys.arrowUp,
        enabled = isSessionSuspended,
        prepareActionContext = {
          it.put(InternalDebugDataKeys.session, session!!)
        }
      ),
    )
  }
}

/**
 * Looks up the trigger's shortcut for display; on selection the incoming context passes through
 * prepareActionContext before the trigger is performed.
 */
@Composable
private fun NoriaContext.menuItem(
  name: String,
  trigger: Trigger,
  iconKey: ThemeKey<String>,
  enabled: Boolean,
  prepareActionContext: (ActionContext) -> ActionContext,
): MenuItem.Action {
  val shortcut = triggerToShortcut(trigger)
  return MenuItem.Action(
    name = name,
    enabled = enabled,
    shortcut = shortcut,
    icon = iconKey,
    onSelect = { actionContext: ActionContext ->
      prepareActionContext(actionContext).performAction(trigger)
    },
  )
}

/**
 * Acts only on the last focused console view and does nothing when there is no notebook for the
 * run node or no persisted list state yet.
 */
suspend fun selectNotebookInDebugConsole(runNodeEntity: RunNodeEntity) {
  val debugConsoleEntity = lastFocusedView(DebuggerConsoleViewTypeId)?.userEntity as? DebugConsoleEntity ?: return
  change {
    val notebook = runNodeEntity.findDebugNotebook() ?: return@change
    val oldListState = debugConsoleEntity.listState ?: return@change
    // Already selected notebooks are left alone, so an existing selection is not rewritten;
    // otherwise the selection is replaced with just this notebook.
    if (notebook !in oldListState.selected) {
      debugConsoleEntity.listState = oldListState.copy(selected = setOf(notebook))
    }
  }
}
