/*
 * Database entity type that pairs a LanguageDetector with an Int priority.
 */
package fleet.frontend.document

import com.jetbrains.rhizomedb.LegacyEntity
import fleet.frontend.language.LanguageDetector

interface LanguageDetectorEntity : LegacyEntity {
  var priority: Int
  var detector: LanguageDetector
}
