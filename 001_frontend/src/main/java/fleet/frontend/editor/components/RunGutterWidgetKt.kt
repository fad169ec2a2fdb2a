/*
 * Lets plugins register functions that turn execution data into a run-gutter presentation,
 * creating one entity per call. A widget's presentation comes from scanning those entities, with a
 * default used when none applies.
 */
@file:JvmName("RunGutterWidgetKt")

package fleet.frontend.editor.components

import com.jetbrains.rhizomedb.byEntityType
import fleet.frontend.icons.IconKeys
import fleet.kernel.plugins.ContributionPoint
import fleet.kernel.plugins.ContributionScope

/**
 * Used when the widget has no execution data or no producer answers; holding alt swaps to the
 * debug icon and tooltip.
 */
private val defaultRunGutterPresentation = RunGutterPresentation(
  title = "Run",
  hasRunChooser = true,
  iconProducer = { userIsHoveringWhileHoldingAltOption ->
    if (userIsHoveringWhileHoldingAltOption) IconKeys.debuggerGutter else IconKeys.runGutter
  },
  tooltipProducer = { userIsHoveringWhileHoldingAltOption ->
    if (userIsHoveringWhileHoldingAltOption) "Debug" else "Run"
  },
)


@ContributionPoint
fun ContributionScope.registerRunGutterPresentationProducer(producer: (ExecutionData) -> RunGutterPresentation?) {
  new(RunGutterPresentationProducerEntity::class) {
    this.producer = producer
  }
}

fun RunGutterWidget.getPresentation(): RunGutterPresentation {
  return this.executionData?.let { tryToFindMatchingPresentation(it) } ?: defaultRunGutterPresentation
}

private fun tryToFindMatchingPresentation(executionData: ExecutionData): RunGutterPresentation? {
  // Producers run in the order byEntityType yields them, and the search stops at the first
  // non-null presentation.
  return byEntityType(RunGutterPresentationProducerEntity::class).firstNotNullOfOrNull { producerEntity ->
    producerEntity.producer.invoke(executionData)
  }
}
