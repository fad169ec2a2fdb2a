package fleet.frontend.code.daemon.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.jetbrains.rhizomedb.exists
import com.jetbrains.rhizomedb.lookup
import com.jetbrains.rhizomedb.lookupOne
import fleet.common.document.DocumentEntity
import fleet.common.document.EditorEntity
import fleet.common.log
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.surface
import fleet.compose.theme.theme
import fleet.frontend.LocalPluginScope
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
import fleet.frontend.editor.navigate
import fleet.kernel.change
import noria.NoriaContext
import noria.scope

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
 * filters); clicking one puts the caret at it.
 */
@Composable
internal fun NoriaContext.problemsListView(editor: EditorEntity, problemsView: ProblemsViewEntity, requestEditorFocus: () -> Unit) {
  val pluginScope = getCurrent(LocalPluginScope)
  val status = computeStatusForRendering(analysisStatus(editor) ?: statusOf(true, emptyList(), emptyList()), editor.document)
  val filters = problemsView.filters
  val problems = status.problems
    .filter { filters.isEmpty() || it.second.severity.toDaemonInfoType() in filters }
    .sortedBy { it.first }
  Column(Modifier.padding(end = 20.dp).surface(backgroundColor = theme[ThemeKeys.EditorBackground])) {
    for ((offset, problem) in problems) {
      scope(problem.id) {
        Row(
          Modifier.clickable {
            requestEditorFocus()
            pluginScope.changeAsync { if (editor.exists()) editor.navigate(this, offset) }
          }.padding(horizontal = 8.dp, vertical = 2.dp),
          verticalAlignment = Alignment.CenterVertically,
        ) {
          ProblemsListRowContent(problem).invoke(this)
        }
      }
    }
  }
}
