/*
 * Gathers project-structure statistics for usage reporting. It waits for workspace roots, collects
 * the extensions of open tabs, and asks each root's host through ProjectReportApi for file counts,
 * sizes and per-type counts. The per-root results are summed and saved as the only
 * DownloadedStatsEntity, replacing an earlier one. It then logs an anonymized structure event
 * followed by an opened-files event.
 */
package fleet.frontend.fus.reports

import com.jetbrains.fus.reporting.schema.EventLogGroup
import com.jetbrains.rhizomedb.byEntityType
import fleet.api.ProjectReportApi
import fleet.api.ReportFileType
import fleet.api.extension
import fleet.common.fs.SharedProjectRootEntity
import fleet.common.fs.SharedWorkspaceRootEntity
import fleet.common.fus.StateReporter
import fleet.common.fus.StateReporterType
import fleet.common.language.FileNameMatcher
import fleet.common.language.MediaTypeFileNameDetectionSharedEntity
import fleet.common.log
import fleet.common.logVararg
import fleet.common.topology.Host
import fleet.common.topology.api
import fleet.common.topology.service
import fleet.common.waitForCurrentWorkspace
import fleet.dock.connectors.fus.FieldValue
import fleet.frontend.fus.anonymize2
import fleet.frontend.layout.TabEntity
import fleet.frontend.navigation.fileAddress
import fleet.kernel.change
import fleet.kernel.queryAsFlow
import fleet.rpc.client.durable
import fleet.util.merge
import kotlinx.coroutines.flow.first

class ProjectReporter : StateReporter {

  override val type: StateReporterType = StateReporterType.project

  override suspend fun report() {
    // Suspends until the root query yields a non-empty set, so reporting waits for a workspace to
    // have roots.
    val workspaceRoots = queryAsFlow { SharedWorkspaceRootEntity.all() }.first { it.isNotEmpty() }
    val openFilesExtensions = byEntityType(TabEntity::class)
      .mapNotNull {
        it.fileAddress()?.extension
      }.toSet()

    val projectInfo = downloadInfo(workspaceRoots)
    change {
      // The earlier entity is removed before the new one is created, so readers see one current
      // DownloadedStatsEntity.
      byEntityType(DownloadedStatsEntity::class).singleOrNull()?.let { delete(it) }
      new(DownloadedStatsEntity::class) {
        value = projectInfo
      }
    }
    // Counts and size come from the anonymized copy, while the file-type percentages below come
    // from the raw projectInfo.
    val projectAnonymized = projectInfo.anonymize()
    logVararg(ProjectReports.StructureEvent,
              FieldValue(ProjectReports.ProjectStructureFieldsDescriptor.RootCountField, projectAnonymized.rootsCount),
              FieldValue(ProjectReports.ProjectStructureFieldsDescriptor.FilesCountField, projectAnonymized.filesCount),
              FieldValue(ProjectReports.ProjectStructureFieldsDescriptor.ProjectSizeField, projectAnonymized.size),
              FieldValue(
                ProjectReports.ProjectStructureFieldsDescriptor.FileTypesField,
                listOf(projectInfo.fileTypes.map {
                  // Each file type becomes a name-to-percentage map with the percentage truncated
                  // to Int, and the whole list is wrapped as one element.
                  mapOf(ProjectReports.ProjectStructureFieldsDescriptor.FileTypeField.name to it.key,
                        ProjectReports.ProjectStructureFieldsDescriptor.FilePercField.name to it.value.toInt())
                })
              ),
              FieldValue(ProjectReports.ProjectStructureFieldsDescriptor.SmartModeStateField, waitForCurrentWorkspace().smartModeEnabled),
              FieldValue(ProjectReports.ProjectStructureFieldsDescriptor.ProjectCountField,
                         computeProjectCount().anonymize2()))
    log(ProjectReports.OpenedFilesEvent, openFilesExtensions.toList())
  }

  /**
   * Counts only project roots whose tag label appears in backendLabels.
   */
  private fun computeProjectCount(): Int =
    SharedProjectRootEntity.all().filter { it.tag.label in backendLabels }.size

  override val group: EventLogGroup
    get() = ProjectReports.EventGroup

  private suspend fun downloadInfo(workspaceRoots: Set<SharedWorkspaceRootEntity>): DownloadedStats {
    // Turns every registered file-name matcher into a ReportFileType, so each host counts files
    // against the same type list.
    val fileTypes = byEntityType(MediaTypeFileNameDetectionSharedEntity::class).map {
      when (val fileNameMatcher = it.fileNameMatcher) {
        is FileNameMatcher.Extension -> ReportFileType.ByExtension(fileNameMatcher.extension)
        is FileNameMatcher.Name -> ReportFileType.ByName(fileNameMatcher.fileName)
        is FileNameMatcher.NameWithoutExtension -> ReportFileType.ByNameWithoutExtension(fileNameMatcher.nameWithoutExtension)
      }
    }

    if (workspaceRoots.isEmpty()) return DownloadedStats(0, 0, 0, mapOf())

    // per root: files count, total size, and counts of files by type (only non-empty types)
    val projectsInfo = workspaceRoots.map { projectRoot ->
      val rootDirectory = projectRoot.dirAddress
      // A missing host or service throws here, which aborts the report for all roots.
      val api = Host.lookup(rootDirectory.hostId)
                  ?.let {
                    service(it, ProjectReportApi)
                  }
                  ?.api
                ?: error("No ProjectReportService for $rootDirectory")
      val projectReport = durable { api.collectReport(rootDirectory.path, fileTypes) }
      Triple(projectReport.filesCount, projectReport.totalFileSize, projectReport.filesByType.filter { (_, c) ->
        c > 0
      }.toMap())
    }
    // The reduce sums counts and sizes and adds per-type counts key by key, e.g. {kt:3} and {kt:2,
    // md:1} give {kt:5, md:1}; the empty-roots return above keeps reduce from seeing an empty
    // list.
    val (filesCount, totalFileSize, byFileType) = projectsInfo.reduce { (totalFilesCount, totalSize, byType), (otherFilesCount, otherSize, otherByType) ->
      Triple(totalFilesCount + otherFilesCount,
             totalSize + otherSize,
             merge(byType, otherByType) { _, left, right -> left + right })
    }
    // Types are keyed by their bare string, so an extension and a name with the same text collapse
    // into one entry, keeping the later one.
    val filesByType = byFileType.entries.map { entry ->
      when (val fileType = entry.key) {
        is ReportFileType.ByExtension -> {
          fileType.extension to entry.value
        }
        is ReportFileType.ByName -> {
          fileType.fileName to entry.value
        }
        is ReportFileType.ByNameWithoutExtension -> {
          fileType.nameWithoutExtension to entry.value
        }
      }
    }.toMap().toMutableMap()
    // Files matching no type, e.g. 10 files with 7 typed gives 3 under "unknown type".
    val unknownFilesCount = filesCount - byFileType.values.sum()
    if (unknownFilesCount > 0) filesByType["unknown type"] = unknownFilesCount
    return DownloadedStats(
      size = totalFileSize,
      rootsCount = workspaceRoots.count(),
      filesCount = filesCount,
      fileTypes = filesByType.mapValues { 100 * it.value / filesCount }.toMap(),
    )
  }

}
