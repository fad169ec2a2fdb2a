/*
 * Registers the current user before running a caller-supplied body against a remote kernel. A
 * fresh entity id is created once, used to build the user entity in the original database, and
 * then used again inside the rebase loop so that both copies share that id.
 */
package fleet.frontend.core

import com.jetbrains.rhizomedb.DbContext
import com.jetbrains.rhizomedb.Mut
import com.jetbrains.rhizomedb.OutOfMutableDbContext
import com.jetbrains.rhizomedb.impl.EidGen
import fleet.api.UserId
import fleet.frontend.user.CurrentUserEntity
import fleet.frontend.user.createUserEntity
import fleet.kernel.change
import fleet.kernel.rebase.InstructionSet
import fleet.kernel.rebase.RemoteKernel
import fleet.kernel.rebase.withRebaseLoop
import fleet.kernel.shared
import fleet.rpc.client.ClientId
import fleet.rpc.core.Serialization
import fleet.tracing.spannedScope
import kotlinx.coroutines.CoroutineScope

/**
 * Creates the entities of the current user and then starts
 * [withRebaseLoop] and calls [body] in it
 * @see withRebaseLoop
 */
suspend fun withRemoteKernelAndUser(userId: UserId,
                                    clientId: ClientId,
                                    userName: String,
                                    remoteKernel: RemoteKernel,
                                    reconnectWhenBroken: Boolean = true,
                                    serialization: Serialization,
                                    instructionSet: InstructionSet,
                                    body: suspend CoroutineScope.() -> Unit) {
  spannedScope("withRemoteKernel") {
    val meEID = change {
      val dbContext = DbContext.threadBound
      // Creating entities needs a mutable context, so anything else fails here before an id is
      // drawn.
      if (dbContext._private_value !is Mut) throw OutOfMutableDbContext()
      val newEid = EidGen.freshEID(2)
      // create the user entity in the original (non-shared) db under the fresh eid
      val oldContext = dbContext._private_value
      dbContext._private_value = (dbContext.impl as Mut).original
      try {
        createUserEntity(userId,
                         clientId,
                         newEid,
                         userName)
      }
      finally {
        // The finally block restores the wrapping context even if createUserEntity throws, so
        // later writes in this change do not land in the original database.
        dbContext._private_value = oldContext
      }
      newEid
    }
    withRebaseLoop(
      remoteKernel,
      serialization,
      instructionSet,
      reconnectWhenBroken,
    ) {
      change {
        // The second creation goes through shared with the same meEID, so it refers to the same
        // identity as the entity made before the loop started.
        val userEntity = shared {
          createUserEntity(userId,
                           clientId,
                           meEID,
                           userName)
        }
        new(CurrentUserEntity::class) {
          user = userEntity
          probe = 0
        }
      }
      // The body runs only after the user and CurrentUserEntity exist.
      body()
    }
  }
}
