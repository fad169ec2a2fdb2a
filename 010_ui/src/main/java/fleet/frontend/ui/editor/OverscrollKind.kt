package fleet.frontend.ui.editor

/** How far the editor scrolls past its last line; stored in the settings under the constant's name. */
enum class OverscrollKind {
  None,
  Fixed,
  Half,
  Full,
}
