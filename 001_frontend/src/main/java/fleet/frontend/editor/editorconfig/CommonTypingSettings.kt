package fleet.frontend.editor.editorconfig

/**
 * Names of the typing settings that typing assists test (TypingSettings.readSettings: the
 * editorconfig key of that name).
 */
object CommonTypingSettingsKeys {
  /** Whether typing a quote also types its closing pair (the key the quote typing handler reads too). */
  const val autoCloseQuotes: String = "ij_autoinsert_pair_quote"

  /** Whether typing a quote over a selection wraps the selection in quotes. */
  const val embrace: String = "ij_embrace_selection_in_quotes"
}

/** Values of the settings in [CommonTypingSettingsKeys]. */
object CommonTypingSettingsValues {
  const val yes: String = "true"
}
