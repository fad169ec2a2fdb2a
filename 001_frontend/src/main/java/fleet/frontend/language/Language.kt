/*
 * Works out a document's language from its file name and path and carries it in document meta. The
 * registered detectors feed a file address or a suggested name to languageByFileName; the meta
 * contributor stores the entity's languageId under LanguageIdDocumentMetaKey, where
 * MutableDocument.languageId reads it back.
 */
package fleet.frontend.language

import andel.editor.MutableDocument

import com.jetbrains.rhizomedb.entities

import fleet.api.FileAddress
import fleet.api.getName
import fleet.api.workspace.document.LanguageId
import fleet.common.document.documentFileEntity
import fleet.common.document.languageId
import fleet.common.document.location
import fleet.common.document.extensions.SuggestedDocumentNameEntity
import fleet.common.language.detectMediaType
import fleet.common.language.getDefinitions
import fleet.frontend.document.documentMetaContributor
import fleet.frontend.document.languageDetector
import fleet.kernel.plugins.ContributionScope
import fleet.util.openmap.MutableBoundedOpenMap

import kotlinx.collections.immutable.persistentHashMapOf

/**
 * A null address passes null for both name and path; the path segments are joined with
 * joinToString's default comma separator.
 */
fun languageByFileName(file: FileAddress?): DetectedLanguage? {
  return languageByFileName(
    file = file?.getName(),
    path = file?.path?.joinToString()
  )
}

fun languageByFileName(file: String?, path: String?): DetectedLanguage? {
  val mediaTypes = detectMediaType(file, path)

  // The first media type that has any language definition wins, paired with that definition's id;
  // with no match at all the result is null.
  return mediaTypes.flatMap { mediaType ->
    getDefinitions(mediaType.syntaxMediaType).map { definition ->
      DetectedLanguage(mediaType = mediaType, languageId = definition.languageId)
    }
  }
    .firstOrNull()
}

val MutableDocument.languageId: LanguageId?
  get() = meta[LanguageIdDocumentMetaKey]

fun ContributionScope.languageDocumentMetaContributor() {
  this.languageDetector(0) { documentEntity ->
    val fileName = documentEntity.location?.fileAddress
                   ?: documentEntity.documentFileEntity?.fileAddress

    languageByFileName(fileName)
  }

  // Uses only the first suggested name entity of the document, with no path.
  this.languageDetector(10001) { documentEntity ->
    entities(SuggestedDocumentNameEntity.documentAttr, documentEntity).firstOrNull()?.let { documentFileNameEntity ->
      languageByFileName(documentFileNameEntity.filename, null)
    }
  }

  this.documentMetaContributor { documentEntity ->
    val map = MutableBoundedOpenMap.from(persistentHashMapOf())
    // Without a languageId the map stays empty, so the key is absent from the meta.
    documentEntity.languageId?.also { languageId ->
      map[LanguageIdDocumentMetaKey] = languageId
    }
    map.persistent()
  }
}
