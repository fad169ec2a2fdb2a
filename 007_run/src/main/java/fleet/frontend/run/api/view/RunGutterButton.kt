package fleet.frontend.run.api.view

import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import fleet.api.SourcePosition
import fleet.common.run.api.RunConfigEntity
import fleet.compose.theme.components.Menu
import fleet.compose.theme.components.MenuItem
import fleet.compose.theme.launchRestart
import fleet.frontend.LocalPluginScope
import fleet.frontend.editor.components.RunGutterPresentation
import fleet.frontend.editor.components.RunGutterWidget
import fleet.frontend.editor.components.getPresentation
import fleet.frontend.run.api.RunOrigin
import fleet.common.document.location
import fleet.frontend.run.api.runConfigAtOffset
import fleet.frontend.run.api.runConfigNode
import fleet.frontend.ui.editor.EditorEntityKey
import fleet.kernel.plugins.PluginScope
import fleet.util.openmap.BoundedOpenMap
import kotlinx.coroutines.launch
import noria.NoriaContext
import noria.StateCell
import noria.lens
import noria.model.ThemeKey
import noria.remember
import noria.state
import noria.ui.components.editor.EditorData
import noria.ui.components.withCloseablePopup
import noria.ui.events.KeyboardModifiers
import noria.windowManagement.api.ModifierKey
import noria.windowManagement.extensions.ALT_OPTION

/**
 * The run button of a gutter line at [offset]: it stands for the configuration of what runs at that line of the
 * editor's document (found as Run in Context finds it); a click opens the chooser of it, or runs it where the
 * presentation has no chooser.
 */
internal fun renderRunGutterButton(context: NoriaContext, gutterWidget: RunGutterWidget, offset: Long, editorData: BoundedOpenMap<EditorData, Any>) {
  val presentation = gutterWidget.getPresentation()
  val pluginScope = context.getCurrent(LocalPluginScope)
  val editor = editorData[EditorEntityKey]
  val uiPopupElementsState = context.state(RunGutterWidgetViewKtRenderRunGutterButtonUiPopupElementsState1)
  val runConfigEntityDelegate = context.remember(editor, offset) { mutableStateOf<RunConfigEntity?>(null) }
  context.launchRestart(listOf(editor, offset)) {
    val document = editor?.document ?: return@launchRestart
    runConfigEntityDelegate.value = runConfigAtOffset(document, offset, SourcePosition(document.location(), offset))
  }
  val popupShown = uiPopupElementsState.lens(PopupElementsPresent) { elements, shown -> PopupElementsIfShown(elements, shown) }
  // the composed form reads the shown state where the popup is drawn, so a click shows it at once
  val popup: @Composable NoriaContext.() -> Unit = { RunGutterPopupContent(uiPopupElementsState)(this) }
  val button: @Composable NoriaContext.() -> Unit = {
    RunGutterWidgetViewKtRenderRunGutterButton5(presentation, pluginScope, uiPopupElementsState, runConfigEntityDelegate)(this)
  }
  context.withCloseablePopup(popupShownState = popupShown, popup = popup, content = button)
}

/** The gutter button's click: the chooser of the line's configuration, or its run (a debug run while Alt is held). */
internal class RunGutterWidgetViewKtRenderRunGutterButton51(
  private val presentation: RunGutterPresentation,
  private val pluginScope: PluginScope,
  private val uiPopupElementsState: StateCell<UiPopupElements?>,
  private val runConfigEntityDelegate: MutableState<RunConfigEntity?>,
) : () -> Unit {
  override fun invoke() {
    val runConfig = runConfigEntityDelegate.value
    if (presentation.hasRunChooser) {
      val elements = listOfNotNull(runConfig).map { gutterElement(it) }
      uiPopupElementsState.update(ConstantPopupElements(UiPopupElements.RunChooser(elements)))
    }
    else if (runConfig != null) {
      val debug = KeyboardModifiers.state.has(ModifierKey.ALT_OPTION)
      pluginScope.launch { runConfigNode(runConfig, debug, RunOrigin.GUTTER) }
    }
  }
}

/** The entry of [runConfig]: as its task type's gutter provider makes it (the first by priority), else the plain one. */
private fun gutterElement(runConfig: RunConfigEntity): RunGutterElement =
  com.jetbrains.rhizomedb.lookup(RunTaskGutterActionsProviderEntity::taskType, runConfig.type)
    .maxByOrNull { it.priority }?.runGutterElementsProvider?.invoke(runConfig)
  ?: RunConfigToAction(runConfig)

/** The chooser of [elements]: a run and a debug item for each configuration, or a note that there is none. */
@Composable
internal fun NoriaContext.runChooser(elements: List<RunGutterElement>) {
  val actions = elements.filterIsInstance<RunGutterElement.Action>()
  if (actions.isEmpty()) {
    Row { RunGutterWidgetViewKtRunChooser23(this) }
  }
  else {
    Menu(actions.flatMap { action ->
      listOf(false, true).map { debug ->
        runMenuItemAction(action.runConfigEntity, debug, action.nameProvider(debug), action.enabled, null, null, action.beforeRunConfigNode)
      }
    })
  }
}

/**
 * The menu item named [name] that runs [runConfig] (in debug mode when [withDebug]) from the gutter, once
 * [beforeRunConfigNode], when given, accepts it; [icon] and [shortcut] decorate the item.
 */
internal fun NoriaContext.runMenuItemAction(
  runConfig: RunConfigEntity,
  withDebug: Boolean,
  name: String,
  enabled: Boolean,
  icon: ThemeKey<String>?,
  shortcut: Any?,
  beforeRunConfigNode: (suspend (RunConfigEntity) -> Boolean)?,
): MenuItem {
  val pluginScope = getCurrent(LocalPluginScope)
  return MenuItem.Action(text = name, name = name, enabled = enabled, icon = icon, shortcut = shortcut, onClick = {
    pluginScope.launch { runConfigIfAccepted(beforeRunConfigNode ?: { true }, runConfig, withDebug) }
  })
}
