package fleet.frontend.filetree

/** How the cells of a workspace tree are highlighted: as usual, or by the attributes of their files. */
enum class WorkspaceTreeCellHighlighting {
  DEFAULT,
  FILE_ATTRIBUTES,
}
