/*
 * Builds the debugger's variables and watches tree for the active stack frame and the actions
 * attached to its rows. Debug entities (variables, and watches bound to a frame) become TreeItem
 * values with stable keys, children, expand handlers and decorations, and toTreePath rebuilds the
 * same paths from entities. Expanding a variable requests its children through a shared change,
 * but only while they are still NotFetched. Editing a watch uses an inline code editor; its owning
 * row saves through a saga that either deletes the bound watch or hands the document to the watch,
 * waits for the sync, and then deletes the document.
 */
package fleet.frontend.debug

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.byEntityType
import com.jetbrains.rhizomedb.exists
import com.jetbrains.rhizomedb.lookup
import com.jetbrains.rhizomedb.lookupOne

import fleet.common.debug.BoundDebugWatchEntity
import fleet.common.debug.ChildrenSyncState
import fleet.common.debug.DebugEntity
import fleet.common.debug.DebugSessionEntity
import fleet.common.debug.DebugStackFrameEntity
import fleet.common.debug.DebugVariableEntity
import fleet.common.debug.DebugVariableEntityPointer
import fleet.common.debug.DebugWatchEntity
import fleet.common.debug.toPointer
import fleet.common.document.DocumentEntity
import fleet.common.document.EditorEntity
import fleet.compose.foundation.autoFocus
import fleet.compose.foundation.focusData
import fleet.frontend.actions.DebugDataKeys
import fleet.compose.foundation.onFocusLost
import fleet.compose.theme.ActionContextCollector
import fleet.compose.theme.components.Icon
import fleet.compose.theme.layout.outset
import fleet.compose.theme.theme
import fleet.frontend.LocalPluginScope
import fleet.frontend.actions.intentCallback
import fleet.frontend.actions.windowManager
import fleet.frontend.editor.EditorRenderingSettingsKeys
import fleet.frontend.icons.icon
import fleet.frontend.layout.LayoutEntity
import fleet.frontend.layout.ShowOpts
import fleet.frontend.layout.lastFocusedWindow
import fleet.frontend.layout.show
import fleet.frontend.layout.window
import fleet.frontend.navigation.ViewEntity
import fleet.frontend.navigation.navigate
import fleet.frontend.ui.components.actionButton
import fleet.frontend.ui.editor.editorData
import fleet.frontend.ui.editor.editorModel
import fleet.frontend.ui.editor.previewEditorSettings
import fleet.frontend.ui.editor.subscribeToDaemon
import fleet.frontend.ui.editor.toEditorSettingsKey
import fleet.frontend.ui.triggers.DebugVarsActionIds
import fleet.kernel.change
import fleet.kernel.saga
import fleet.kernel.shared
import fleet.kernel.waitFor
import fleet.kernel.plugins.PluginScope
import fleet.kernel.plugins.findPluginScope
import fleet.protocol.debug.DebugVariablePresentation
import fleet.util.UID
import fleet.util.letIf
import fleet.util.logging.logger
import fleet.util.openmap.OpenMap
import fleet.util.openmap.plus

import kotlinx.coroutines.CoroutineScope

import noria.ClosureContext
import noria.NoriaContext
import noria.ReadScope
import noria.StateCell
import noria.onDestroy
import noria.readNonReactive
import noria.model.Action
import noria.model.ActionContext
import noria.model.ActionId
import noria.model.CommonTrigger
import noria.model.Propagate
import noria.model.buildAction
import noria.model.sagaAction
import noria.model.components.TreePath
import noria.model.components.TreeState
import noria.model.components.treePath
import noria.ui.WithNoriaContext
import noria.ui.withModifier
import noria.ui.components.TextInputTextStyle
import noria.ui.components.TreeCellInnerTextInputStyle
import noria.ui.components.textInput
import noria.ui.components.editor.CaretRenderers
import noria.ui.components.tree.TreeItem
import noria.ui.components.tree.TreeItemDecoration
import noria.ui.components.tree.TreeItemOpts
import noria.ui.components.tree.defaultTreeItemDecorationModifier
import noria.ui.events.HandlerScope
import noria.windowManagement.api.ClipboardEntry
import noria.windowManagement.extensions.TEXT
import noria.windowManagement.extensions.clipboard
import noria.windowManagement.extensions.setContent

val CopyDebugVariableName: ActionId = ActionId("debug/copy-debug-variable-name")

