/*
 * Creates or reuses the database entity for a user, records a host-user entity, and keeps the
 * username in step with settings. createUserEntity looks up an entity by userId and, if one
 * exists, refreshes its name and timestamps; otherwise it creates one at the caller-given entity
 * id. updateUserEntityFromSettings then rewrites the username whenever the setting query emits.
 */
package fleet.frontend.user

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.CreateEntity
import com.jetbrains.rhizomedb.DbContext
import com.jetbrains.rhizomedb.entity
import com.jetbrains.rhizomedb.entityType
import com.jetbrains.rhizomedb.exists
import com.jetbrains.rhizomedb.lookupOne
import com.jetbrains.rhizomedb.mutate
import com.jetbrains.rhizomedb.impl.generateSeed

import fleet.api.UserId
import fleet.common.settings.querySettingsKey
import fleet.common.user.UserEntity
import fleet.frontend.FleetFrontendSettingsKeys
import fleet.kernel.change
import fleet.kernel.shared
import fleet.kernel.uidAttribute
import fleet.kernel.rete.collect
import fleet.kernel.rete.query
import fleet.rpc.client.ClientId

import java.time.Instant

/**
 * A reused entity must already sit at entityEID, or require throws; for example, an existing eid
 * of 5 with an entityEID of 7 fails.
 */
fun createUserEntity(userId: UserId, clientId: ClientId, entityEID: Int, userName: String): UserEntity {
  val oldUserEntity = lookupOne(UserEntity::userId, userId)
  // avoid a "duplicate entity error"
  val initializedOldUserEntity = oldUserEntity?.let { it.initUser(userName) }

  if (initializedOldUserEntity != null) {
    require(initializedOldUserEntity.eid == entityEID) {
      "user ids have clashed! $userId"
    }
    return initializedOldUserEntity
  }

  // ensureMutable lets the creation run in the thread-bound context, and the new entity takes
  // userId.uid as its uid attribute.
  return DbContext.threadBound.ensureMutable {
    mutate(CreateEntity(entityEID, entityType(UserEntity::class)!!, listOf(uidAttribute() to userId.uid), generateSeed()))
    val newUserEntity = (entity(entityEID) as UserEntity).apply {
      this.userId = userId
      this.clientId = clientId
    }
    newUserEntity.initUser(userName)
  }
}

/**
 * Both timestamps get the same epoch-millisecond value, so a reused entity restarts its first-seen
 * time, and gone is cleared.
 */
private fun UserEntity.initUser(userName: String): UserEntity {
  val now = Instant.now().toEpochMilli()
  username = userName
  firstSeenUTC = now
  lastSeenUTC = now
  gone = false
  return this
}

// if setting is set, returns that, otherwise the local OS's user's name
fun userNameFromSettingsOrDefault(): String {
  return querySettingsKey(FleetFrontendSettingsKeys.userName)
    .takeIf { it.isNotBlank() } ?: System.getProperty("user.name")
}


/**
 * Adds a shared HostUserEntity pointing at whatever currentUser returns.
 */
fun ChangeScope.initHostUser() {
  val current = currentUser()
  shared {
    new(HostUserEntity::class) {
      user = current
    }
  }
}

/**
 * Fails at once if no entity matches. Each emitted name is written in its own change, and the
 * write is skipped once the entity is gone.
 */
suspend fun updateUserEntityFromSettings(userId: UserId) {
  val user = requireNotNull(lookupOne(UserEntity::userId, userId)) { "User $userId not found" }
  query { userNameFromSettingsOrDefault() }.collect { userName ->
    change {
      shared {
        if (user.exists()) {
          user.username = userName
        }
      }
    }
  }
}
