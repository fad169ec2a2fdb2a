/*
 * Holds the recent workspace items found for a query string.
 */
package fleet.frontend.ui.workspaces

data class GotoRecentWorkspaceResult(
    val found: List<RecentWorkspaceItem>,
    val query: String
)
