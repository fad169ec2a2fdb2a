// Stand-in for the host's schema documentation: paths into the settings documentation and the providers that map a caret place to them.
package fleet.schema.frontend.documentation

import fleet.api.FileAddress
import fleet.schema.frontend.NodeDescription

/** A path in the documentation tree, e.g. runConfigurations / * / workingDir. */
data class SchemaDocumentationPath(val segments: List<String>) {
  fun child(segment: CharSequence): SchemaDocumentationPath = SchemaDocumentationPath(segments + segment.toString())

  fun child(path: SchemaDocumentationPath): SchemaDocumentationPath = SchemaDocumentationPath(segments + path.segments)

  override fun toString(): String = segments.joinToString("/")

  companion object {
    val EMPTY: SchemaDocumentationPath = SchemaDocumentationPath(emptyList())

    fun root(name: String): SchemaDocumentationPath = SchemaDocumentationPath(listOf(name))
  }
}

/** Maps a place in the files it accepts to documentation paths, most specific first. */
interface SchemaDocumentationProvider {
  fun isAcceptableFor(fileAddress: FileAddress): Boolean

  fun collectDocumentationPaths(key: CharSequence, description: NodeDescription?): List<SchemaDocumentationPath>
}
