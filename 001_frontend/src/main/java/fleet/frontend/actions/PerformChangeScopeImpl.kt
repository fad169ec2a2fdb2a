/*
 * Merges a lookup scope and a change scope into one PerformChangeScope by delegating each
 * interface.
 */
package fleet.frontend.actions

import com.jetbrains.rhizomedb.ChangeScope

import noria.model.LookupScope

internal data class PerformChangeScopeImpl(val lookupScope: LookupScope, val changeScope: ChangeScope) : PerformChangeScope, LookupScope by lookupScope, ChangeScope by changeScope
