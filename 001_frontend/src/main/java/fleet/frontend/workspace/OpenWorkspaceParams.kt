/*
 * Carries the optional id of the window that requested the open, defaulting to null.
 */
package fleet.frontend.workspace

data class OpenWorkspaceParams(val requestedFromWindow: Long? = null)
