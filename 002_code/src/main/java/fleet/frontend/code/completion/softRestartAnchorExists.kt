/*
 * Returns a check of whether a soft-restart request's anchor still exists.
 */
package fleet.frontend.code.completion

import com.jetbrains.rhizomedb.exists

internal fun softRestartAnchorExists(request: SoftRestartRequest): () -> Boolean = { request.anchor.exists() }
