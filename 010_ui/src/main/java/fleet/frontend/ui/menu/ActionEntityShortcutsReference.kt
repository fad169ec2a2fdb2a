/*
 * Exposes ActionEntity's shortcuts property as a reusable property reference.
 */
package fleet.frontend.ui.menu

import fleet.frontend.actions.ActionEntity

internal val ActionEntityShortcutsReference =
  (ActionEntity::shortcuts)
