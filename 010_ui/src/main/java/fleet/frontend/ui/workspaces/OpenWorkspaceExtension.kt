package fleet.frontend.ui.workspaces

/** A way of opening a workspace that a plugin contributes, kept in order by an OpenWorkspaceEntity. */
interface OpenWorkspaceExtension
