/*
 * Registers and looks up run contributions keyed by TaskType. The ContributionScope functions each
 * create an entity pairing a task type with a presentation, a visibility modifier or an output
 * modifier. The extension properties read the presentation or visibility modifier back for a task
 * type, and yield null when none is found.
 */
package fleet.frontend.run.api

import com.jetbrains.rhizomedb.lookupOne

import fleet.kernel.plugins.ContributionScope
import fleet.protocol.run.TaskType

val TaskType.runAnythingPresentation: RunAnythingPresentation?
  get() = lookupOne(RunAnythingPresentationEntity::taskType, this)?.presentation

val TaskType.visibilityModifier: RunVisibilityModifier?
  get() = lookupOne(RunVisibilityModifierEntity::taskType, this)?.modifier

/**
 * Each call creates a fresh entity rather than updating one already stored for the same task type.
 */
fun ContributionScope.runAnythingPresentation(taskType: TaskType, presentation: RunAnythingPresentation) {
  new(RunAnythingPresentationEntity::class) {
    this.taskType = taskType
    this.presentation = presentation
  }
}

fun ContributionScope.runVisibilityModifier(taskType: TaskType, modifier: RunVisibilityModifier) {
  new(RunVisibilityModifierEntity::class) {
    this.taskType = taskType
    this.modifier = modifier
  }
}

fun ContributionScope.runOutputModifier(taskType: TaskType, modifier: RunOutputModifier) {
  new(RunOutputModifierEntity::class) {
    this.taskType = taskType
    this.modifier = modifier
  }
}
