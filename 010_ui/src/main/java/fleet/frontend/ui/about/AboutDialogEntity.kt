/*
 * Marker type for the About dialog, adding nothing to DialogEntity.
 */
package fleet.frontend.ui.about

import fleet.frontend.layout.DialogEntity

interface AboutDialogEntity : DialogEntity
