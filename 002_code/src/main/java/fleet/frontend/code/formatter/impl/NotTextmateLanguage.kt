/*
 * Predicate that returns false for language ids whose names begin with "textmate".
 */
package fleet.frontend.code.formatter.impl

import fleet.api.workspace.document.LanguageId

internal object NotTextmateLanguage : (LanguageId) -> Boolean by { !it.name.startsWith("textmate") }
