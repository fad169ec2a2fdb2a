/*
 * Declares a private singleton overlay host key that adds no members of its own.
 */
package fleet.frontend.ui.components

import noria.ui.core.OverlayHostKey

private object ConfirmationProtectedFocusableOverlayHostKey: OverlayHostKey
