/*
 * Refers to the tags property of ActionEntity as a reusable getter.
 */
package fleet.frontend.ui.gotoPanel

import fleet.frontend.actions.ActionEntity

private val actionTags = ActionEntity::tags
