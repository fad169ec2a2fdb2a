package fleet.frontend.ui.editor

import fleet.frontend.actions.FleetDataKeys

import andel.editor.MutableEditor
import andel.editor.insertAtAllCarets
import andel.intervals.IntervalsQuery
import andel.lines.Fold
import andel.lines.GutterWidget
import andel.lines.Inlay
import andel.lines.Interline
import andel.lines.LinesCache
import andel.lines.Postline
import andel.text.Text

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Modifier

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.lookupOne

import fleet.api.FileAddress
import fleet.api.workspace.document.LanguageId
import fleet.common.document.DocumentEntity
import fleet.common.document.EditorEntity
import fleet.compose.foundation.FocusBinding
import fleet.compose.foundation.FocusDataContext
import fleet.compose.runtime.CellConsumer
import fleet.compose.runtime.rememberCell
import fleet.compose.theme.ActionContextCollector
import fleet.frontend.LocalPluginScope
import fleet.frontend.PostlineRendererEntity
import fleet.frontend.editor.EditorLayoutFocusPlace
import fleet.frontend.editor.SyntaxEditorData
import fleet.frontend.editor.layout
import fleet.frontend.editor.mutateNoCommand
import fleet.kernel.change
import fleet.kernel.plugins.PluginScope
import fleet.util.openmap.BoundedOpenMap

import noria.NoriaContext
import noria.StateCell
import noria.model.components.editor.EditorSettingsDomain
import noria.ui.WithNoriaContext
import noria.ui.components.FocusTargetScope
import noria.ui.components.editor.EditorData
import noria.ui.components.editor.EditorModel
import noria.ui.composeContent
import noria.ui.core.ScrollState
import noria.ui.events.MouseEvent

import kotlin.system.exitProcess

/**
 * The editor entity's scrollable view: its data with both scroll states, its status bar data, and the
 * editor with the panels around it (search, template chooser, run/debug, sticky lines, problems), as
 * [EditorScrollableEditorContent] draws them. [originalEditor] is the editor the status bar speaks of;
 * [plainEditor] the one the view edits.
 */
@Composable
internal fun NoriaContext.scrollableEditorView(
  editorData: EditorData,
  horizontalScrollState: StateCell<ScrollState>,
  verticalScrollState: StateCell<ScrollState>,
  originalEditor: EditorEntity,
  editorSettings: BoundedOpenMap<EditorSettingsDomain, Any>,
  @Suppress("UNUSED_PARAMETER") focusBinding: FocusBinding<Boolean>,
  plainEditor: EditorEntity,
  editorModel: EditorModel,
  searchPanelView: (@Composable () -> Unit)?,
  templateChooserView: (@Composable () -> Unit)?,
  runDebugPanelView: (@Composable () -> Unit)?,
  stickyLinesView: (@Composable NoriaContext.(StickyLinesParams) -> Unit)?,
  fileStatusAndProblemsView: (@Composable NoriaContext.(ProblemsViewParams) -> Unit)?,
) {
  val editorDataState: State<EditorData> = rememberUpdatedState(editorData)
  // The editor's focus place, kept in its layout (which also makes its tab the last focused); whether the editor has the
  // focus at all is [focusBinding]'s, bound around the editor's view.
  val pluginScope = LocalPluginScope.current
  val placeBinding = remember(plainEditor) {
    FocusBinding<EditorLayoutFocusPlace>(FocusPlaceReader(plainEditor), FocusPlaceUpdater(pluginScope, plainEditor))
  }
  val editorDataWithScrollCell = rememberCell(EditorDataWithScrollCell(editorDataState, horizontalScrollState, verticalScrollState))
  val statusBarDataCell = rememberCell(StatusBarDataCell(originalEditor, editorSettings))
  // An absent panel draws nothing where the content would put it.
  val searchPanel: NoriaContext.() -> Unit = { searchPanelView?.let { view -> composeContent { view() } } }
  val templateChooser: FocusTargetScope.() -> Unit = { templateChooserView?.let { view -> composeContent { view() } } }
  val runDebugPanel: NoriaContext.() -> Unit = { runDebugPanelView?.let { view -> composeContent { view() } } }
  val stickyLines: NoriaContext.(StickyLinesParams) -> Unit = { params ->
    stickyLinesView?.let { view -> composeContent { view(params) } }
  }
  val fileStatusAndProblems: NoriaContext.(ProblemsViewParams) -> Unit = { params ->
    fileStatusAndProblemsView?.let { view -> composeContent { view(params) } }
  }
  val content = EditorScrollableEditorContent(editorModel, placeBinding, plainEditor, searchPanel, templateChooser, runDebugPanel,
                                              stickyLines, fileStatusAndProblems)
  // The content is called as the class it is: a class that implements a composable function type has no bridge for
  // the function interface's invoke.
  CellConsumer(editorDataWithScrollCell, statusBarDataCell) { context, editorData, statusBarData -> content(context, editorData, statusBarData) }
}

