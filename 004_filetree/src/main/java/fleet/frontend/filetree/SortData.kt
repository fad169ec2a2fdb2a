/*
 * Bundles a tree item with a precomputed directory flag and name.
 */
package fleet.frontend.filetree

internal data class SortData(val item: WorkspaceTreeItem, val isDirectory: Boolean, val name: String)
