// Stand-in for the host's small editor enums: directions, selection expansion, line numbers and whitespace rendering, brace closing.
package noria.model.components.editor

import kotlinx.serialization.Serializable

enum class Direction {
  FORWARD,
  BACKWARD,
  UP,
  DOWN,
}

enum class ExpandSelectionMode {
  NONE,
  EXACT,
  WORD,
  LINE,
}

@Serializable
enum class RenderLineNumbers {
  On,
  Off,
  Relative,
}

@Serializable
enum class RenderWhitespace {
  None,
  Selection,
  Trailing,
  All,
}

/** Whether typing an opening symbol offers its closing pair. */
sealed interface SuggestClosing {
  data object None : SuggestClosing

  data class Visible(val symbol: String, val pairedSymbol: String) : SuggestClosing
}
