// Stand-in for the host's dialog focus policy: whether a dialog takes focus and blocks the rest.
package fleet.compose.foundation.layout

enum class DialogFocusPolicy { MODAL, NON_MODAL, NON_FOCUSABLE }
