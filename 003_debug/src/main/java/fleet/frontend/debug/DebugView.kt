/*
 * Builds the debug tool view from database entities: a toolbar of debugger actions for one
 * session, tree rows for debug values, an empty-state placeholder, and a split between the process
 * list and the threads tree. Composables read DebugViewEntity, RunNodeEntity and
 * DebugSessionEntity attributes directly. List selection, tree state and split ratio are written
 * back to the view entity through dbCell and durableState. Every read and write on the view entity
 * is guarded by exists(), so a view or session deleted while still on screen yields empty state
 * rather than a failed read. Choosing a process launches selectInRunViews on the plugin scope, and
 * registerDebugView wires the view type, a per-session layout worker and breakpoint support.
 */
package fleet.frontend.debug

import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.byEntityType
import com.jetbrains.rhizomedb.exists
import com.jetbrains.rhizomedb.takeIfExists

import fleet.common.debug.DebugEntity
import fleet.common.debug.DebugSessionEntity
import fleet.common.debug.DebugStackEntity
import fleet.common.debug.DebugStackFrameEntity
import fleet.common.debug.debugSession
import fleet.common.debug.suspension
import fleet.common.fs.SharedWorkspaceRootEntity
import fleet.common.run.api.RunNodeEntity
import fleet.common.run.api.requestEntity
import fleet.common.run.api.root
import fleet.compose.foundation.FocusBinding
import fleet.compose.foundation.focusBinding
import fleet.compose.foundation.focusData
import fleet.compose.theme.contrast
import fleet.compose.theme.theme
import fleet.compose.theme.components.Icon
import fleet.compose.theme.components.ItemCellColors
import fleet.compose.theme.components.ToolbarActionButton
import fleet.compose.theme.components.UiText
import fleet.compose.theme.components.buildStringWithMatcher
import fleet.compose.theme.components.withTooltip
import fleet.compose.theme.graphics.applyAlpha
import fleet.compose.theme.keys.TextStyleKeys
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.keys.textAttrs
import fleet.compose.theme.text.TextSpec
import fleet.frontend.localPluginScope
import fleet.frontend.icons.IconKeys
import fleet.frontend.icons.icon
import fleet.frontend.navigation.ViewEntity
import fleet.frontend.navigation.ViewVisibility
import fleet.frontend.navigation.viewType
import fleet.frontend.run.api.RunConfigFromUniqueContext
import fleet.frontend.run.api.RunNodeFromUniqueContext
import fleet.frontend.ui.components.ShortcutHintPosition
import fleet.frontend.ui.components.actionButton
import fleet.frontend.ui.db.SharedInitialValuesDomain
import fleet.frontend.ui.db.dbCell
import fleet.frontend.ui.db.durableState
import fleet.frontend.ui.db.stateWithDurableInit
import fleet.frontend.ui.layout.defaultTabPlaceholder
import fleet.frontend.ui.triggers.DebugActionIds
import fleet.frontend.ui.triggers.RunActionId
import fleet.kernel.change
import fleet.kernel.launchOnEachEntity
import fleet.kernel.withEntities
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.worker
import fleet.navigation.common.api.ViewTypeId
import fleet.protocol.debug.DebugValuePresentation
import fleet.protocol.debug.DebugVariablePresentation
import fleet.protocol.debug.TextAttributes
import fleet.protocol.debug.TextColor
import fleet.protocol.debug.TextStyle
import fleet.util.UID
import fleet.util.openmap.Key

import kotlinx.collections.immutable.persistentHashSetOf
import kotlinx.coroutines.launch

import noria.NoriaContext
import noria.StateCell
import noria.memo
import noria.model.CommonTrigger
import noria.model.FleetActionIds
import noria.model.ThemeKey
import noria.model.editorScheme
import noria.model.components.TreePath
import noria.model.components.TreeState
import noria.model.components.editor.TextAttributesKey
import noria.ui.WithNoriaContext
import noria.ui.withModifier
import noria.ui.components.list.ListState
import noria.ui.components.list.ListViewOptions
import noria.ui.components.list.listModel
import noria.ui.components.list.listView
import noria.ui.components.split.SplitDirection
import noria.ui.components.split.SplitState
import noria.ui.components.split.StretchPolicy
import noria.ui.components.tree.TreeItem
import noria.ui.components.tree.TreeItemDecoration
import noria.ui.components.tree.TreeItemOpts
import noria.ui.components.tree.defaultTreeItemDecorationModifier

