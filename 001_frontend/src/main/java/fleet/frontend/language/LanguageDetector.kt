/*
 * Single-method detector that maps a document entity to its language, or null.
 */
package fleet.frontend.language

import fleet.common.document.DocumentEntity

fun interface LanguageDetector {
  fun detectLanguage(document: DocumentEntity): DetectedLanguage?
}
