package fleet.frontend.run.api

import fleet.protocol.run.TaskType
import org.jetbrains.annotations.ApiStatus

/**
 * DSL for the registration of new run tasks.
 */
@RunTasksDsl
@ApiStatus.Experimental
interface RunTaskRegistrar {
  /**
   * Registers a new run task
   * @param taskType The task type.
   * @param taskBuilder used to configure a [RunTaskBuilder] that will create a [RunTaskEntity] with [taskType].
   */
  fun task(taskType: TaskType, taskBuilder: RunTaskBuilder.() -> Unit = {})
}
