/*
 * Lets a contribution register a media type with an optional icon, and reads icons back for a
 * media type from the thread-bound database. Icons are stored as separate MediaTypeIconEntity
 * records keyed by media type. The rest of the definition is handed to
 * registerMediaTypeDefinition.
 */
package fleet.frontend.language

import com.jetbrains.rhizomedb.DbContext
import com.jetbrains.rhizomedb.impl.lookupImpl

import fleet.api.workspace.document.LanguageId
import fleet.api.workspace.document.MediaType
import fleet.common.language.FileNameMatcher
import fleet.common.language.registerMediaTypeDefinition
import fleet.kernel.plugins.ContributionPoint
import fleet.kernel.plugins.ContributionScope

import noria.model.ThemeKey

fun MediaType.icons(): List<ThemeKey<String>> {
  // Collects every icon entity whose mediaType equals this one, so a media type registered more
  // than once can have several icons.
  return DbContext.threadBound.impl.lookupImpl(MediaTypeIconEntity::mediaType, this, MediaTypeIconEntity::class)
    .map { it.icon }
}

@ContributionPoint
fun ContributionScope.registerMediaType(fileNameMatchers: Array<FileNameMatcher>,
                                        mediaType: MediaType,
                                        languageId: LanguageId? = null,
                                        icon: ThemeKey<String>? = null,
                                        displayName: String? = null,
                                        settingsContextName: String? = null,
                                        priority: Int = 100,
                                        internal: Boolean = false) {
  // With no icon, no icon entity is created, so icons() returns an empty list for that media type
  // unless another registration adds one.
  if (icon != null) {
    registerMediaTypeIcon(mediaType, icon)
  }
  registerMediaTypeDefinition(
    *fileNameMatchers,
    mediaType = mediaType,
    languageId = languageId,
    displayName = displayName,
    settingsContextName = settingsContextName,
    internal = internal,
    priority = priority
  )
}

@ContributionPoint
fun ContributionScope.registerMediaTypeIcon(mediaType: MediaType, icon: ThemeKey<String>) {
  new(MediaTypeIconEntity::class) {
    this.mediaType = mediaType
    this.icon = icon
  }
}
