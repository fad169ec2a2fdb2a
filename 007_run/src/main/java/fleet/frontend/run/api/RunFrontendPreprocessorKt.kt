/*
 * Lets plugins register run-task preprocessors as database entities and applies them to a task
 * before it runs. Registration stores the task type, priority and callback in a new entity;
 * preprocessBeforeRunConfigNode looks those entities up by type, sorts them by priority and passes
 * the task through each in turn.
 */
@file:JvmName("RunFrontendPreprocessorKt")

package fleet.frontend.run.api

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.DbContext
import com.jetbrains.rhizomedb.impl.lookupImpl
import fleet.common.run.api.RunConfigEntity
import fleet.kernel.plugins.ContributionPoint
import fleet.kernel.plugins.ContributionScope
import fleet.protocol.run.RunTask
import fleet.protocol.run.TaskType

/**
 * Adds a new frontend preprocessor.
 * All registered preprocessors that match the given run task type will be called consecutively,
 * in order of ascending priority.
 */
@ContributionPoint
public fun ContributionScope.runTaskFrontendPreprocessor(taskType: TaskType, priority: Int = 0, preprocessor: RunTaskFrontendPreprocessor) {
  (this as ChangeScope).new(RunFrontendPreprocessorEntity::class) {
    this.taskType = taskType
    this.priority = priority
    this.preprocessor = preprocessor
  }
}

/**
 * Each preprocessor receives the previous one's output; a null result stops the chain, returns
 * null and skips the remaining preprocessors, while no matches return the receiver unchanged.
 */
public suspend fun RunTask.preprocessBeforeRunConfigNode(
  runConfigEntity: RunConfigEntity,
  debug: Boolean,
  origin: RunOrigin
): RunTask? {
  var task: RunTask = this
  // The list is fetched once using the original task's type, so a preprocessor that changes the
  // type does not change which preprocessors run.
  for (preprocessorEntity in task.type.getPreprocessors()) {
    val preprocessor = preprocessorEntity.preprocessor
    task = preprocessor.preprocess(runConfigEntity, task, debug, origin) ?: return null
  }
  return task
}

/**
 * Uses the thread-bound database context, and the stable sort keeps lookup order for equal
 * priorities: 5, 0, 0 run as 0, 0, 5.
 */
private fun TaskType.getPreprocessors(): List<RunFrontendPreprocessorEntity> =
  (lookupImpl(DbContext.threadBound.impl, RunFrontendPreprocessorEntity::taskType, this, RunFrontendPreprocessorEntity::class) as Iterable<RunFrontendPreprocessorEntity>)
    .sortedBy { it.priority }
