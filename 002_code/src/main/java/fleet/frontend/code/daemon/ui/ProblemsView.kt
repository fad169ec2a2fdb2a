package fleet.frontend.code.daemon.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import com.jetbrains.rhizomedb.exists
import com.jetbrains.rhizomedb.lookup
import com.jetbrains.rhizomedb.lookupOne
import fleet.common.document.DocumentEntity
import fleet.common.document.EditorEntity
import fleet.common.log
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.theme
import fleet.frontend.LocalPluginScope
import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.actions.actions
import fleet.frontend.code.DocumentFrontendMarkupEntity
import fleet.frontend.code.daemon.DaemonDiagnosticsPostline
import fleet.frontend.code.daemon.DocumentDaemonEntity
import fleet.frontend.code.daemon.isProblem
import fleet.frontend.code.daemon.toDaemonInfoType
import fleet.frontend.editor.AutoImportWidget
import fleet.frontend.editor.components.DaemonInfoType
import fleet.frontend.editor.components.ProblemsViewEntity
import fleet.frontend.editor.components.ProblemsViewReports
import fleet.frontend.editor.components.isProblemsViewOpen
import fleet.kernel.change
import fleet.kernel.plugins.ContributionScope
import noria.NoriaContext
import noria.model.Action
import noria.model.ActionContext
import noria.model.ActionPresentation
import noria.model.FleetActionIds
import noria.model.sagaAction
import noria.ui.components.editor.editorTextSpec

/** A problem of a document: its start offset and what is shown of it. */
typealias Problem = Pair<Long, DaemonDiagnosticsPostline>

/**
 * What the analysis of a document has found: its problems by kind, whether every analysis of it is done, and why
 * an analysis could not run.
 */
data class AnalysisStatus(
  val analysisFinished: Boolean,
  val daemonErrors: List<String>,
  val errors: List<Problem>,
  val warnings: List<Problem>,
  val weakWarnings: List<Problem>,
) {
  val problems: List<Problem> get() = errors + warnings + weakWarnings
}

private fun statusOf(finished: Boolean, daemonErrors: List<String>, problems: List<Problem>): AnalysisStatus {
  val byKind = problems.filter { it.second.severity.isProblem() }.groupBy { it.second.severity.toDaemonInfoType() }
  return AnalysisStatus(finished, daemonErrors, byKind[DaemonInfoType.Error].orEmpty(),
                        byKind[DaemonInfoType.Warning].orEmpty(), byKind[DaemonInfoType.WeakWarning].orEmpty())
}

/** The problems that the daemons reported for [document]. */
private fun daemonProblems(document: DocumentEntity): List<Problem> =
  lookup(DocumentDaemonEntity::document, document).flatMap { daemon ->
    (daemon.postlines?.asIterable() ?: emptyList()).mapNotNull { interval ->
      (interval.data as? DaemonDiagnosticsPostline)?.let { interval.from to it }
    }
  }

/** The status of the analysis of the editor's document; null while no daemon analyses it. */
fun analysisStatus(editor: EditorEntity): AnalysisStatus? {
  val daemons = lookup(DocumentDaemonEntity::document, editor.document)
  if (daemons.isEmpty()) return null
  return statusOf(daemons.all { it.finished }, daemons.mapNotNull { it.error }, daemonProblems(editor.document))
}

/** [status] with the problems of the frontend's own markup of [document] counted in. */
internal fun computeStatusForRendering(status: AnalysisStatus, document: DocumentEntity): AnalysisStatus {
  val frontendProblems = lookupOne(DocumentFrontendMarkupEntity::document, document)?.intervals?.toProblems().orEmpty()
  return if (frontendProblems.isEmpty()) status
  else statusOf(status.analysisFinished, status.daemonErrors, status.problems + frontendProblems)
}

/** Opens the problems view of [editor]. */
internal suspend fun cardsEditorAction(editor: EditorEntity) {
  change {
    if (editor.exists() && !editor.isProblemsViewOpen()) {
      new(ProblemsViewEntity::class) {
        this.editor = editor
        cursorKey = null
        scrollCommand = null
        currentOffset = -1L
        filters = emptySet()
        cursorMove = null
        applyPrimaryFix = false
      }
      log(ProblemsViewReports.OpenedEvent)
    }
  }
}

/**
 * Next Error: opens the problems view of the editor (as its problem cards do) and moves the view's cursor to the next
 * problem, which puts the caret at it once the list draws (ProblemsListBoxContent's cursor move).
 */
fun ContributionScope.nextErrorAction() = actions(
  Action(FleetActionIds.NextError.id, setOf(FleetDataKeys.editorEntity), ActionPresentation("Next Error"),
         callback = sagaAction { actionContext: ActionContext ->
           val editor = actionContext[FleetDataKeys.editorEntity]!!
           cardsEditorAction(editor)
           change { editor.lookupOne(ProblemsViewEntity::editor)?.let { it.cursorMove = (it.cursorMove ?: 0) + 1 } }
         })
)

/** Takes [deactivate] out of the kinds of problem that the problems view of [editorEntity] filters to, and puts [activate] in. */
internal suspend fun problemsViewChange(editorEntity: EditorEntity, deactivate: DaemonInfoType?, activate: DaemonInfoType?) {
  change {
    editorEntity.lookupOne(ProblemsViewEntity::editor)?.let { view ->
      view.filters = view.filters - setOfNotNull(deactivate) + setOfNotNull(activate)
    }
  }
}

/** The auto-import widget [autoImportWidget] of [editorEntity]. */
@Composable
internal fun NoriaContext.autoImport(editorEntity: EditorEntity, autoImportWidget: AutoImportWidget) =
  AutoImportWidgetContent(autoImportWidget, editorEntity).invoke(this)

/**
 * The problems list of [editor]: its problems in document order (only the kinds that the view filters to, when it
 * filters), drawn by the list box; clicking one puts the caret at it.
 */
@Composable
internal fun NoriaContext.problemsListView(editor: EditorEntity, problemsView: ProblemsViewEntity, requestEditorFocus: () -> Unit) {
  val pluginScope = getCurrent(LocalPluginScope)
  val status = computeStatusForRendering(analysisStatus(editor) ?: statusOf(true, emptyList(), emptyList()), editor.document)
  val filters = problemsView.filters
  val problems = status.problems
    .filter { filters.isEmpty() || it.second.severity.toDaemonInfoType() in filters }
    .sortedBy { it.first }
  Box(content = ProblemsListBoxContent(problemsView, problems, editor, pluginScope, editorTextSpec(),
                                      theme[ThemeKeys.EditorBackground], NumberOfCharsInWidth(this), requestEditorFocus))
}
