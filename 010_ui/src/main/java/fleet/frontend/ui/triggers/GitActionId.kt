/*
 * Lists the Git commands the UI can trigger, each paired with an ActionId made from its string:
 * changes and history tool windows come as new-tool and jump-to-tool pairs, then file history,
 * blame, remote sync, branch, commit and comparison commands.
 */
package fleet.frontend.ui.triggers

import noria.model.ActionId

enum class GitActionId(idString: String) {
  GitChanges("git/commit/new-tool"),
  JumpToGitChanges("git/commit/jump-to-tool"),

  GitHistory("git/history/new-tool"),
  JumpToGitHistory("git/history/jump-to-tool"),

  GitFileHistory("git/file-history"),
  GitBlame("git/toggle-blame"),

  GitFetch("git/fetch"),
  GitFetchAll("git/fetch-all"),
  GitPull("git/pull"),
  GitPullAll("git/pull-all"),
  GitPush("git/push"),
  GitPushAll("git/push-all"),
  GitForcePush("git/force-push"),
  GitPushNPull("git/pull-and-push"),
  GitPushNPullAll("git/pull-and-push-all"),
  GitNewBranch("git/new-branch"),
  GitBranches("git/branches"),
  GitRevert("git/revert"),
  GitInit("git/init"),
  GitClone("git/clone"),
  GitToggleStagedState("git/toggle-item-staging"),
  GitCommit("git/commit"),
  GitContinue("git/continue-operaiton"),
  GitSkip("git/skip-operation"),
  GitAbort("git/abort-operation"),

  GitDeleteBranch("git/delete-branch"),
  GitCompareWithBranch("git/compare-with-branch"),
  GitCompareWithCommit("git/compare-with-commit"),
  GitCompareWithWorkingCopy("git/compare-with-working-copy"),
  GitCompareWithCurrentBranch("git/compare-with-current-branch"),
  GitSaveFile("git/save-file");

  /**
   * Created once per entry at enum initialization, so reading id from the same entry returns the
   * same object.
   */
  val id: ActionId = ActionId(idString)
}
