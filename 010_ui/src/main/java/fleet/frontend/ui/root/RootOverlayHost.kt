/*
 * Declares a singleton key that identifies the root overlay host.
 */
package fleet.frontend.ui.root

import noria.ui.core.OverlayHostKey

private object RootOverlayHost : OverlayHostKey
