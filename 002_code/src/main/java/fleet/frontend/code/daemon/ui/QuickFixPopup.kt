package fleet.frontend.code.daemon.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.NoriaBoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.exists
import com.jetbrains.rhizomedb.lookup
import fleet.common.document.EditorEntity
import fleet.common.document.createAnchor
import fleet.compose.foundation.input.InputEvent
import fleet.compose.theme.components.CompoundProgressIndicator
import fleet.compose.theme.launchRestart
import fleet.compose.theme.components.IndeterminateProgress
import fleet.compose.theme.components.ProgressIndicatorBox
import fleet.compose.theme.components.UiText
import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.actions.actions
import fleet.frontend.code.CodePlugin
import fleet.frontend.code.daemon.DaemonDiagnosticsPostline
import fleet.frontend.code.daemon.DaemonMarkupData
import fleet.frontend.code.daemon.DocumentDaemonEntity
import fleet.frontend.code.documentation.DaemonTooltipData
import fleet.frontend.editor.components.ProblemsViewEntity
import fleet.frontend.editor.components.closeAllPopups
import fleet.frontend.editor.components.showEditorNotification
import fleet.frontend.editor.components.toEditorPopup
import fleet.frontend.editor.multiCaret
import fleet.frontend.editorPopupRenderer
import fleet.kernel.change
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.PluginScope
import fleet.kernel.plugins.findPluginScope
import fleet.kernel.saga
import fleet.kernel.withEntities
import fleet.protocol.code.daemon.DaemonApi
import fleet.util.logging.KLoggers
import kotlinx.collections.immutable.persistentHashSetOf
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.coroutineScope
import noria.NoriaContext
import noria.StateCell
import noria.model.ActionId
import noria.model.CommonTrigger
import noria.model.Propagate
import noria.model.buildAction
import noria.state
import noria.ui.WithNoriaContext
import noria.ui.compose
import noria.ui.components.TextInputMode
import noria.ui.components.createTextInputData
import noria.ui.components.list.ListItem
import noria.ui.components.list.ListState
import noria.ui.components.list.ListViewOptions
import noria.ui.components.list.SpeedSearchOptions
import noria.ui.components.list.defaultListCell
import noria.ui.components.list.listModel
import noria.ui.components.textInput
import noria.ui.components.textInputModel
import noria.ui.events.HandlerScope
import noria.ui.text.Link

internal val log by lazy { KLoggers.logger(AltEnterEntity::class) }

/** The side padding of the quick-fix popup's settings. */
internal val altEnterDialogPadding: Dp = 12.dp

/** How wide the tooltip of a fix's target may grow. */
internal val fixItemTooltipMaxWidth: Dp = 400.dp

/**
 * Opens the quick-fix popup of [editor] at its caret, with the fixes of the problems there, headed by the first
 * problem's description; where there is no fix, tells so instead.
 */
internal fun ChangeScope.showQuickFixes(editor: EditorEntity) {
  val offset = editor.multiCaret.primaryCaret.offset
  val fixes = SnapshotStateList<DaemonFix>().also { editor.allFixes(it, null, offset) }
  if (fixes.isEmpty()) {
    showEditorNotification(editor, offset, null, "No quick fixes")
    return
  }
  val header = lookup(DocumentDaemonEntity::document, editor.document).asSequence()
    .flatMap { it.intervals?.query(offset, offset) ?: emptySequence() }
    .firstNotNullOfOrNull { interval ->
      (interval.data as? DaemonMarkupData)?.let { data ->
        data.description?.let { DaemonTooltipData(it, data.severity, data.quickFixes.orEmpty(), interval.id) }
      }
    }
  closeAllPopups(editor)
  new(EditorAltEnterEntity::class) {
    this.document = editor.document
    this.editor = editor
    this.anchor = createAnchor(editor.document, offset)
    this.point = null
    this.fixConfirmed = false
    this.descriptionHeader = header
    this.fixes = fixes.toList()
    this.detailedFix = null
    this.fixResults = emptyMap()
  }
}

private fun PluginScope.quickFixesAction() = buildAction(ActionId("editor/quick-fixes"), "Quick Fixes") {
  shortcut(CommonTrigger.QuickFixes)
  val editorEntity = required(FleetDataKeys.editorEntity)
  callback {
    changeAsync { showQuickFixes(editorEntity.value) }
  }
}

