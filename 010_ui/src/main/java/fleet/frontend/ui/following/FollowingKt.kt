/*
 * Shares per-user UI state as JSON so one client can mirror another's. The publishing side
 * (onFollowed) computes and serializes a value only while hasFollowers() is true, and writes it
 * into a shared FollowingSharedState entity keyed by path id and user. The reading side
 * (onFollowingImpl) finds the followed user's entity at the same path id, decodes it and passes it
 * to a callback. Both sides match entities with lookupFollowingState.
 */
package fleet.frontend.ui.following

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf

import com.jetbrains.rhizomedb.DbContext
import com.jetbrains.rhizomedb.impl.lookupImpl

import fleet.common.user.UserEntity
import fleet.frontend.localPluginScope
import fleet.frontend.following.followedUser
import fleet.frontend.following.hasFollowers
import fleet.frontend.user.currentUser
import fleet.kernel.shared
import fleet.util.serialization.defaultJson

import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.JsonElement

import noria.NoriaContext
import noria.memo
import noria.sideEffect

internal val LocalFollowingPathData: ProvidableCompositionLocal<FollowingPath?> =
  compositionLocalOf { null }

/**
 * Finds entities by path through the thread-bound database context, then keeps the first whose
 * followed user matches; null when none match.
 */
internal fun lookupFollowingState(path: String, user: UserEntity): FollowingSharedState? =
  DbContext.threadBound.impl.lookupImpl(FollowingSharedState::followingPath, path, FollowingSharedState::class)
    .firstOrNull { it.followed == user }

@Composable
fun NoriaContext.withFollowingRoot(key: FollowingKey<*>, body: NoriaContext.() -> Unit) {
  // A root path has no parent, so its id is just key.name.
  CompositionLocalProvider(
    LocalFollowingPathData provides FollowingPath(key.name, null)
  ) {
    body()
  }
}

@Composable
inline fun <reified T> NoriaContext.onFollowed(
  key: FollowingKey<T>,
  kserializer: KSerializer<T>,
  crossinline computeState: NoriaContext.() -> T
) {
  if (hasFollowers()) {
    val t = computeState()
    onFollowedImpl(key, { it: T ->
      defaultJson.encodeToJsonElement(kserializer, it)
    }, t)
  }
}

@Composable
fun <T> NoriaContext.onFollowedImpl(
  key: FollowingKey<T>,
  serializer: (T) -> JsonElement,
  t: T
) {
  memo(key, serializer, t) {
    val pluginScope = localPluginScope.current
    val path = with(key) {
      toPath()
    }.toId()
    val currentUser = currentUser()
    val newState = serializer(t)
    val oldState = lookupFollowingState(path, currentUser)
    // Skips the asynchronous write when the stored JSON already equals the new value.
    if (oldState?.state != newState) {
      sideEffect {
        pluginScope.changeAsync {
          shared {
            // Re-reads inside the shared transaction, so an entity created since the earlier
            // lookup is updated rather than duplicated.
            val state = lookupFollowingState(path, currentUser)
            if (state != null) {
              state.state = newState
            }
            else {
              new(FollowingSharedState::class) {
                followingPath = path
                followed = currentUser
                this.state = newState
              }
            }
          }
        }
      }
    }
  }
}

@Composable
inline fun <reified T, reified U> NoriaContext.onFollowing(
  key: FollowingKey<T>,
  kserializer: KSerializer<T>,
  crossinline follow: NoriaContext.(T) -> U
): U? {
  return onFollowingImpl(key, { it: JsonElement ->
    defaultJson.decodeFromJsonElement(kserializer, it)
  }, { it: T ->
    follow(it)
  })
}

@Composable
fun <T, U> NoriaContext.onFollowingImpl(
  key: FollowingKey<T>,
  deserializer: (JsonElement) -> T,
  follow: NoriaContext.(T) -> U
): U? {
  // Yields null when no user is followed or that user has stored nothing at this path.
  return followedUser()?.let { followedUser ->
    val path = with(key) {
      toPath()
    }.toId()
    lookupFollowingState(path, followedUser)?.state?.let { state ->
      val t = deserializer(state)
      // Reruns follow only when the callback or the decoded value changes.
      memo(follow, t) {
        follow(t)
      }
    }
  }
}
