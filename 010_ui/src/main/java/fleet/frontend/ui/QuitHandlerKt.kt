/*
 * Registers close interceptors as database entities tagged with a close type and a priority, and
 * reads back the interceptors for one type in the order they should run.
 */
@file:JvmName("QuitHandlerKt")

package fleet.frontend.ui

import com.jetbrains.rhizomedb.DbContext
import com.jetbrains.rhizomedb.impl.lookupImpl

import fleet.kernel.plugins.ContributionScope

internal fun ContributionScope.closeApplicationInterceptor(priority: Int = 0, interceptor: CloseInterceptor) {
  new(CloseInterceptorEntity::class) {
    this.type = CloseType.APPLICATION
    this.priority = priority
    this.interceptor = interceptor
  }
}

internal fun ContributionScope.closeWorkspaceInterceptor(priority: Int = 0, interceptor: CloseInterceptor) {
  new(CloseInterceptorEntity::class) {
    this.type = CloseType.WORKSPACE
    this.priority = priority
    this.interceptor = interceptor
  }
}

/**
 * Higher priority runs first, so priorities 5, 0 and -3 run in that order; sortedByDescending is
 * stable, so equal priorities keep their lookup order.
 */
internal fun sortedInterceptors(closeType: CloseType): List<CloseInterceptor> =
  lookupImpl(DbContext.threadBound.impl, CloseInterceptorEntity::type, closeType, CloseInterceptorEntity::class)
    .sortedByDescending { it.priority }
    .map { it.interceptor }
