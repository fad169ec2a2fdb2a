/*
 * Gets the single GitAccountManager entity, creating it the first time with globalUsers loaded
 * from local storage.
 */
package fleet.frontend.auth

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.byEntityType

import fleet.kernel.change

import java.util.LinkedHashMap

interface GitAccountManager : LegacyEntity {
  var globalUsers: Map<String, List<GitKnownUser>>

  companion object {
    private suspend fun initialize(): GitAccountManager {
      // Starts with an empty map when nothing was stored.
      val globalUsers: Map<String, List<GitKnownUser>> = loadKnownGitUsers() ?: LinkedHashMap()

      return change {
        new(GitAccountManager::class) {
          this.globalUsers = globalUsers
        }
      }
    }

    suspend fun instance(): GitAccountManager {
      // Reuses the first existing manager entity and creates one only when none exists.
      return byEntityType(GitAccountManager::class).firstOrNull() ?: initialize()
    }
  }
}