@Composable
fun NoriaContext.VariablesView(
  toolEntity: ViewEntity<*>,
  debugSessionEntity: DebugSessionEntity,
  modifier: Modifier = Modifier,
) {
  // When no active frame resolves for this tool and session, nothing is rendered and the modifier
  // is never applied.
  val activeFrame = activeDebugFrame(toolEntity, debugSessionEntity) ?: return
  withModifier(modifier) { variablesViewContent(activeFrame, toolEntity, debugSessionEntity) }
}

/**
 * Walks this item's subtree and triggers `onExpand` for every item whose path is
 * still recorded as expanded in the tree state.
 */
internal fun TreeItem<*>.expandIfNeeded(
  treeStateCell: StateCell<TreeState>,
  actionContext: ActionContext,
) {
  // Works on a mutable copy of the recorded expansions, so each matched path is removed once and
  // the walk can stop when none remain.
  val toExpand = treeStateCell.readNonReactive().expansions.toMutableList()

  // Each path is built from the item's key and its parent's path, so the starting item has a null
  // parent; for example, root key Unit with child key "x:1" gives TreePath("x:1", TreePath(Unit,
  // null)).
  fun expandIfNeeded(item: TreeItem<*>, parent: TreePath? = null) {
    val treePath = TreePath(item.key, parent)
    if (toExpand.remove(treePath)) {
      item.onExpand?.invoke(ClosureContext, actionContext)
    }
    // The walk descends only while unmatched paths remain, and children are listed after onExpand
    // ran for this item, so an item that was just expanded can show its newly produced children.
    if (toExpand.isNotEmpty()) {
      item.children(ReadScope.Empty).forEach { expandIfNeeded(it, treePath) }
    }
  }

  // An empty expansion set skips the walk entirely.
  if (toExpand.isNotEmpty()) {
    expandIfNeeded(this)
  }
}

/**
 * Only a single selected row whose item is a variable pointer with a non-null entity starts the
 * fetch-confirmation saga; several selected rows and watch rows do nothing, and the event stops
 * propagating in every case.
 */
internal fun onConfirmDebugVariableTree(pluginScope: PluginScope): HandlerScope.(List<TreeItem<*>>) -> Propagate =
  { selectedItems ->
    selectedItems.singleOrNull()?.item
      ?.let { it as? DebugVariableEntityPointer }
      ?.entity
      ?.let { variableEntity ->
        pluginScope.saga {
          confirmDebugVariableFetch(variableEntity)
        }
      }
    Propagate.STOP
  }

internal fun ChangeScope.focusVariablesTree(
  toolEntity: ViewEntity<*>,
  activeFrame: DebugStackFrameEntity,
) {
  // Precondition: the tool view must be a LayoutEntity with a window, otherwise the cast or the !!
  // throws before anything is shown.
  val layoutEntity = toolEntity as LayoutEntity
  // The layout is shown with focus in its own window first, and then the session's focus places
  // are pointed at the watches tree.
  show(
    layoutEntity,
    ShowOpts(
      focus = true,
      window = layoutEntity.window()!!,
    )
  )
  // switch the session's debug panel to the watches tree
  val sessionLayout = lookupOne(DebugSessionLayoutEntity::session, activeFrame.stack.suspension.session)
  // When no layout entity exists for the session, both assignments are skipped through the safe
  // calls.
  sessionLayout?.focusPlace = DebugViewFocusPlace.Watches
  sessionLayout?.watchesFocusPlace = DebugViewWatchesFocusPlace.Tree
}

@Composable
internal fun NoriaContext.variablesViewToolbar(actionContextCollector: ActionContextCollector) {
  // The toolbar holds one button, which fires the add-watch trigger with the context gathered by
  // the given collector.
  actionButton(
    trigger = DebugVarsActionIds.AddWatch.id,
    actionContextCollector = actionContextCollector,
  )
}

/**
 * Rebuilds the path an entity has in the variables tree, using the same keys as the tree items. A
 * nested variable chains to its parent variable's path, so two levels down gives key2 → key1 →
 * root. Top-level variables and bound watches sit directly under the Unit root key that
 * toRootTreeItem uses, and any other entity kind has no path.
 */