/** The Quick Fixes action of editors and the popup it opens. */
fun ContributionScope.quickFixes() {
  actions(contributorScope.quickFixesAction())
  editorPopupRenderer<EditorAltEnterEntity> { popup ->
    popup.toEditorPopup(this) { entity -> quickFixPopup(entity) }
  }
}

@Composable
internal fun NoriaContext.quickFixPopup(entity: AltEnterEntity) {
  val cursorFix = state { entity.fixes.first() }
  val widthState = state { popupMinWidth }
  ProgressIndicatorBox(cancellable = false) { indicator ->
    QuickFixPopupBuilder(entity, true, entity.fixes.size > 1, cursorFix, widthState).invoke(this, indicator)
  }
}

/**
 * The list part of the popup: the problem's description, a separator and the fixes, all as wide as the widest of
 * them; with the settings of a fix being detailed, those instead. The fix under the list's cursor is asked of its
 * daemon (without its side effects), so the settings it needs are known when it is chosen.
 */
internal class MainPartBuilder(
  private val altEnterState: AltEnterEntity,
  private val progressIndicator: CompoundProgressIndicator,
  private val enableSpeedSearch: Boolean,
  private val withSpeedSearch: Boolean,
  private val cursorFix: StateCell<DaemonFix>,
) : (NoriaContext) -> Unit {
  override fun invoke(ctx: NoriaContext) {
    if (altEnterState.detailedFix != null) {
      ctx.compose {
        androidx.compose.foundation.layout.Box { MainPartBoxContent(altEnterState, progressIndicator, enableSpeedSearch).invoke(this) }
      }
      return
    }
    val pluginScope = findPluginScope(CodePlugin)
    val applyFix = ApplyFixHandler(pluginScope, altEnterState)
    val cursor = ctx.read(cursorFix)
    val model = ctx.listModel(
      items = altEnterState.fixes.map { fix ->
        ListItem(key = fix, value = fix, searchText = fix.quickFix.name, content = { opts ->
          defaultListCell(text = FixNameSelector(this, fix), opts = opts)
        })
      },
      options = ListViewOptions(activateOnSimpleClick = true,
                                speedSearch = if (enableSpeedSearch && withSpeedSearch) SpeedSearchOptions.Default() else SpeedSearchOptions.None),
      state = ctx.state { ListState(cursor, persistentHashSetOf()) },
      onSelect = { _, items -> items.singleOrNull()?.let { cursorFix.update { _ -> it } } },
      onActivate = { scope, items -> applyFix(scope, items) },
    )
    ctx.launchRestart(cursor) {
      if (altEnterState.fixResults[DaemonFixWithSettings(cursor, null)] == null) fetchInsertionForQuickFix(cursor, null, altEnterState)
    }
    ctx.compose {
      Layout(contents = listOf({ WithNoriaContext { DescriptionBuilder(altEnterState).invoke(this) } },
                              { WithNoriaContext { HorizontalSeparatorBuilder(this) } },
                              { WithNoriaContext { ListViewContent(model)(this) } })) { measurables, constraints ->
        FixesMeasurePolicy(ctx)(this, measurables, constraints)
      }
    }
  }
}

/**
 * The settings of the fix being detailed, each drawn by its renderer; a changed one is kept as the fix's settings,
 * which applying it (Apply, or choosing in its main choice) sends. Its last failure shows under them.
 */
