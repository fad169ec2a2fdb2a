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
  override fun toString(): String = "$type/$subtype"
}
