/*
 * Holds a private property reference to TextSearchStateEntity's searchSession.
 */
package fleet.frontend.editor

private val changeIfActualState = TextSearchStateEntity::searchSession
