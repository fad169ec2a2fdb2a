// Stand-in for the host's media types of the workspace (fleet.common.language): the file-name rules that tell the
// media type of a file, the definitions that tie a media type to a language, and detecting a file's media type.
package fleet.common.language

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.byEntityType
import fleet.api.FileAddress
import fleet.api.workspace.document.LanguageId
import fleet.api.workspace.document.MediaType
import fleet.common.HostEntityType
import fleet.kernel.plugins.ContributionScope
import kotlinx.serialization.Serializable

/** A rule on a file's name: its extension, its whole name, or its name without the extension. */
@Serializable
sealed class FileNameMatcher {
  abstract fun matches(fileName: String): Boolean

  @Serializable
  data class Extension(val extension: String) : FileNameMatcher() {
    override fun matches(fileName: String): Boolean = fileName.endsWith(".$extension", ignoreCase = true)
  }

  @Serializable
  data class Name(val fileName: String) : FileNameMatcher() {
    override fun matches(fileName: String): Boolean = fileName == this.fileName
  }

  @Serializable
  data class NameWithoutExtension(val nameWithoutExtension: String) : FileNameMatcher() {
    override fun matches(fileName: String): Boolean = fileName.substringBeforeLast('.') == nameWithoutExtension
  }
}

/** One file-name rule for a media type. */
interface MediaTypeFileNameDetectionSharedEntity : LegacyEntity {
  var mediaType: MediaType?
  var fileNameMatcher: FileNameMatcher
  var priority: Int

  /** The file-name rule as text: "*.kt", "Makefile", "Dockerfile.*". */
  val presentableText: String
    get() = when (val matcher = fileNameMatcher) {
      is FileNameMatcher.Extension -> "*.${matcher.extension}"
      is FileNameMatcher.Name -> matcher.fileName
      is FileNameMatcher.NameWithoutExtension -> "${matcher.nameWithoutExtension}.*"
    }

  companion object : HostEntityType<MediaTypeFileNameDetectionSharedEntity>(MediaTypeFileNameDetectionSharedEntity::class)
}

/** What a media type is: its language, its name, and the settings context it belongs to. */
interface MediaTypeDefinitionSharedEntity : LegacyEntity {
  var mediaType: MediaType
  var languageId: LanguageId?
  var displayName: String?
  var settingsContextKey: String?
  var internal: Boolean
  var priority: Int

  companion object : HostEntityType<MediaTypeDefinitionSharedEntity>(MediaTypeDefinitionSharedEntity::class)
}

val plainTextMediaType: MediaType = MediaType("text", "plain")

fun ContributionScope.registerMediaTypeDefinition(
  vararg fileNameMatchers: FileNameMatcher,
  mediaType: MediaType,
  languageId: LanguageId? = null,
  displayName: String? = null,
  settingsContextName: String? = null,
  internal: Boolean = false,
  priority: Int = 100,
) {
  new(MediaTypeDefinitionSharedEntity::class) {
    this.mediaType = mediaType
    this.languageId = languageId
    this.displayName = displayName
    this.settingsContextKey = settingsContextName
    this.internal = internal
    this.priority = priority
  }
  for (matcher in fileNameMatchers) {
    new(MediaTypeFileNameDetectionSharedEntity::class) {
      this.mediaType = mediaType
      this.fileNameMatcher = matcher
      this.priority = priority
    }
  }
}

/** The definitions of a media type. */
fun getDefinitions(mediaType: MediaType): List<MediaTypeDefinitionSharedEntity> =
  byEntityType(MediaTypeDefinitionSharedEntity::class).filter { it.mediaType == mediaType }.sortedByDescending { it.priority }

@JvmName("getDefinitionsOfMediaType")
fun MediaType.getDefinitions(): List<MediaTypeDefinitionSharedEntity> = getDefinitions(this)

/** The media types whose rules match the file name, the highest priority first. */
@Suppress("UNUSED_PARAMETER")
fun detectMediaType(file: String?, path: String?): List<MediaType> {
  val name = file ?: return emptyList()
  return byEntityType(MediaTypeFileNameDetectionSharedEntity::class)
    .filter { it.fileNameMatcher.matches(name) }
    .sortedByDescending { it.priority }
    .mapNotNull { it.mediaType }
    .distinct()
}

fun detectMediaType(fileAddress: FileAddress): List<MediaType> =
  detectMediaType(fileAddress.path.name, fileAddress.path.toString())

/** Every media type that is defined. */
fun lookupUniqueMediaTypes(): Set<MediaType> =
  byEntityType(MediaTypeDefinitionSharedEntity::class).mapTo(LinkedHashSet()) { it.mediaType }
