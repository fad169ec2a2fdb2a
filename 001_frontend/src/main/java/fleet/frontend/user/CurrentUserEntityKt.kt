/*
 * Resolves the current user from the CurrentUserEntity singleton and tests host status via
 * HostUserEntity records referencing a user.
 */
package fleet.frontend.user

import com.jetbrains.rhizomedb.DbContext
import com.jetbrains.rhizomedb.Mut
import com.jetbrains.rhizomedb.byEntityType
import com.jetbrains.rhizomedb.singleton
import com.jetbrains.rhizomedb.impl.lookupImpl
import fleet.common.user.UserEntity

/**
 * Touches the current user entity when called from a mutable context.
 */
private fun CurrentUserEntity.checkNotSharedScope() = also {
  // In a Mut context, bumping probe turns each read into a write of this entity.
  if (DbContext.threadBound.impl is Mut) {
    ++probe
  }
}

fun currentUser(): UserEntity =
  singleton(CurrentUserEntity::class).checkNotSharedScope().user

/**
 * Null on zero or several CurrentUserEntity instances.
 */
fun currentUserOrNull(): UserEntity? =
  byEntityType(CurrentUserEntity::class).singleOrNull()?.checkNotSharedScope()?.user

fun currentUserIsHost(): Boolean = currentUserOrNull()?.isHost() ?: false

fun UserEntity.isHost(): Boolean =
  lookupImpl(DbContext.threadBound.impl, HostUserEntity::user, this, HostUserEntity::class).isNotEmpty()
