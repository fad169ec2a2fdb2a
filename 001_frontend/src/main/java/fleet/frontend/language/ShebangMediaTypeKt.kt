/*
 * Adds a language detector that checks a document's first line for a shebang and returns the first
 * stored pattern match that has a language definition.
 */
package fleet.frontend.language

import com.jetbrains.rhizomedb.byEntityType

import fleet.common.language.getDefinitions
import fleet.frontend.document.languageDetector
import fleet.kernel.plugins.ContributionScope

fun ContributionScope.shebangLanguageDetector() {
  languageDetector(priority = 1000) { document ->
    val text = document.text
    if (text.linesCount() > 0L) {
      val firstLine = text.line(0).asCharSequence()
      if (firstLine.startsWith("#!")) {
        // Matching starts at index 2, after the #!, so "#!/usr/bin/env python3" matches the
        // pattern python; a match without definitions yields nothing, and the next one is tried.
        byEntityType(ShebangMediaTypeEntity::class)
          .asSequence()
          .filter { shebangMediaType ->
            firstLine.indexOf(shebangMediaType.pattern, startIndex = 2) != -1
          }
          .flatMap { shebangMediaType ->
            val mediaType = shebangMediaType.mediaType
            getDefinitions(mediaType.syntaxMediaType)
              .map { def -> DetectedLanguage(mediaType, def.languageId) }
          }
          .firstOrNull()
      }
      else null
    }
    else null
  }
}
