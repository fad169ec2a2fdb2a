/*
 * Builds a deferred check that both entities still exist and the session still points at this
 * sub-session; existence is tested first.
 */
package fleet.frontend.code.completion

import com.jetbrains.rhizomedb.exists

fun completionSubSessionActive(
  completionSession: CompletionSessionEntity,
  subSession: CompletionSubSession,
): () -> Boolean = {
  exists(completionSession) && exists(subSession) && completionSession.subSession == subSession
}
