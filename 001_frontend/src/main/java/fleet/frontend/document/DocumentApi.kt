/*
 * Stores plugin contributions as database entities and reads them back. Each contribution point
 * creates one entity per metadata contributor, language detector or shebang pattern. collectMeta
 * merges every contributor's metadata for a document, and detectLanguage tries the detectors in
 * priority order.
 */
package fleet.frontend.document

import andel.editor.DocumentMeta

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.byEntityType

import fleet.api.workspace.document.MediaType
import fleet.common.document.DocumentEntity
import fleet.frontend.language.DetectedLanguage
import fleet.frontend.language.LanguageDetector
import fleet.frontend.language.ShebangMediaTypeEntity
import fleet.kernel.plugins.ContributionPoint
import fleet.kernel.plugins.ContributionScope
import fleet.util.openmap.BoundedOpenMap
import fleet.util.openmap.merge

@ContributionPoint
public fun ContributionScope.documentMetaContributor(contributor: DocumentMetaContributor) {
  new(DocumentMetaContributorEntity::class) {
    this.contributor = contributor
  }
}

@ContributionPoint
public fun ContributionScope.languageDetector(priority: Int, detector: LanguageDetector) {
  new(LanguageDetectorEntity::class) {
    this.priority = priority
    this.detector = detector
  }
}

@ContributionPoint
public fun ContributionScope.shebangDetector(shebandNeedle: String, mediaType: MediaType) {
  new(ShebangMediaTypeEntity::class) {
    pattern = shebandNeedle
    this.mediaType = mediaType
  }
}

public fun DocumentEntity.collectMeta(): BoundedOpenMap<DocumentMeta, Any> {
  // Folds from an empty map, merging each contributor's map in the order byEntityType yields them,
  // so with no contributors the result is empty.
  return byEntityType(DocumentMetaContributorEntity::class).fold(BoundedOpenMap.empty()) { acc, c ->
    acc.merge(c.contributor.forDocument(this))
  }
}

public fun detectLanguage(document: DocumentEntity): DetectedLanguage? {
  // The lowest priority value runs first, the first non-null result wins, and null means no
  // detector matched.
  for (detector in byEntityType(LanguageDetectorEntity::class).sortedBy { it.priority }) {
    detector.detector.detectLanguage(document)?.also { return it }
  }
  return null
}