@Composable
internal fun BoxScope.renderFixDetail(altEnterState: AltEnterEntity, progressIndicator: CompoundProgressIndicator, enableSpeedSearch: Boolean) {
  val detail = altEnterState.detailedFix ?: return
  val settings = detail.settings.orEmpty()
  val settingsCount = settings.sumOf { it.settings.size }
  WithNoriaContext {
    Column(Modifier.padding(vertical = 8.dp)) {
      WithNoriaContext {
        settings.forEachIndexed { dialogIndex, dialog ->
          dialog.title?.let { UiText(it, modifier = Modifier.padding(horizontal = altEnterDialogPadding)) }
          dialog.settings.forEachIndexed { settingIndex, setting ->
            renderSetting(setting, altEnterState, detail.fix, settingsCount == 1, enableSpeedSearch) { changed ->
              findPluginScope(CodePlugin).changeAsync {
                val current = altEnterState.detailedFix
                if (exists(altEnterState) && current != null && current.fix == detail.fix) {
                  altEnterState.detailedFix = current.copy(settings = current.settings.orEmpty().mapIndexed { i, d ->
                    if (i != dialogIndex) d else d.copy(settings = d.settings.mapIndexed { j, s -> if (j == settingIndex) changed else s })
                  })
                }
              }
            }
          }
        }
        altEnterState.fixResults[detail]?.failure?.let { UiText("${detail.fix.quickFix.name} failed: ${it.message}") }
        Link(text = "Apply", modifier = Modifier.padding(horizontal = altEnterDialogPadding)) {
          applyFixOptions(findPluginScope(CodePlugin), altEnterState, detail.fix)
        }
      }
    }
  }
}

/**
 * Applies [fix] (a choice of the popup [altEnterState]) in a saga of the popup: see [applyChangeCard].
 */
internal fun applyFixOptions(pluginScope: PluginScope, altEnterState: AltEnterEntity, fix: DaemonFix) {
  pluginScope.saga(altEnterState) { applyChangeCard(altEnterState, fix) }
}

/**
 * Applies [fix] from the popup [altEnterState]. A fix whose daemon asked for settings shows them first (it becomes
 * the detailed fix); else it is confirmed and applied with the settings made, its actions run over the popup's
 * editor, and the popup closes. A failure is kept for the fix and shown, and the popup stays.
 */
internal suspend fun applyChangeCard(altEnterState: AltEnterEntity, fix: DaemonFix) {
  val detail = altEnterState.detailedFix?.takeIf { it.fix == fix }
  val asked = altEnterState.fixResults[DaemonFixWithSettings(fix, null)]?.lastSuccessfulResult?.dialogs.orEmpty()
  if (detail == null && asked.isNotEmpty()) {
    change { altEnterState.detailedFix = DaemonFixWithSettings(fix, asked) }
    return
  }
  change { altEnterState.fixConfirmed = true }
  val response = try {
    fetchApplyQuickFix(fix, true, detail?.settings.orEmpty(), altEnterState)
  }
  catch (e: CancellationException) {
    throw e
  }
  catch (e: Throwable) {
    change {
      quickFixErrorChange(altEnterState, fix, detail?.settings, e)
      altEnterState.fixConfirmed = false
    }
    return
  }
  val editor = altEnterState.editor
  change { altEnterState.close(this) }
  coroutineScope { runQuickFixActions(response.actions, editor, this, null, fix.quickFix.name) }
}

/** [fetchApplyQuickFix] for the popup [state]: the call is dropped when the popup closes. */
internal suspend fun fetchApplyQuickFix(
  daemonFix: DaemonFix,
  executeSideEffects: Boolean,
  dialogs: List<DaemonApi.DialogInfo>,
  state: AltEnterEntity,
): DaemonApi.QuickFixResponse = withEntities(state) { fetchApplyQuickFix(daemonFix, executeSideEffects, dialogs) }

/** Keeps [result] as the answer for [daemonFix] asked with [dialogs] in the popup [state]. */
internal fun ChangeScope.quickFixResponseChange(state: AltEnterEntity,
                                                daemonFix: DaemonFix,
                                                result: DaemonApi.QuickFixResponse,
                                                dialogs: List<DaemonApi.DialogInfo>?) {
  if (exists(state)) {
    state.fixResults += DaemonFixWithSettings(daemonFix, dialogs) to IntentionResultState(result, null)
  }
}

/** Keeps [error] as the failure of [daemonFix] asked with [dialogs] in the popup [state], beside its last answer. */
internal fun ChangeScope.quickFixErrorChange(state: AltEnterEntity,
                                             daemonFix: DaemonFix,
                                             dialogs: List<DaemonApi.DialogInfo>?,
                                             error: Throwable) {
  if (exists(state)) {
    val key = DaemonFixWithSettings(daemonFix, dialogs)
    state.fixResults += key to IntentionResultState(state.fixResults[key]?.lastSuccessfulResult, error)
  }
}

