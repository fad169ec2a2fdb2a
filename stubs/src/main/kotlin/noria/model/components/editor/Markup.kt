// Stand-in for the host's editor markup: what intervals of a document carry (a text style, a priority), hover kinds and editor settings keys.
package noria.model.components.editor

import fleet.util.EnumSet

/** The data of a markup interval: the text style it paints with; a higher priority paints over a lower one. */
interface MarkupData {
  val priority: Int get() = 0

  fun attributesKey(): TextAttributesKey? = null
}

/** Markup that comes from semantic highlighting. */
interface SemanticMarkup : MarkupData

/** What of an editor's markup reacts to hovering. */
enum class HoverableKind {
  HyperLink,
  Error,
  Documentation;

  companion object {
    fun set(vararg kinds: HoverableKind): EnumSet<HoverableKind> = EnumSet.of(*kinds)
  }
}

/** The domain of an editor's settings map. */
interface EditorSettingsDomain
