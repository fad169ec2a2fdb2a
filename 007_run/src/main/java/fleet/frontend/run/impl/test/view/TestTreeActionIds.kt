package fleet.frontend.run.impl.test.view

import noria.model.ActionId

/**
 * The actions of the test tree's context menu.
 */
enum class TestTreeActionIds(idString: String) {
  Open("test-tree/open-context-menu"),
  StopTest("test-tree/stop"),
  RerunFailed("test-tree/rerun-failed"),
  RerunTest("test-tree/rerun"),
  ShowComparisonFailure("test-tree/show-comparison-failure");

  val id: ActionId = ActionId(idString)
}
