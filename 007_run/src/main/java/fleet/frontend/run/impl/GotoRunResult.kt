package fleet.frontend.run.impl

import fleet.frontend.ui.gotoPanel.GotoMatcher

/**
 * What the run panel lists for a query, by section: recent configurations, the current file's
 * item, configurations grouped by their run document, configurations of providers, run-anything
 * providers and actions.
 */
data class GotoRunResult(
  val query: String,
  val matcher: GotoMatcher,
  val recentConfigurations: List<GotoRunItem>,
  val actions: List<GotoRunItem.ActionEntry>,
  val recentDocuments: List<GotoRunItem>?,
  /** Group name to its items. */
  val runResults: List<Pair<String, List<GotoRunItem>>>,
  /** Provider group name to its items. */
  val providedRunResults: List<Pair<String, List<GotoRunItem.Good>>>,
  val runAnywayConfigurations: List<GotoRunItem.RunAnything>,
  val currentFileItem: GotoRunItem.Good? = null,
)
