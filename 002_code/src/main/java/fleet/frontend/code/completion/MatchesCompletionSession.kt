/*
 * Builds a popup filter that matches any ParameterInfoEntity, and only the CompletionSessionEntity
 * whose eid equals the given session's.
 */
package fleet.frontend.code.completion

import fleet.frontend.code.parameter.ParameterInfoEntity
import fleet.frontend.editor.components.EditorPopupEntity

fun matchesCompletionSession(completionSession: CompletionSessionEntity): (EditorPopupEntity) -> Boolean = {
  it is ParameterInfoEntity || (it is CompletionSessionEntity && it.eid == completionSession.eid)
}
