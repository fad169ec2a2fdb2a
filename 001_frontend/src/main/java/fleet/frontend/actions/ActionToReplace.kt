/*
 * Holds a callable reference to ActionEntity's action member, module-internal.
 */
package fleet.frontend.actions

internal val actionToReplace = ActionEntity::action
