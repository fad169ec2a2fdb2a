// Stand-in for the host's run protocol (fleet.protocol.run): a task the workspace runs (its type, working
// directory, command and environment), the descriptor of a task found in a file, and a command line task.
package fleet.protocol.run

import fleet.api.FileAddress
import fleet.api.codeinsight.ProtocolIcon
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
data class TaskType(val id: String) {
  val name: String get() = id
  override fun toString(): String = id
}

/** A task's own options; the run configurations describe their schema by such classes. */
interface Task

/** A program and its arguments, run as given. */
@Serializable
data class CommandLineTask(val program: String, val args: List<String> = emptyList()) : Task

@Serializable
data class RunTask(
  val title: String,
  val type: TaskType,
  val workingDir: FileAddress,
  val command: JsonElement,
  val environment: Map<String, String> = emptyMap(),
  val meta: Map<String, String> = emptyMap(),
  val allowParallelRun: Boolean = false,
) {
  /** This task with the environment variable [name] set to [value], whatever the task set it to. */
  fun forceSetEnvironment(name: String, value: String): RunTask? = copy(environment = environment + (name to value))

  /** What this task is, as a task found in a file names it. */
  val descriptor: TaskDescriptor get() = TaskDescriptor(title, type)

  constructor(
    name: String,
    taskType: TaskType,
    workingDirectory: FileAddress,
    command: JsonElement,
    environment: Map<String, String>,
    attributes: Map<String, String>,
  ) : this(title = name, type = taskType, workingDir = workingDirectory, command = command, environment = environment, meta = attributes)
}

/** A task found at a place of a file: its name and type. */
@Serializable
data class TaskDescriptor(val name: String, val type: TaskType) {
  val title: String get() = name
}

@Serializable
data class RunAnythingProviderId(val id: String) {
  override fun toString(): String = id
}

/** A provider of commands that "run anything" offers. */
@Serializable
data class RunAnythingProviderDescriptor(
  val id: RunAnythingProviderId,
  val commandAliases: List<String>,
  val taskType: TaskType? = null,
  val icon: ProtocolIcon? = null,
)
