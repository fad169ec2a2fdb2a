/*
 * Acts as a mutable property reference to taskType on RunTaskGutterActionsProviderEntity. Both get
 * and set cast the receiver to that entity and use its taskType.
 */
package fleet.frontend.run.api.view

import fleet.protocol.run.TaskType
import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object TaskTypeProperty : MutablePropertyReference1Impl(
  RunTaskGutterActionsProviderEntity::class.java,
  "taskType",
  "getTaskType()Lfleet/protocol/run/TaskType;",
  0) {
  override fun get(receiver: Any?) =
    (receiver as RunTaskGutterActionsProviderEntity).taskType

  /**
   * A receiver or value of another type throws ClassCastException.
   */
  override fun set(receiver: Any?, value: Any?) {
    (receiver as RunTaskGutterActionsProviderEntity).taskType = value as TaskType
  }
}
