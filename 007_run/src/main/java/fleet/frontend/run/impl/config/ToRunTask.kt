package fleet.frontend.run.impl.config

import fleet.api.FileAddress
import fleet.api.ProtocolPath
import fleet.api.parent
import fleet.api.resolveChild
import fleet.common.document.getDocumentFileEntity
import fleet.common.topology.Host
import fleet.common.topology.all
import fleet.common.run.impl.RunConfigDocumentEntity
import fleet.frontend.run.api.schema.expandMacro
import fleet.protocol.run.RunTask
import fleet.protocol.run.TaskType
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull

/**
 * The task that this run configuration, written in [runDocument], describes. The whole JSON object is the task's
 * command, for the task type to read; name, type, working directory, environment and allowParallelRun are read
 * here; with no working directory and no project directory, the task runs in the user's home folder, as a new
 * terminal does. [dependencyOf] holds the names of the configurations that depend on this one, so a dependency cycle is
 * reported instead of followed.
 *
 * Throws ParsingException when the name or type is missing, or when the configuration depends on itself.
 */
fun JsonObject.toRunTask(runDocument: RunConfigDocumentEntity, dependencyOf: Set<String> = emptySet()): RunTask {
  val name = string("name") ?: throw ParsingException("Cannot find required field name")
  val type = string("type") ?: throw ParsingException("Cannot find required field type")
  if (name in dependencyOf) {
    throw ParsingException("Run configuration '$name' depends on itself: ${dependencyOf.joinToString(" -> ")} -> $name")
  }
  // The project directory is the one that holds the .fleet directory of the run document.
  val projectDir = runDocument.document.getDocumentFileEntity()?.fileAddress?.parent()?.parent()
  val workingDir = string("workingDir")?.takeIf { it.isNotBlank() }?.let { dir ->
    val expanded = if (projectDir != null) expandMacro(dir, projectDir, null) else dir
    resolve(projectDir ?: all(Host).firstOrNull()?.fs?.userHome, expanded)
  } ?: projectDir ?: requireNotNull(all(Host).firstOrNull()?.fs?.userHome) { "no machine to run '$name' on" }
  val environment = (this["environment"] as? JsonObject)
    ?.mapNotNull { (key, value) -> (value as? JsonPrimitive)?.contentOrNull?.let { key to it } }
    ?.toMap()
    .orEmpty()
  val dependsOn = when (val value = this["dependsOn"]) {
    is JsonPrimitive -> listOfNotNull(value.contentOrNull)
    is JsonArray -> value.mapNotNull { (it as? JsonPrimitive)?.contentOrNull }
    else -> emptyList()
  }
  return RunTask(
    title = name,
    type = TaskType(type),
    workingDir = workingDir,
    command = this,
    environment = environment,
    meta = if (dependsOn.isEmpty()) emptyMap() else mapOf("dependsOn" to dependsOn.joinToString(",")),
    allowParallelRun = (this["allowParallelRun"] as? JsonPrimitive)?.booleanOrNull ?: false,
  )
}

private fun JsonObject.string(key: String): String? = (this[key] as? JsonPrimitive)?.takeIf { it.isString }?.contentOrNull

/** [path] as an address: absolute as it is, else below [base]. */
private fun resolve(base: FileAddress?, path: String): FileAddress? {
  if (base == null) return null
  val os = if (base.path.root.contains('\\')) fleet.api.Os.Windows else fleet.api.Os.Linux
  return ProtocolPath.ofOrNull(path, os)?.let { FileAddress(base.hostId, it) } ?: base.resolveChild(path)
}
