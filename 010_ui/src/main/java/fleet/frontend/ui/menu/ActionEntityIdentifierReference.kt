/*
 * Exposes ActionEntity's identifier property as a reusable property reference.
 */
package fleet.frontend.ui.menu

import fleet.frontend.actions.ActionEntity

internal val ActionEntityIdentifierReference =
  (ActionEntity::identifier)