fun DebugEntity.toTreePath(): TreePath? {
  return when (this) {
    is DebugVariableEntity ->
      when (val parent = parent) {
        is DebugVariableEntity ->
          TreePath(toTreeKey(),
                   parent.toTreePath())
        else -> {
          treePath(toTreeKey(), Unit)
        }
      }
    is BoundDebugWatchEntity -> {
      treePath(toTreeKey(), Unit)
    }
    else -> null
  }
}

internal fun ChangeScope.syncWatches(stackFrame: DebugStackFrameEntity) {
  // Within one shared change, every watch with a non-blank expression that is not yet bound to
  // this frame gets a BoundDebugWatchEntity whose children sync state is Fetching; watches already
  // bound to the frame are filtered out first.
  shared {
    byEntityType(DebugWatchEntity::class)
      .filter {
        it.noBoundWatchEntity(stackFrame)
        && it.expression.isNotBlank()
      }
      .filter { exists(it) && exists(stackFrame) }
      .forEach {
        BoundDebugWatchEntity(it, stackFrame).childrenSyncState = ChildrenSyncState.Fetching
      }
  }
}

/**
 * True if this watch is not yet bound to the given frame.
 */
internal fun DebugWatchEntity.noBoundWatchEntity(stackFrame: DebugStackFrameEntity?): Boolean =
  lookup(BoundDebugWatchEntity::debugWatchEntity, this).none { it.frame == stackFrame }

/**
 * The root item is keyed Unit to match toTreePath. It is not selectable, draws an empty decoration
 * and auto-expands, so the frame's items from StackFrameRootTreeItems appear immediately.
 */
internal fun DebugStackFrameEntity.toRootTreeItem(
  editingState: BoundDebugWatchEntity?,
  toolEntity: ViewEntity<*>,
  debugSessionEntity: DebugSessionEntity,
  activeFrame: DebugStackFrameEntity,
): TreeItem<Any> = TreeItem(
  key = Unit,
  item = this,
  hasChildren = true,
  autoExpand = true,
  selectable = false,
  children = StackFrameRootTreeItems(this, editingState, toolEntity, debugSessionEntity, activeFrame),
  decoration = { _, _ -> },
)

internal fun ChangeScope.setEditingWatchEntity(
  runView: ViewEntity<*>,
  boundDebugWatchEntity: BoundDebugWatchEntity,
) {
  // An existing EditingWatchEntity for the view is updated in place. Because the assignment lambda
  // yields a non-null Unit, the elvis branch creates a new record only when the lookup finds none.
  lookupOne(EditingWatchEntity::toolEntity, runView)
    ?.let { it.editingWatchEntity = boundDebugWatchEntity }
  ?: new(EditingWatchEntity::class) {
    toolEntity = runView
    editingWatchEntity = boundDebugWatchEntity
  }
}

/**
 * The key joins the expression id and the order, e.g. id abc with order 2 gives "abc:2", so
 * watches that share an expression id but differ in order stay distinct rows.
 */
internal fun BoundDebugWatchEntity.toTreeKey(): String =
  "${debugWatchEntity.expressionId.id}:${debugWatchEntity.order}"

/**
 * A watch counts as having children only when it has a variable whose presentation says so; a
 * watch without a variable is a leaf, and it never auto-expands.
 */
internal fun BoundDebugWatchEntity.toTreeItem(
  editingState: BoundDebugWatchEntity?,
  toolEntity: ViewEntity<*>,
  debugSessionEntity: DebugSessionEntity,
  activeFrame: DebugStackFrameEntity,
): TreeItem<Any> = TreeItem(
  item = this,
  key = toTreeKey(),
  hasChildren = variable?.presentation?.hasChildren == true,
  autoExpand = false,
  children = toTreeItemChildren(),
  onExpand = toTreeItemHandler(),
  decoration = toTreeItemDecoration(activeFrame, toolEntity, debugSessionEntity, editingState),
)

/**
 * Builds a watch row's context actions. listOfNotNull drops the two go-to actions when the watch
 * has no variable. Edit and delete both read the variables tree model key from the action context,
 * and only edit passes it on to its intent.
 */