/**
 * Height of the header rows in both ProcessesDebugViewToolbar and noSuspensionPlaceholder, so the
 * two headers line up.
 */
val DebugHeaderHeight: Dp = 40.dp

/**
 * Registered in registerDebugView together with the DebugViewLocation serializer.
 */
internal val DebugViewTypeId: ViewTypeId<DebugViewLocation> = ViewTypeId("debug")

/**
 * All buttons share one focus-group modifier whose focus data carries the session, plus the run
 * config and root run node when they can be resolved, so each action finds its target from that
 * context. A REPL session gets only Stop; otherwise Resume and the three Step actions need a
 * suspended session, and Pause needs a running one.
 */
@Composable
fun NoriaContext.debugActionButtons(
  session: DebugSessionEntity,
) {
  // exists() is checked first because the session can be retracted while still composed; a deleted
  // session counts as neither suspended nor REPL, so it shows the full toolbar with stepping
  // disabled.
  val isSessionSuspended = session.exists() && session.suspension != null
  val isRepl = session.exists() && session.isRepl
  // takeIfExists gives null for a deleted session, which makes rootRunNode and taskRequestEntity
  // null and leaves their focus entries unset.
  val rootRunNode = session.takeIfExists()?.parent?.root
  val taskRequestEntity = rootRunNode?.requestEntity()
  val modifier = Modifier.focusGroup().focusData {
    put(InternalDebugDataKeys.session, session)
    // A hidden request publishes no run config; the same isHidden flag disables Rerun below.
    taskRequestEntity?.takeUnless { it.isHidden }?.runConfigEntity?.let {
      put(RunConfigFromUniqueContext, it)
    }
    rootRunNode?.let { put(RunNodeFromUniqueContext, it) }
  }
  if (isRepl) {
    ToolbarActionButton(text = "Stop", action = DebugActionIds.Stop.id, icon = IconKeys.stop, enabled = true, modifier = modifier)
  } else {
    ToolbarActionButton(text = "Resume", action = DebugActionIds.Resume.id, icon = IconKeys.resume, enabled = isSessionSuspended, modifier = modifier)
    Spacer(Modifier.width(8.dp))
    ToolbarActionButton(text = "Pause", action = DebugActionIds.Pause.id, icon = IconKeys.pause, enabled = !isSessionSuspended, modifier = modifier)
    Spacer(Modifier.width(8.dp))
    // `!= true` keeps Rerun enabled when there is no request entity at all, and disables it only
    // for a hidden one.
    ToolbarActionButton(text = "Rerun", action = RunActionId.Rerun.id, icon = IconKeys.restart, enabled = taskRequestEntity?.isHidden != true, modifier = modifier)
    Spacer(Modifier.width(8.dp))
    ToolbarActionButton(text = "Stop", action = DebugActionIds.Stop.id, icon = IconKeys.stop, enabled = true, modifier = modifier)
    Spacer(Modifier.width(8.dp))
    ToolbarActionButton(text = "Step Over", action = DebugActionIds.StepOver.id, icon = IconKeys.stepOver, enabled = isSessionSuspended, modifier = modifier)
    Spacer(Modifier.width(8.dp))
    ToolbarActionButton(text = "Step Into", action = DebugActionIds.StepInto.id, icon = IconKeys.arrowDown, enabled = isSessionSuspended, modifier = modifier)
    Spacer(Modifier.width(8.dp))
    ToolbarActionButton(text = "Step Out", action = DebugActionIds.StepOut.id, icon = IconKeys.arrowUp, enabled = isSessionSuspended, modifier = modifier)
    Spacer(Modifier.width(8.dp))
    ToolbarActionButton(text = "Go to Debugger Console", action = DebugActionIds.JumpToDebugConsole.id, icon = IconKeys.terminal, enabled = true, modifier = modifier)
  }
}