/** [editorEntityView] with the settings the caller gives ([editorSettings]) instead of the editor's own. */
@Composable
fun NoriaContext.editorEntityView(editor: EditorEntity,
                                  editorSettings: BoundedOpenMap<EditorSettingsDomain, Any>,
                                  modifier: Modifier = Modifier) {
  editorEntityView(editor, modifier, predefinedSettings = editorSettings)
}

/** The focus data of an editor entity's view: the editor, as the focused editor and as the last editor actions act on. */
internal fun FocusDataContext.editorFocusData(editor: EditorEntity) {
  put(FleetDataKeys.editorEntity, editor)
  SetLastEditorEntity(editor).invoke(this)
}

/** Applies [f] to this editor in the change it is called in, with no editor command of its own around it. */
context(changeScope: ChangeScope)
internal fun EditorEntity.mutate(f: MutableEditor.() -> Unit) {
  mutateNoCommand(changeScope, f)
}

/**
 * The typing of a performance test run: types [typingIdentificationString] at the editor's carets, lets
 * two frames pass (the one that shows the typed text, and so reports its checkpoint, and the next), then
 * quits. [actionContextCollector] is the editor view's context, where the typing happens.
 */
internal suspend fun performTypingAndQuit(actionContextCollector: ActionContextCollector,
                                          editor: EditorEntity,
                                          pluginScope: PluginScope,
                                          typingIdentificationString: String) {
  pluginScope.changeAsync {
    editor.mutate { insertAtAllCarets(typingIdentificationString) }
  }.await()
  withFrameNanos { }
  withFrameNanos { }
  exitProcess(0)
}

/** Reports in the log whether the editor's document is highlighted yet: highlighting arrives with the syntax tree. */
internal fun NoriaContext.reportHighlightingStatus(syntaxEditorData: SyntaxEditorData,
                                                   settings: BoundedOpenMap<EditorSettingsDomain, Any>,
                                                   document: DocumentEntity,
                                                   editor: EditorEntity) {
  val highlighted = syntaxEditorData.ast != null
  logger.debug { "highlighting of the document of editor ${editor.eid}: ${if (highlighted) "arrived" else "pending"}" }
}

/** The postlines barrier starts closed; the first debounce check opens it. */
internal fun postlinesBarrierInit(): Boolean = false

/**
 * Rebuilds the editor's lines cache with [softWrapBuilder] (the wrapping of a new width or character width)
 * from the text, inlays, interlines and folds it shows, and publishes it (see [Function4LinesUpdate]); nothing
 * when the layout holds another cache than [linesCache] by then.
 */
internal fun resizeLinesCache(linesCache: LinesCache,
                              softWrapBuilder: LinesCache.SoftWrapBuilder,
                              inlayRenderer: Any,
                              foldRenderer: Any,
                              text: Text,
                              inlays: IntervalsQuery<*, Inlay>,
                              interlines: IntervalsQuery<*, Interline>,
                              folds: IntervalsQuery<*, Fold>,
                              dbEditor: EditorEntity) {
  if (dbEditor.layout?.linesCache !== linesCache) return
  val newLinesCache = LinesCache.fromText(text, inlays, interlines, folds = folds, softWrapBuilder = softWrapBuilder)
  change(Function4LinesUpdate(dbEditor, text, inlays, interlines, folds, newLinesCache))
}

/**
 * What the editor shows besides its text for the editor data [meta]: the suggestion messages of an empty
 * editor (choose a language, a file template, generate code), as [EditorDataMessages] picks them.
 */
@Composable
internal fun NoriaContext.lineNumbersView(settings: BoundedOpenMap<EditorSettingsDomain, Any>,
                                          interlines: IntervalsQuery<Long, Interline>,
                                          languageId: LanguageId?,
                                          document: DocumentEntity,
                                          fileAddress: FileAddress?,
                                          editor: EditorEntity,
                                          meta: BoundedOpenMap<EditorData, Any>) {
  EditorDataMessages(settings, interlines, languageId, document, fileAddress, editor).invoke(this, meta)
}

/** Mouse events of the editor entity's view: the editor component handles them all itself, none is taken here. */
internal fun handleEditorMouseEvent(editor: EditorEntity, event: MouseEvent, position: Long): Boolean = false

/** The tooltip of a gutter widget: the locations it stands for; a click on it runs [onClick] when [enabled]. */
@Composable
internal fun NoriaContext.gutterWidgetTooltipView(editor: EditorEntity,
                                                  gutterWidget: GutterWidget,
                                                  enabled: Boolean,
                                                  locations: List<*>,
                                                  onClick: () -> Unit) {
  Box(Modifier.clickable(enabled = enabled) { onClick() }) {
    BasicText(locations.joinToString("\n"))
  }
}

/** Draws [postline] with the renderer registered for its class; nothing when there is none. */
@Composable
internal fun postlineView(postline: Postline, editorData: BoundedOpenMap<EditorData, Any>) {
  val renderer = lookupOne(PostlineRendererEntity::kClass, postline::class)?.renderer ?: return
  WithNoriaContext {
    renderer(this, listOf(0L to postline), editorData)
  }
}
