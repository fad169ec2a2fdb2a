package fleet.frontend.run.api.view

import fleet.common.run.api.RunConfigEntity

/**
 * An entry that a run gutter button offers: a run configuration it can start. The task type's
 * RunTaskGutterActionsProviderEntity makes it from the configuration.
 */
sealed class RunGutterElement {
  /**
   * Starts [runConfigEntity]. [nameProvider] gives the label for a run (false) or a debug run
   * (true); [beforeRunConfigNode], when set, is asked first and may refuse the run.
   */
  data class Action(
    val runConfigEntity: RunConfigEntity,
    val nameProvider: (Boolean) -> String = { debug -> (if (debug) "Debug " else "Run ") + "'" + runConfigEntity.name + "'" },
    val enabled: Boolean = true,
    val beforeRunConfigNode: (suspend (RunConfigEntity) -> Boolean)? = null,
  ) : RunGutterElement()
}

/** What the run gutter button's popup shows, or null when it is closed. */
sealed class UiPopupElements {
  /** A list of the entries to choose from. */
  data class RunChooser(val elements: List<RunGutterElement>) : UiPopupElements()

  /** A menu of configurations, all run in one mode: debug when [withDebug]. */
  data class GroupMenu(val actions: List<RunGutterElement.Action>, val withDebug: Boolean) : UiPopupElements()
}
