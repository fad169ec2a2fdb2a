/*
 * Singleton marker key identifying the overlay host used by run UI.
 */
package fleet.frontend.run.impl

import noria.ui.core.OverlayHostKey

internal object RunOverlayHostKey : OverlayHostKey
