// Stand-in for the host's fleet.api.workspace.document.LanguageId and MediaType: the language of a document,
// and the media type of a file ("text/java").
package fleet.api.workspace.document

import kotlinx.serialization.Serializable

@Serializable
data class LanguageId(val id: String) {
  val name: String get() = id
  override fun toString(): String = id
}

@Serializable
data class MediaType(val type: String, val subtype: String) {
  val subType: String get() = subtype

  /** The media type whose syntax this one uses: itself, as no media type here borrows another's syntax. */
  val syntaxMediaType: MediaType get() = this

  /** The name shown for the media type: its subtype, capitalized ("text/java" is "Java"). */
  fun presentation(): String = subtype.replaceFirstChar { it.uppercase() }

  override fun toString(): String = "$type/$subtype"
}