/**
 * Draws one tree row for a debug entity or for a presentation passed in. A deleted entity draws
 * nothing.
 */
fun NoriaContext.debugValueCellRenderer(
  treePath: TreePath,
  treeItemOpts: TreeItemOpts,
  entity: DebugEntity?,
  customValuePresentation: DebugValuePresentation? = null,
) {
  if (entity != null && !entity.exists()) return
  // The passed-in presentation wins over the entity's; if both are null the `!!` throws, so
  // callers must supply at least one.
  val valuePresentation = (customValuePresentation ?: entity?.valuePresentation)!!
  val pluginScope = getCurrent(localPluginScope)
  TreeItemDecoration(
    treePath = treePath,
    treeItemOpts = treeItemOpts,
    backgroundColor = { _, _ -> null },
    body = { _, _, colors ->
      valuePresentation.icon.icon()?.let {
        Icon(it)
        Spacer(modifier = Modifier.width(6.dp))
      }
      val textStyle = when (entity) {
        is DebugStackEntity -> TextStyleKeys.defaultSemiBold
        else -> TextStyleKeys.default
      }
      // frames without a known source position are rendered as secondary text
      val foreground = when {
        entity is DebugStackFrameEntity && (entity.position?.offset ?: -1L) < 0L -> colors.secondaryText
        // Checked after the frame case, so a frame with no position stays secondary even when its
        // children failed to sync; other entities with a sync error take the error color.
        entity?.childrenSyncState?.hasError == true -> theme[ThemeKeys.backgroundError]
        else -> colors.text
      }
      val simpleText = requireNotNull(valuePresentation.title)
      // The row is drawn while this context is: the tooltip takes a context of its own, drawn in the row.
      WithNoriaContext {
      // The tooltip shows the children sync error when there is one, otherwise the plain title.
      withTooltip(
        text = entity?.childrenSyncState?.error ?: simpleText,
      ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
          // Variable presentations are drawn fragment by fragment; any other presentation is drawn
          // as its title, with matcher highlighting.
          if (valuePresentation is DebugVariablePresentation) {
            renderSingleFragmentVariablePresentation(valuePresentation, treeItemOpts, textStyle, foreground, colors)
          } else {
            UiText(buildStringWithMatcher(simpleText, treeItemOpts.matcher, textStyle, foreground))
          }
        }
      }
      }
    },
    modifier = defaultTreeItemDecorationModifier(),
  )
}

@Composable
internal fun RowScope.renderSingleFragmentVariablePresentation(
  valuePresentation: DebugVariablePresentation,
  treeItemOpts: TreeItemOpts,
  textStyle: ThemeKey<TextSpec>,
  foreground: Color,
  colors: ItemCellColors,
) {
  // Each non-null part is appended in the order name, separator, {type}, value, and null parts are
  // skipped. Every fragment goes through the tree matcher so search hits are highlighted. Example:
  // name "x ", separator " = ", type "Int", value "1\n" gives "x", " = ", "{Int} ", "1". The
  // separator is not trimmed.
  valuePresentation.name?.let {
    UiText(buildStringWithMatcher(it.trim(), treeItemOpts.matcher, textStyle, foreground))
  }
  valuePresentation.separator?.let {
    UiText(buildStringWithMatcher(it, treeItemOpts.matcher, textStyle, foreground))
  }
  valuePresentation.variableType?.let {
    // The type is wrapped in braces with a trailing space and dimmed to the secondary color with
    // the contrast alpha.
    UiText(buildStringWithMatcher("{${it.trim()}} ", treeItemOpts.matcher, textStyle, colors.secondaryText.applyAlpha(contrast)))
  }
  valuePresentation.value?.let {
    UiText(buildStringWithMatcher(it.trim().asSingleLine(), treeItemOpts.matcher, textStyle, foreground))
  }
}

