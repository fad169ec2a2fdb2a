package fleet.frontend.navigation

/**
 * A hook that a plugin registers (openWorkspaceCustomizer) to take part in opening a workspace.
 */
interface OpenWorkspaceCustomizer
