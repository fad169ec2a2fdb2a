/*
 * Mirrors the current user's tabs into shared tab entities that followers can see, and on the
 * follower side focuses the local tab matching the followed user's focused shared tab.
 * publishSharedLayoutWithTheSameUID watches whether the user has followers: while they do, it
 * turns the tabs of the given class into LayoutEntityData and creates or updates one
 * SharedTabEntity per uid and user; when they don't, it deletes those entities.
 * sharedLayoutFocusTracker runs as a registered worker and reacts to the followed user's focused
 * shared tab.
 */
package fleet.frontend.layout

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.byEntityType
import com.jetbrains.rhizomedb.lookup
import com.jetbrains.rhizomedb.lookupOne

import fleet.common.document.DocumentEntity
import fleet.common.document.EditorEntity
import fleet.common.user.UserEntity
import fleet.frontend.following.followedUser
import fleet.frontend.following.hasFollowers
import fleet.frontend.navigation.ViewEntity
import fleet.frontend.user.currentUser
import fleet.kernel.change
import fleet.kernel.queryAsFlow
import fleet.kernel.shared
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.worker
import fleet.kernel.rete.collect
import fleet.kernel.rete.query
import fleet.kernel.rete.queryNotNull

import kotlin.reflect.KClass

import kotlinx.coroutines.flow.collectLatest

// shared layout entities

fun lookupSharedTabEntity(uid: SharedLayoutId, user: UserEntity): SharedTabEntity? {
  // One uid can have a shared tab entity per user, so the uid lookup is narrowed to the given
  // user; the result is null if that user has none.
  return lookup(SharedTabEntity::sharedTabUid, uid).find { it.user == user }
}

val EditorEntity.sharedLayout: EditorSharedLayoutEntity?
  get() = lookupOne(EditorSharedLayoutEntity::editorEntity, this)

// publishes shared entities for the tabs of class c while the current user has followers, and removes them otherwise
suspend fun <T : LegacyEntity> publishSharedLayoutWithTheSameUID(c: KClass<T>) {
  val user = currentUser()
  // collectLatest cancels the running branch when follower status flips, so the publishing query
  // stops as soon as the last follower leaves.
  queryAsFlow { hasFollowers() }.collectLatest { hasFollowers ->
    if (hasFollowers.not()) {
      // Every tab with a shared uid is looked up, and its shared entity for this user is
      // removed.
      c.byEntityType().asSequence().mapNotNull {
        (it as? TabEntity) ?: (lookupOne(ViewEntity<*>::userEntity, it) as TabEntity?)
      }.mapNotNull { it.sharedUID() }.toList().forEach { delete(it, user) }
    }
    else {
      // The query re-emits whenever focus, visibility or preview state of the matched tabs
      // changes, and every emission rewrites all representatives.
      query {
        c.byEntityType().mapNotNull {
          (it as? TabEntity) ?: (lookupOne(ViewEntity<*>::userEntity, it) as TabEntity?)
        }.map {
          // In this branch a tab without a shared uid fails the requireNotNull, while the deletion
          // branch skips such tabs.
          LayoutEntityData(
            isFocused = it.isFocused,
            isVisible = it.isVisible,
            isInPreview = it.tabGroup?.preview == it,
            uid = requireNotNull(it.sharedUID()) { "$it of class $c must return non-null value from sharedUID()" }
          )
        }.toList()
      }.collect { representatives ->
        change {
          shared {
            for ((ixOrdinal, representative) in representatives.withIndex()) {
              val sharedEntity = lookupSharedTabEntity(representative.uid, user)
              if (sharedEntity == null) {
                // Only new entities receive uid and user; the update branch changes just the three
                // flags.
                new(SharedTabEntity::class, ixOrdinal) {
                  this.focused = representative.isFocused
                  this.visible = representative.isVisible
                  this.previewTab = representative.isInPreview
                  this.sharedTabUid = representative.uid
                  this.user = user
                }
              }
              else {
                sharedEntity.focused = representative.isFocused
                sharedEntity.visible = representative.isVisible
                sharedEntity.previewTab = representative.isInPreview
              }
            }
          }
        }
      }
    }
  }
}

// focuses the local tab whose shared uid matches the shared tab entity of the followed user
private suspend fun sharedLayoutFocusTracker() {
  // A null followed user ends this emission, and a change of followed user cancels the previous
  // tracker.
  queryAsFlow { followedUser() }.collectLatest { followedUser ->
    followedUser ?: return@collectLatest
    queryNotNull {
      SharedTabEntity::class.byEntityType().firstOrNull { it.user == followedUser && it.focused }
    }.collect { sharedTabEntity ->
      change {
        // Only the first tab with a matching uid is shown; with no match nothing happens.
        TabEntity::class.byEntityType().find { it.sharedUID() == sharedTabEntity.sharedTabUid }?.let {
          show(it, ShowOpts(window = lastFocusedWindow()))
        }
      }
    }
  }
}

fun ContributionScope.registerSharedLayoutWorkers() {
  worker(::sharedLayoutFocusTracker)
}

/**
 * Does nothing when this user has no shared entity for the uid.
 */
private suspend fun delete(uid: SharedLayoutId, user: UserEntity) {
  lookupSharedTabEntity(uid, user)?.let { sharedTabEntity ->
    change {
      shared {
        delete(sharedTabEntity)
      }
    }
  }
}

// editor layout entities

val DocumentEntity.sharedEditorLayouts: Set<EditorSharedLayoutEntity>
  get() = lookup(EditorSharedLayoutEntity::document, this)
