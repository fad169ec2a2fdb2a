/*
 * Builds a terminal's viewport inside a Noria context. It reads the current terminal state once
 * and creates per-view state for scrolling, markup popups and hit testing. From these it fills the
 * editor data that the view draws. It then derives the shell name, menu actions and an optional
 * clear action from the run node, and composes the overlay content that handles input. The overlay
 * content and the caller share the same editor data and hit-test reference.
 */
package fleet.frontend.run.impl.terminal.view

import androidx.compose.ui.unit.DpOffset
import com.jetbrains.rhizomedb.byEntityType
import fleet.api.Os
import fleet.common.run.api.RunConfigEntity
import fleet.common.run.api.RunNodeEntity
import fleet.common.run.api.output.EntityWithOutput
import fleet.common.run.api.requestEntity
import fleet.compose.theme.ActionContextCollector
import fleet.compose.theme.text.TextSpec
import fleet.frontend.run.api.terminal.ShellName
import fleet.frontend.run.impl.RunPlugin
import fleet.frontend.run.impl.terminal.TerminalMenuActionEntity
import fleet.frontend.run.impl.terminal.TerminalState
import fleet.frontend.run.impl.terminal.VisibleOffsets
import fleet.frontend.run.impl.terminal.shellName
import fleet.frontend.run.impl.terminal.terminalContext
import fleet.frontend.run.impl.terminal.view.keyencoder.TerminalKeyEncoder
import fleet.kernel.plugins.PluginScope
import fleet.kernel.plugins.findPluginScope
import fleet.protocol.run.CommandLineTask
import fleet.rpc.core.Blob
import fleet.util.AtomicRef
import kotlinx.coroutines.channels.Channel
import kotlinx.serialization.json.Json
import noria.Cell
import noria.ConstantCell
import noria.NoriaContext
import noria.StateCell
import noria.model.Action
import noria.model.ActionId
import noria.model.buildAction
import noria.remember
import noria.state
import noria.ui.components.editor.EditorData
import noria.ui.components.editor.EditorModel
import noria.ui.components.editor.InterlineHostKey
import noria.ui.composeContent

/**
 * The terminal's viewport: the editor over the text of [terminalStateCell] with the terminal's markup, cursor and
 * interlines (fillEditorData), drawn with the terminal's keyboard, pointer and context-menu handling
 * (TerminalViewportOverlayContent), its typed input sent to [input]. Gives the editor data it draws.
 */
@Suppress("UNUSED_PARAMETER")
internal fun NoriaContext.terminalViewport(
  viewId: String,
  terminalStateCell: Cell<TerminalState>,
  composableTextCell: StateCell<String>,
  editorModel: EditorModel,
  visibleOffsets: StateCell<VisibleOffsets>,
  outputHolder: EntityWithOutput,
  searchSessionEntity: TerminalTextSearchSessionEntity?,
  textSpec: TextSpec,
  input: Channel<Blob>,
  selectorState: StateCell<Any?>,
  isImmutable: Boolean,
  interlineHostKey: InterlineHostKey,
  isClearTerminalEnabled: (RunConfigEntity, EntityWithOutput) -> Boolean,
  onClearTerminal: (PluginScope, EntityWithOutput, TerminalState) -> Unit,
  enableInputHandler: Boolean,
): Cell<EditorData> {
  // One snapshot of the state: the editor data, the clear action and the key encoder below are all
  // built from it.
  val terminalState = read(terminalStateCell)
  val lastScrollCommand = state<Long?> { TerminalViewportEditorDataInitial() }
  val markupPopupState = state(TerminalViewportMarkupPopupState)
  // The same reference goes to fillEditorData and to the overlay content, so a point in the view
  // can be turned into the terminal's column and line.
  val pointToHitPositionRef = remember { AtomicRef<(DpOffset) -> TerminalHitPosition?>() }
  // A constant cell over the data filled here; the overlay content gets it, and the caller gets it
  // back.
  val editorData = ConstantCell(
    fillEditorData(searchSessionEntity, terminalState.simpleEditorState, terminalState, editorModel, visibleOffsets, lastScrollCommand,
                   pointToHitPositionRef, read(composableTextCell), markupPopupState, textSpec, interlineHostKey, isImmutable))
  // Only a run node carries the request that the run configuration and shell name come from. For
  // other output holders there is no configuration and the shell is unknown.
  val runNode = outputHolder as? RunNodeEntity
  val runConfigEntity = runNode?.requestEntity()?.runConfigEntity
  // The run task's command is decoded as a CommandLineTask. If the decoding or shellName throws,
  // runCatching turns that into null and the shell is unknown.
  val shellName = runNode?.requestEntity()?.runTask?.command
                    ?.let { runCatching { shellName(Json.decodeFromJsonElement(CommandLineTask.serializer(), it), Os.local()) }.getOrNull() }
                  ?: ShellName.unknown
  // Builds one action per TerminalMenuActionEntity, each made by its factory from the run node's
  // terminal context. The list is empty when there is no run node or context.
  val menuActions = runNode?.terminalContext()?.let { context -> byEntityType(TerminalMenuActionEntity::class).map { it.factory(context) } }
                    ?: emptyList()
  // Holds at most the clear action. There is none without a run configuration, or when
  // isClearTerminalEnabled refuses it.
  val additionalActions = listOfNotNull(runConfigEntity?.let { config -> clearTerminalAction(config, outputHolder, terminalState, isClearTerminalEnabled, onClearTerminal) })
  val useMacOptionAsMeta = TerminalViewportUseMacOptionAsMeta(this)
  composeContent {
    // The key encoder is made from the application mode of the state read above.
    TerminalViewportOverlayContent(ActionContextCollector(), menuActions, TerminalViewportRightIcon, additionalActions, terminalState, shellName,
                                   runConfigEntity, editorModel, enableInputHandler, isImmutable, editorData, input, composableTextCell,
                                   TerminalKeyEncoder(terminalState.applicationMode), useMacOptionAsMeta, pointToHitPositionRef,
                                   markupPopupState).invoke(this)
  }
  return editorData
}

/** Clears the terminal of [outputHolder], when [isClearTerminalEnabled] allows it for its run configuration. */
private fun clearTerminalAction(
  runConfigEntity: RunConfigEntity,
  outputHolder: EntityWithOutput,
  terminalState: TerminalState,
  isClearTerminalEnabled: (RunConfigEntity, EntityWithOutput) -> Boolean,
  onClearTerminal: (PluginScope, EntityWithOutput, TerminalState) -> Unit,
): Action? =
  if (!isClearTerminalEnabled(runConfigEntity, outputHolder)) null
  else buildAction(ActionId("terminal/clear"), "Clear Terminal") {
    // The plugin scope is looked up when the action runs, not when it is built.
    callback { onClearTerminal(findPluginScope(RunPlugin), outputHolder, terminalState) }
  }