/**
 * Drops blank lines and joins the rest with one space, keeping whitespace inside each line: "a\n\n
 * b" becomes "a   b". An empty string gives "".
 */
internal fun String.asSingleLine(): String {
  return lineSequence().filterNot { it.isBlank() }.joinToString(" ")
}

@Composable
internal fun NoriaContext.renderEmptyDebugView(
  iconKey: ThemeKey<String> = IconKeys.debugger,
  title: String = "Debug",
) {
  // Both the caption and the button depend on whether any workspace root exists: with one, the
  // user is offered the run panel, without one, Open.
  val hasWorkspaces = SharedWorkspaceRootEntity.all().any()
  val caption =
    if (hasWorkspaces) "Create new or run existing configuration"
    else "Open a folder to create run configurations"
  defaultTabPlaceholder(iconKey, title, caption) {
    if (hasWorkspaces) {
      actionButton(action = FleetActionIds.ShowGotoRunPanel.id, text = "Run & Debug", hintPosition = ShortcutHintPosition.Inline)
    } else {
      actionButton(action = CommonTrigger.Open, hintPosition = ShortcutHintPosition.Inline)
    }
  }
}

@Composable
internal fun NoriaContext.renderDebugViewEntity(debugViewEntity: DebugViewEntity, viewEntity: ViewEntity<*>) {
  // Only run nodes that have a debug session are listed; when there are none the placeholder is
  // shown instead of the split.
  val processesWithDebugSession = byEntityType(RunNodeEntity::class)
    .filter { it.debugSession != null }
  if (processesWithDebugSession.isEmpty()) {
    renderEmptyDebugView()
  } else {
    // Placement sets the layout. In the bottom panel the split is horizontal, starts at 0.3 and
    // uses the horizontal key; elsewhere it is vertical, starts at 0.4 and uses the vertical key,
    // so each orientation keeps its own stored split.
    val isInBottomPanel = memo { viewEntity.isInBottomPanel }
    val (splitStretchPolicy, splitState) = initDebugViewSplitState(debugViewEntity,
                                                                 key = DebugSplitKeys.ThreadsToVariablesHorizontal.takeIf { isInBottomPanel }
                                                                       ?: DebugSplitKeys.ThreadsToVariablesVertical,
                                                                 initialRatio = 0.3f.takeIf { isInBottomPanel } ?: 0.4f)
    val firstSplitDirection = SplitDirection.HORIZONTAL.takeIf { isInBottomPanel } ?: SplitDirection.VERTICAL
    val pluginScope = getCurrent(localPluginScope)
    // Focus is read only while the view entity exists. A focus change is written in a launched
    // change transaction that checks exists() again, because the entity may be gone by the time
    // the transaction runs.
    val focusBinding = remember {
      FocusBinding({ debugViewEntity.exists() && debugViewEntity.isFocused }, { focused ->
        pluginScope.launch {
          change { if (debugViewEntity.exists()) debugViewEntity.isFocused = focused }
        }
      })
    }
    withModifier(modifier = Modifier.focusBinding(focusBinding)) {
      DebugSplitPanel(
        direction = firstSplitDirection,
        stretchPolicy = splitStretchPolicy,
        state = splitState,
        first = {
          Column {
            ProcessesDebugViewToolbar(debugViewEntity = debugViewEntity)
            ProcessesDebugView(
              processesWithDebugSession = processesWithDebugSession,
              listState = processListState(debugViewEntity),
            )
          }
        },
        second = {
          ThreadsDebugView(
            debugViewEntity = debugViewEntity,
            threadsTreeState = threadsTreeState(debugViewEntity),
            isInBottomPanel = isInBottomPanel,
            viewEntity = viewEntity,
          )
        },
      )
    }
  }
}

/**
 * Selects this run node first in the debug view's process list and then in the debug console, both
 * inside withEntities on this node.
 */
suspend fun RunNodeEntity.selectInRunViews() {
  withEntities(this) {
    selectProcessInDebugView(this@selectInRunViews)
    selectNotebookInDebugConsole(this@selectInRunViews)
  }
}

