// Stand-in for the host's text attribute keys: names of text styles a theme resolves; a higher layer paints over a lower one.
package noria.model.components.editor

import kotlinx.serialization.Serializable

@Serializable
data class TextAttributesKey(val name: String, val layer: Int = 0) : MarkupData {
  override val priority: Int get() = layer

  override fun attributesKey(): TextAttributesKey = this

  override fun toString(): String = name
}