internal fun boundDebugWatchActions(
  boundWatch: BoundDebugWatchEntity,
  activeFrame: DebugStackFrameEntity,
  treePath: TreePath,
  toolEntity: ViewEntity<*>,
  debugSessionEntity: DebugSessionEntity,
  pluginScope: PluginScope,
): List<Action> =
  listOfNotNull(
    buildAction(DebugVarsActionIds.EditWatch.id, "Edit Watch") {
      val variablesTreeModel = required(InternalDebugDataKeys.variablesTreeModel)
      intentCallback(
        pluginScope,
        BoundDebugWatchEditAction(
          activeFrame = activeFrame,
          boundWatch = boundWatch,
          toolEntity = toolEntity,
          debugSessionEntity = debugSessionEntity,
          variablesTreeModel = variablesTreeModel,
          treePath = treePath)
      )
    },
    buildAction(DebugVarsActionIds.DeleteWatch.id, "Delete Watch") {
      required(InternalDebugDataKeys.variablesTreeModel)
      intentCallback(
        pluginScope,
        BoundDebugWatchDeleteIntent(boundWatch))
    },
    boundWatch.copyVariableValueAction(),
    boundWatch.copyVariableNameAction(),
    boundWatch.variable?.gotoVariableDefinitionAction(),
    boundWatch.variable?.gotoVariableTypeDefinitionAction(),
  )

/**
 * Renders a watch row as an inline code editor; the watch is saved when the
 * owning editor loses focus or is destroyed.
 */
@Composable
internal fun NoriaContext.editCellRenderer(
  treePath: TreePath,
  boundWatch: BoundDebugWatchEntity,
  editingState: BoundDebugWatchEntity?,
  dbEditor: EditorEntity,
  treeItemOpts: TreeItemOpts,
) {
  val document = dbEditor.document
  // Only the row of the watch currently recorded as being edited owns the save: it alone saves on
  // destroy and on focus loss, so other rows that render this editor never save.
  val isOwner = editingState == boundWatch
  TreeItemDecoration(
    treePath,
    treeItemOpts.copy(isEditPlaceHolderVisible = true),
    { _, _ -> },
    modifier = defaultTreeItemDecorationModifier(),
  ) { _, opts, colors ->
    // The row is drawn while this context is: its content takes a context of its own, drawn in the row.
    WithNoriaContext {
    // Rows without a toggle get the value icon, when one resolves, followed by a 4dp spacer before
    // the input.
    if (!opts.isToggleable) {
      boundWatch.valuePresentation.icon.icon()?.let { icon ->
        Icon(icon, palette = colors.palette)
      }
      Spacer(Modifier.width(4.dp))
    }
    val pluginScope: PluginScope = getCurrent(LocalPluginScope)
    if (isOwner) {
      // Saving on destroy covers the row being removed without a focus change first.
      onDestroy { saveWatch(pluginScope, boundWatch, document) }
    }
    val onConfirm = ConfirmWatchEditHandler(pluginScope, boundWatch, document)
    val onCancel = CancelWatchEditHandler(pluginScope, isOwner, boundWatch, document)
    val editorModel = dbEditor.editorModel(pluginScope, true)
    // Preview editor settings are extended with a hidden vertical scrollbar and a vertical caret.
    val data = editorData(
      dbEditor,
      theme,
      previewEditorSettings + OpenMap {
        this[EditorRenderingSettingsKeys.alwaysShowVerticalScrollbar.toEditorSettingsKey()] = false
        this[EditorRenderingSettingsKeys.caretShape.toEditorSettingsKey()] = CaretRenderers.Vertical
      },
    )
    subscribeToDaemon(dbEditor)

    val style = TreeCellInnerTextInputStyle().copy(
      textStyle = TextInputTextStyle.Code,
    )
    // Both paddings are resolved for left-to-right layout. The input keeps only horizontal
    // padding, with top and bottom zeroed, and the start padding is also applied as an outset on
    // the modifier.
    val startPadding = style.padding.calculateStartPadding(LayoutDirection.Ltr)
    val endPadding = style.padding.calculateEndPadding(LayoutDirection.Ltr)

    textInput(
      editorModel = editorModel,
      editorData = data,
      modifier = Modifier
        .weight(1f)
        .autoFocus()
        .outset(start = startPadding)
        .focusData {
          // Attaches the editor entity to the input's focus data under DebugDataKeys.debugEditor.
          putDataValue(DebugDataKeys.debugEditor, dbEditor)
        }
        .letIf(isOwner) {
          it.onFocusLost { saveWatch(pluginScope, boundWatch, document) }
        },
      style = style.copy(
        padding = PaddingValues(
          start = startPadding,
          top = 0.dp,
          end = endPadding,
          bottom = 0.dp,
        ),
      ),
      onCancel = onCancel,
      onConfirm = onConfirm,
    )
    }
  }
}