@Composable
internal fun NoriaContext.initDebugViewSplitState(
  entity: Entity,
  key: Key<SplitState, in SharedInitialValuesDomain>,
  initialRatio: Float,
): Pair<StretchPolicy, StateCell<SplitState>> {
  val splitStretchPolicy = StretchPolicy.Ratio(initialRatio, 0.1f)
  // The split state starts from the SplitState built from the policy and is stored durably on the
  // entity under "$key-${eid}". For example, key K on an entity with eid 42 is stored as "K-42",
  // so each view entity keeps its own split for each key.
  val splitState = stateWithDurableInit(key, {
    SplitState.fromPolicy(splitStretchPolicy)
  }) { splitState ->
    durableState(entity, "$key-${entity.eid}") { splitState }
  }
  return splitStretchPolicy to splitState
}

/**
 * Registers the view type with hidden visibility, starts a worker that runs
 * debugSessionLayoutChange for each DebugSessionEntity, and creates DebugEditorBreakpointSupport.
 */
fun ContributionScope.registerDebugView() {
  viewType(DebugViewTypeId, DebugViewLocation.serializer()) {
    visibility = ViewVisibility.Hidden
    DebugViewTypeConfig(this)
  }
  worker("DebugSessionLayoutEntity for DebugSessionEntity") {
    launchOnEachEntity<DebugSessionEntity> { debugSession ->
      debugSessionLayoutChange(debugSession)
    }
  }
  new(DebugEditorBreakpointSupport::class)
}

/**
 * Header-height row holding only the session's action buttons.
 */
@Composable
internal fun NoriaContext.noSuspensionPlaceholder(
  debugSessionEntity: DebugSessionEntity,
) {
  Column {
    Row(
      modifier = Modifier.height(DebugHeaderHeight),
      verticalAlignment = Alignment.CenterVertically,
    ) {
      debugActionButtons(debugSessionEntity)
    }
  }
}

