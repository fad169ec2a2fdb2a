/*
 * Exposes the workspace Run Anything provider fetch as a parameterless suspend callback.
 */
package fleet.frontend.run.impl.config

internal val workspaceProvidersExtension: suspend () -> Unit = ::fetchWorkspaceRunAnythingProviders