/**
 * Dispatches to the type-specific key and falls back to the uid for other entities. Inside each
 * branch the smart cast selects the more specific extension, so the call does not recurse into
 * this one.
 */
private fun DebugEntity.toTreeKey(): Any =
  when (this) {
    is DebugVariableEntity -> this.toTreeKey()
    is BoundDebugWatchEntity -> this.toTreeKey()
    else -> uid
  }

private fun DebugVariableEntity.toTreeKey(): String = presentation.toTreeKey()

/**
 * The key is the name and value joined by a colon, e.g. name count with value 3 gives "count:3". A
 * variable's key therefore changes with its value, and two siblings with the same name and value
 * share a key.
 */
fun DebugVariablePresentation.toTreeKey(): String = "$name:$value"

fun DebugVariableEntity.toTreeItem(
  autoExpand: Boolean = false,
  customValuePresentation: DebugVariablePresentation? = null,
): TreeItem<Any> = toPointer().toTreeItem(autoExpand, customValuePresentation)

fun DebugVariableEntityPointer.toTreeItem(
  autoExpand: Boolean = false,
  customValuePresentation: DebugVariablePresentation? = null,
  unavailableChildrenItems: () -> List<TreeItem<*>> = { listOf(unavailableDetachedDebugChildrenItem { }) },
): TreeItem<Any> {
  // The pointer's entity must be a DebugVariableEntity, or this cast throws.
  val debugValue = entity as DebugVariableEntity
  val valuePresentation = customValuePresentation ?: presentation
  // The key always comes from the pointer's own presentation, even when a custom presentation is
  // passed. Overriding the display therefore leaves the key and the tree path unchanged, while
  // children, the title and the decoration follow the custom presentation.
  return TreeItem(item = this,
                  key = presentation.toTreeKey(),
                  hasChildren = valuePresentation.hasChildren,
                  autoExpand = autoExpand,
                  children = pointerItemChildren(valuePresentation, debugValue, unavailableChildrenItems),
                  onExpand = { _, _ -> debugValue.prepareBeforeExpandTree() },
                  label = valuePresentation.title,
                  decoration = pointerItemDecoration(debugValue, valuePresentation))
}


/**
 * Each action is dropped when the entity is null, which yields an empty list.
 */
internal fun debugVariableActions(debugVariableEntity: DebugVariableEntity?): List<Action> = listOfNotNull(
  debugVariableEntity?.copyVariableValueAction(),
  debugVariableEntity?.copyVariableNameAction(),
  debugVariableEntity?.gotoVariableDefinitionAction(),
  debugVariableEntity?.gotoVariableTypeDefinitionAction(),
)

// requests the children of this variable if they haven't been fetched yet
internal fun DebugVariableEntity.prepareBeforeExpandTree() {
  val pluginScope = findPluginScope(DebugPlugin)
  // Only the NotFetched state triggers a request, so expanding again while a fetch is Fetching or
  // done sends nothing new.
  if (childrenSyncState == ChildrenSyncState.NotFetched) {
    pluginScope.changeAsync {
      shared(FetchChildrenAction(this@prepareBeforeExpandTree))
    }
  }
}

internal fun saveWatch(pluginScope: PluginScope, watch: BoundDebugWatchEntity, documentEntity: DocumentEntity) {
  // Runs the suspending saveWatch below inside a plugin saga, so the focus-loss and destroy
  // callbacks return without waiting for it.
  pluginScope.saga(watch, documentEntity) {
    saveWatch(watch, documentEntity)
  }
}

private suspend fun saveWatch(boundWatch: BoundDebugWatchEntity, documentEntity: DocumentEntity) {
  // Empty text deletes the bound watch, e.g. clearing the expression and leaving the field removes
  // that watch row.
  if (documentEntity.text.charsCount() == 0L) {
    change {
      shared(DeleteBoundWatchAction(boundWatch))
    }
  }
  else {
    // The steps must run in this order: the document is handed to the watch, the saga suspends
    // until documentForSync is cleared, and only then is the document deleted, so it is not
    // removed while the watch still refers to it.
    val watch = boundWatch.debugWatchEntity
    change {
      shared(SetWatchDocumentAction(watch, documentEntity))
    }
    waitFor { watch.documentForSync == null }
    change {
      shared(DeleteDocumentAction(documentEntity))
    }
  }
}

