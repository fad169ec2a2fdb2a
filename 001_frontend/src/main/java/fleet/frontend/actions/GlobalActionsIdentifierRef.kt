/*
 * Singleton reference whose get, set and metadata forward to ActionEntity::identifier.
 */
package fleet.frontend.actions

import kotlin.reflect.KMutableProperty1

import noria.model.ActionId

internal object GlobalActionsIdentifierRef : KMutableProperty1<ActionEntity, ActionId> by ActionEntity::identifier
