/*
 * Tracks git accounts in two places: a local database entity per service hostname holding the
 * current username, and a global map on GitAccountManager from hostname to every username seen,
 * persisted as JSON in global local storage. upsertUser and removeUser change both inside one
 * change transaction. After the transaction ends, they write the whole map to storage, so the
 * stored JSON follows the committed map.
 */
package fleet.frontend.auth

import com.jetbrains.rhizomedb.entity

import fleet.dock.api.LocalStorage
import fleet.dock.api.LocalStorageKey
import fleet.dock.api.getString
import fleet.dock.api.putString
import fleet.frontend.core.frontendDbStorageKey
import fleet.kernel.Durable
import fleet.kernel.change

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

import kotlin.coroutines.coroutineContext

const val GITHUB_HOSTNAME = "github.com"

/**
 * Finds the GitServiceUser entity whose hostname attribute equals serviceName, or returns null if
 * there is none.
 */
fun GitAccountManager.getLocalServiceUser(serviceName: String): GitKnownUser? {
  val user = entity(GitServiceUser.serviceHostnameAttr, serviceName) ?: return null
  return GitKnownUser(user.gitUsername, user.serviceHostname)
}

fun GitAccountManager.getGlobalServiceUsers(serviceName: String): List<GitKnownUser> {
  // An unknown hostname gives an empty list, not null.
  return globalUsers[serviceName].orEmpty()
}

suspend fun GitAccountManager.upsertUser(serviceName: String, username: String): GitKnownUser {
  val user = GitKnownUser(username, serviceName)

  change {
    val localUser = entity(GitServiceUser.serviceHostnameAttr, serviceName)

    if (localUser == null) {
      GitServiceUser.new {
        it[GitServiceUser.gitUsernameAttr] = username
        it[GitServiceUser.serviceHostnameAttr] = serviceName
        it[Durable.storageKeyAttr] = frontendDbStorageKey
      }
    }
    else {
      localUser.gitUsername = username
    }

    val currentUsers = globalUsers[serviceName]

    if (currentUsers == null) {
      globalUsers = globalUsers + (serviceName to listOf(user))
    }
    else if (currentUsers.all { it.username != username }) {
      globalUsers = globalUsers + (serviceName to currentUsers + listOf(user))
    }
  }

  // Writes the full map for all hostnames, not just this service.
  storeKnownGitUsers(globalUsers)

  return user
}

suspend fun GitAccountManager.removeUser(serviceName: String): GitKnownUser? {
  var removedUser: GitKnownUser? = null

  change {
    val localUser = entity(GitServiceUser.serviceHostnameAttr, serviceName)

    if (localUser != null) {
      val currentUsers = globalUsers[serviceName]

      if (currentUsers != null) {
        // Drops every entry with the local username and keeps the others: [alice, bob] minus alice
        // gives [bob]. An emptied list stays under its key.
        globalUsers = globalUsers + (serviceName to currentUsers.filter { it.username != localUser.gitUsername })
      }

      removedUser =
        GitKnownUser(localUser.gitUsername, localUser.serviceHostname)

      delete(localUser)
    }

  }

  // Runs even when no local user existed, rewriting the unchanged map.
  storeKnownGitUsers(globalUsers)

  return removedUser
}

private val localStorageKey = LocalStorageKey("git.known_users", "0")

/**
 * Returns null when the coroutine context has no LocalStorage or nothing is stored under the key.
 */
internal suspend fun loadKnownGitUsers(): Map<String, List<GitKnownUser>>? {
  return coroutineContext[LocalStorage]?.global?.getString(localStorageKey)?.let { encodedUsers ->
    Json.decodeFromString(serializer, encodedUsers)
  }
}

private suspend fun storeKnownGitUsers(users: Map<String, List<GitKnownUser>>) {
  // Does nothing when the coroutine context has no LocalStorage.
  coroutineContext[LocalStorage]?.global?.putString(localStorageKey, Json.encodeToString(serializer, users))
}

private val serializer: KSerializer<Map<String, List<GitKnownUser>>> =
  MapSerializer(String.serializer(), ListSerializer(GitKnownUser.serializer()))