/**
 * Returns an action body that copies the text chosen by getText from this entity's presentation.
 * Nothing is copied when the presentation is not a DebugVariablePresentation or getText returns
 * null, and the event stops propagating either way.
 */
private fun DebugEntity.performVariableCopy(getText: (DebugVariablePresentation) -> String?): CoroutineScope.(ActionContext) -> Propagate {
  return { context ->
    val clipboard = context.windowManager.clipboard
    (valuePresentation as? DebugVariablePresentation)
      ?.let(getText)
      ?.also { text ->
        clipboard.setContent(ClipboardEntry(clipboard.TEXT, text))
      }

    Propagate.STOP
  }
}

/**
 * Asks the suspension's backend for the variable's type definition, using the session id, the
 * suspension id and the receiver's debugVariableId. A failed or null result ends the saga without
 * navigating; otherwise the location opens activated in the last focused window.
 */
private fun DebugVariableEntity.gotoVariableTypeDefinition(debugVariableEntity: DebugVariableEntity) = sagaAction { _ ->
  val session = debugVariableEntity.frame.stack.suspension.session
  val backend = debugVariableEntity.frame.stack.suspension.backend
  val rpcResult = backend.findVariableTypeDefinition(
    session.debugSessionId,
    debugVariableEntity.frame.stack.suspension.suspensionId,
    debugVariableId,
  )
  // The guard keeps the result string from being built when debug logging is off.
  if (logger.isDebugEnabled) {
    logger.debug("find variable type definition result $rpcResult")
  }
  val location = rpcResult.getOrNull() ?: return@sagaAction
  location.navigate(ShowOpts(activate = true, clean = true, window = lastFocusedWindow()))
}

/**
 * Same flow as the type lookup, but it asks the backend for the variable's definition.
 */
private fun DebugVariableEntity.gotoVariableDefinition(debugVariableEntity: DebugVariableEntity) = sagaAction { _ ->
  val session = debugVariableEntity.frame.stack.suspension.session
  val backend = debugVariableEntity.frame.stack.suspension.backend
  val rpcResult = backend.findVariableDefinition(
    debugSessionId = session.debugSessionId,
    suspensionId = debugVariableEntity.frame.stack.suspension.suspensionId,
    variableId = debugVariableId
  )
  if (logger.isDebugEnabled) {
    logger.debug("find variable definition result $rpcResult")
  }
  val location = rpcResult.getOrNull() ?: return@sagaAction
  location.navigate(ShowOpts(activate = true, clean = true, window = lastFocusedWindow()))
}

/**
 * Copy Value is bound to the common Copy trigger, while Copy Name has no trigger and runs only
 * when invoked by its id.
 */
private fun DebugEntity.copyVariableValueAction() =
  Action(id = DebugVarsActionIds.CopyVarValue.id,
         label = "Copy Value",
         trigger = CommonTrigger.Copy,
         invoke = performVariableCopy(DebugVariablePresentation::value))

private fun DebugEntity.copyVariableNameAction() =
  Action(id = DebugVarsActionIds.CopyVarName.id,
         label = "Copy Name",
         invoke = performVariableCopy(DebugVariablePresentation::name))

private fun DebugVariableEntity.gotoVariableTypeDefinitionAction() =
  Action(id = DebugVarsActionIds.CopyVarType.id,
         label = "Go to Type Definition",
         trigger = CommonTrigger.GoToTypeDefinition,
         invoke = gotoVariableTypeDefinition(this))

private fun DebugVariableEntity.gotoVariableDefinitionAction() =
  Action(id = DebugVarsActionIds.CopyVarDef.id,
         label = "Go to Definition",
         trigger = CommonTrigger.GoToDefinition,
         invoke = gotoVariableDefinition(this))

/**
 * A placeholder leaf with a fresh random key and item on each call, so it will not match a
 * recorded expansion path and gets a new key every time it is built.
 */
internal fun unavailableDetachedDebugChildrenItem(onEvaluateClick: HandlerScope.() -> Unit): TreeItem<Any> {
  return TreeItem(key = UID.random(),
                  item = UID.random(),
                  hasChildren = false,
                  decoration = unavailableDecoration(onEvaluateClick))
}

/**
 * The logger is created lazily on first use and is shared by both go-to actions.
 */
private val logger by lazy { logger<DebugView>() }
