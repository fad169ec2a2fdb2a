package fleet.frontend.ui.components

/** Where an action button shows its action's shortcut: in its tooltip, or inline next to its text. */
enum class ShortcutHintPosition {
  Tooltip,
  Inline,
}