@Composable
internal fun NoriaContext.ProcessesDebugViewToolbar(
  debugViewEntity: DebugViewEntity,
  modifier: Modifier = Modifier,
) {
  Row(modifier.height(DebugHeaderHeight), verticalAlignment = Alignment.CenterVertically) {
    // The title takes the room the buttons leave (cut short in a narrow panel), so that every button shows.
    UiText(
      text = "Processes",
      textStyle = TextStyleKeys.defaultSemiBold,
      modifier = Modifier
        .weight(1f)
        .padding(horizontal = 8.dp, vertical = 4.dp),
    )
    // Action buttons appear only when the view has a selected run node and that node has a debug
    // session.
    debugViewEntity.selectedRunNode?.debugSession?.let {
      Row(
        Modifier
          .padding(horizontal = 8.dp, vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
      ) {
        debugActionButtons(it)
      }
    }
  }
}

@Composable
internal fun NoriaContext.processListState(debugViewEntity: DebugViewEntity): StateCell<ListState> {
  // Reads and writes processesListState on the view entity. Once the entity is deleted, reads
  // return an empty ListState and writes are dropped.
  return dbCell({
    if (debugViewEntity.exists()) debugViewEntity.processesListState
    else ListState(null, persistentHashSetOf())
  }, { newValue ->
    if (debugViewEntity.exists()) debugViewEntity.processesListState = newValue
  })
}

@Composable
internal fun NoriaContext.threadsTreeState(debugViewEntity: DebugViewEntity): StateCell<TreeState> {
  // Same pattern as processListState, for the threads tree: an empty TreeState after deletion, and
  // writes to a deleted entity are ignored.
  return dbCell({
    if (debugViewEntity.exists()) {
      debugViewEntity.threadsTreeState
    } else {
      TreeState(null, persistentHashSetOf())
    }
  }, { newValue ->
    if (debugViewEntity.exists()) debugViewEntity.threadsTreeState = newValue
  })
}

@Composable
fun NoriaContext.ProcessesDebugView(
  processesWithDebugSession: List<RunNodeEntity>,
  listState: StateCell<ListState>,
  modifier: Modifier = Modifier,
) {
  val scope = getCurrent(localPluginScope)
  withModifier(modifier = modifier) {
    val options = ListViewOptions(hideFocusBorder = true)
    // selectInRunViews is suspending, so each selection launches it on the plugin scope rather
    // than running it in the callback.
    listModel(items = processesWithDebugSession,
              state = listState,
              options = options,
              onSelect = { process -> scope.launch { process.selectInRunViews() } }) { process, _ ->
      UiText(process.name)
    }.also {
      listView(listModel = it,
               jumpOnChange = true)
    }
  }
}

/**
 * Returns null for empty text, so callers can skip the item. Otherwise it builds a non-selectable
 * item with random element and parent ids, so two items with the same text stay distinct.
 */
fun uiTextItem(text: String = ""): TreeItem<Any>? {
  if (text.isEmpty()) return null
  return TreeItem(
    element = UID.random(),
    parentId = UID.random(),
    isSelectable = false,
    render = { _, _ -> UiText(text) },
  )
}

@Composable
internal fun NoriaContext.getNoriaTextSpecAndColor(textAttributes: TextAttributes): Pair<ThemeKey<TextSpec>, Color> {
  // Fixed categories map to editor-scheme keys (Enum uses the static-field key). Custom maps its
  // own style and color directly, and any other value falls back to plain text.
  return when (textAttributes) {
    TextAttributes.Default -> {
      getNoriaStyleAndColor(editorScheme.text)
    }
    TextAttributes.String -> {
      getNoriaStyleAndColor(editorScheme.string)
    }
    TextAttributes.Number -> {
      getNoriaStyleAndColor(editorScheme.number)
    }
    TextAttributes.Boolean -> {
      getNoriaStyleAndColor(editorScheme.boolean)
    }
    TextAttributes.Enum -> {
      getNoriaStyleAndColor(editorScheme.staticField)
    }
    TextAttributes.Keyword -> {
      getNoriaStyleAndColor(editorScheme.keyword)
    }
    TextAttributes.Comment -> {
      getNoriaStyleAndColor(editorScheme.comment)
    }
    is TextAttributes.Custom -> {
      // Italic and Bold map to their text styles; any other style becomes the default.
      val textSpec: ThemeKey<TextSpec> = when (textAttributes.style) {
        TextStyle.Italic -> TextStyleKeys.defaultItalic
        TextStyle.Bold -> TextStyleKeys.defaultBold
        else -> TextStyleKeys.default
      }
      // Secondary maps to textSecondary and Error to backgroundError; any other color becomes
      // textPrimary. The contrast alpha is applied, as on the scheme path.
      val color = when (textAttributes.color) {
        TextColor.Secondary -> theme[ThemeKeys.textSecondary]
        TextColor.Error -> theme[ThemeKeys.backgroundError]
        else -> theme[ThemeKeys.textPrimary]
      }
      textSpec to color.applyAlpha(contrast)
    }
    else -> {
      getNoriaStyleAndColor(editorScheme.text)
    }
  }
}

@Composable
private fun NoriaContext.getNoriaStyleAndColor(
  textAttrsKey: TextAttributesKey,
): Pair<ThemeKey<TextSpec>, Color> {
  val textAttrs = theme.textAttrs(textAttrsKey)
  val fontModifier = textAttrs.fontModifier
  // Italic is tested before bold and semi-bold, so a modifier that is both italic and bold yields
  // italic only; no modifier yields the default style.
  val textStyle: ThemeKey<TextSpec> = when {
    fontModifier == null -> TextStyleKeys.default
    fontModifier.italic -> TextStyleKeys.defaultItalic
    fontModifier.bold -> TextStyleKeys.defaultBold
    fontModifier.semiBold -> TextStyleKeys.defaultSemiBold
    else -> TextStyleKeys.default
  }
  // A missing foreground color falls back to textPrimary, and the contrast alpha is applied in
  // both cases.
  return textStyle to (textAttrs.foregroundColor ?: theme[ThemeKeys.textPrimary]).applyAlpha(contrast)
}
