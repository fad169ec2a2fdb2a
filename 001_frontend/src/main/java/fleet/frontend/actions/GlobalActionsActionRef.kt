/*
 * Singleton reference delegating all KMutableProperty1 members to ActionEntity::action.
 */
package fleet.frontend.actions

import kotlin.reflect.KMutableProperty1

import noria.model.Action

internal object GlobalActionsActionRef: KMutableProperty1<ActionEntity, Action> by ActionEntity::action
