package fleet.frontend.code.formatter.impl

import fleet.api.workspace.document.LanguageId

/**
 * Whether a formatter whose document matcher is [documentMatcher] serves every one of
 * [requiredLanguages]. A formatter with no matcher serves all of them; otherwise the matcher names a
 * settings context, and each required language needs a media type definition of that context.
 * Reads the thread-bound database, like [LookupSettingsContexts].
 */
internal fun supportsContexts(documentMatcher: String?, requiredLanguages: List<LanguageId>): Boolean {
  if (documentMatcher == null) return true
  val languages = LookupSettingsContexts(documentMatcher).mapNotNullTo(HashSet()) { it.languageId }
  return requiredLanguages.all { it in languages }
}