/** While a confirmed fix applies, the popup takes no input. */
internal class ConfirmedFixInputHandler(private val altEnterState: AltEnterEntity) : (InputEvent, HandlerScope) -> Propagate {
  override fun invoke(event: InputEvent, scope: HandlerScope): Propagate =
    if (exists(altEnterState) && altEnterState.fixConfirmed) Propagate.STOP else Propagate.CONTINUE
}

/** The progress of a confirmed fix that takes long (its second step): a running indicator. */
internal class ApplyingFixBuilder(private val fixConfirmedSecondStepState: noria.Cell<Boolean>) : (NoriaContext) -> Unit {
  override fun invoke(ctx: NoriaContext) {
    if (ctx.read(fixConfirmedSecondStepState)) ctx.IndeterminateProgress(Modifier.fillMaxWidth())
  }
}

/**
 * The popup's body: the main part and the footer; once a confirmed fix takes long, the applying text in place of
 * the main part, at the width the main part had.
 */
internal class PopupContent(
  private val mainPartBuilder: (NoriaContext) -> Unit,
  private val footerBuilder: (NoriaContext) -> Unit,
  private val applyingFixBuilder: (NoriaContext) -> Unit,
  private val applyingFixTextBuilder: @Composable (NoriaContext) -> Unit,
  private val widthState: StateCell<Dp>,
  private val fixConfirmedFirstStep: Boolean,
  private val fixConfirmedSecondStep: Boolean,
) : (NoriaContext) -> Unit {
  override fun invoke(ctx: NoriaContext) {
    ctx.compose {
      Column {
        if (fixConfirmedSecondStep) {
          Column(Modifier.width(widthState.value)) { WithNoriaContext { applyingFixTextBuilder.invoke(this) } }
        }
        else {
          val density = LocalDensity.current
          Column(Modifier.onSizeChanged { size -> with(density) { widthState.update { _ -> size.width.toDp() } } }) {
            WithNoriaContext { mainPartBuilder(this) }
          }
        }
        if (fixConfirmedFirstStep) WithNoriaContext { applyingFixBuilder(this) }
        WithNoriaContext { footerBuilder(this) }
      }
    }
  }
}

/** The text setting of a fix: a field editing its value. */
internal class TextFieldRenderer(val setting: DaemonApi.DialogSetting.TextField) : BackendControlRenderer<DaemonApi.DialogSetting.TextField> {
  @Composable
  override fun NoriaContext.render(valueChanged: (DaemonApi.DialogSetting.TextField) -> Unit,
                                   altEnterState: AltEnterEntity,
                                   detailedFix: DaemonFix,
                                   isAlone: Boolean,
                                   enableSpeedSearch: Boolean) {
    setting.name?.let { UiText(it, modifier = Modifier.padding(horizontal = altEnterDialogPadding)) }
    val text = state { createTextInputData(setting.value, true, TextInputMode.OneLine) }
    textInput(textInputModel(text) { value -> valueChanged(setting.copy(value = value)) },
              Modifier.padding(horizontal = altEnterDialogPadding).fillMaxWidth())
  }
}

/**
 * The primary fix of a problem in the problems list, as a link in [textColor] named [fixName]: a click applies it
 * at the problem, flagging [applyingPrimaryFixShortcut] while it is sent.
 */
internal class PrimaryFixMenuBody(
  private val fixName: String?,
  @Suppress("unused") private val entity: ProblemsViewEntity?,
  private val applyingPrimaryFixShortcut: MutableState<Boolean>,
  private val pluginScope: PluginScope,
  private val editorEntity: EditorEntity,
  private val fix: DaemonFix,
  private val problem: Pair<Long, DaemonDiagnosticsPostline>,
  private val textColor: Color,
) : (NoriaBoxWithConstraintsScope) -> Unit {
  override fun invoke(scope: NoriaBoxWithConstraintsScope) {
    scope.Link(text = fixName ?: fix.quickFix.name, highlightColor = textColor) {
      applyingPrimaryFixShortcut.value = true
      pluginScope.changeAsync {
        applyPrimaryFix(pluginScope, editorEntity, fix, problem.first, null, null)
        applyingPrimaryFixShortcut.value = false
      }
    }
  }
}
