// Stand-in for the host's fleet.api.ProjectReportApi: counts of the files under a project root for usage statistics
// (how many, their size, how many of each file type), here by walking the directory on this machine.
package fleet.api

import fleet.rpc.LocalApiDescriptor
import kotlinx.serialization.Serializable

@Serializable
sealed class ReportFileType {
  @Serializable data class ByExtension(val extension: String) : ReportFileType()
  @Serializable data class ByName(val fileName: String) : ReportFileType()
  @Serializable data class ByNameWithoutExtension(val nameWithoutExtension: String) : ReportFileType()
}

@Serializable
data class ProjectReport(val filesCount: Int, val totalFileSize: Long, val filesByType: Map<ReportFileType, Int>)

interface ProjectReportApi {
  suspend fun collectReport(root: ProtocolPath, fileTypes: List<ReportFileType>): ProjectReport {
    val files = kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
      runCatching { java.nio.file.Files.walk(root.toNioPath()).use { s -> s.filter { java.nio.file.Files.isRegularFile(it) }.toList() } }
        .getOrDefault(emptyList())
    }
    val byType = fileTypes.associateWith { type ->
      files.count { f ->
        val name = f.fileName.toString()
        when (type) {
          is ReportFileType.ByExtension -> name.endsWith(".${type.extension}")
          is ReportFileType.ByName -> name == type.fileName
          is ReportFileType.ByNameWithoutExtension -> name.substringBeforeLast('.') == type.nameWithoutExtension
        }
      }
    }
    return ProjectReport(files.size, files.sumOf { runCatching { java.nio.file.Files.size(it) }.getOrDefault(0L) }, byType)
  }

  companion object : LocalApiDescriptor<ProjectReportApi>("fleet.api.ProjectReportApi", object : ProjectReportApi {})
}
