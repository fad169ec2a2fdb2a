/*
 * Runs a caller-supplied performer against a debug session's command channel as a change-scope
 * callback. It finds the DebugSessionChannelEntity whose sessionEntity is the given session,
 * allows at most one, and passes that entity's channel together with the session to the performer.
 */
package fleet.frontend.debug

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.DbContext
import com.jetbrains.rhizomedb.impl.lookupImpl
import fleet.common.debug.DebugSessionEntity
import fleet.protocol.debug.DebugSessionCommand
import kotlinx.coroutines.channels.SendChannel

internal class DebugSessionChannelPerform(
  private val session: DebugSessionEntity,
  private val performer: (SendChannel<in DebugSessionCommand>, DebugSessionEntity) -> Unit
) : (ChangeScope) -> Unit {
  override fun invoke(changeScope: ChangeScope) {
    val property = DebugSessionChannelEntity::sessionEntity
    // The lookup goes through the thread-bound database by the sessionEntity attribute;
    // changeScope itself is not consulted.
    val candidates = lookupImpl(DbContext.threadBound.impl, property, session, DebugSessionChannelEntity::class)
    // at most one channel entity may belong to a session
    var channelEntity: DebugSessionChannelEntity? = null
    var found = false
    for (element in candidates) {
      // Reaching a second match throws IllegalArgumentException naming both entities, the property
      // and the session.
      if (found) {
        throw IllegalArgumentException(
          "Collection contains more than one matching element: $channelEntity, $element  searched prop $property and value $session"
        )
      }
      channelEntity = element as DebugSessionChannelEntity
      found = true
    }
    // When no channel entity matches, this returns without calling the performer.
    val channel = channelEntity?.channel ?: return
    performer(channel, session)
  }
}
