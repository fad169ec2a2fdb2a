/*
 * Looks up a language's popup specifics among the contributed holder entities, and lets plugins
 * contribute holders for a set of languages or for a single one.
 */
@file:JvmName("CompletionPopupSpecificsKt")

package fleet.frontend.code.completion

import com.jetbrains.rhizomedb.byEntityType

import fleet.api.workspace.document.LanguageId
import fleet.kernel.plugins.ContributionPoint
import fleet.kernel.plugins.ContributionScope

/**
 * Takes the first holder, in query order, whose language set contains the id. A null id or an
 * unregistered language falls back to DefaultCompletionPopupSpecifics.Instance.
 */
fun completionPopupSpecificsForLanguage(languageId: LanguageId?): CompletionPopupSpecifics {
  return (byEntityType(CompletionPopupSpecificsHolder::class).firstOrNull { holder -> languageId in holder.applicableLanguages }?.popupSpecifis ?: DefaultCompletionPopupSpecifics.Instance)
}

@ContributionPoint
fun ContributionScope.installCompletionPopupSpecifics(languages: Set<LanguageId>, specifics: CompletionPopupSpecifics) {
  new(CompletionPopupSpecificsHolder::class) {
    applicableLanguages = languages
    popupSpecifis = specifics
  }
}

/**
 * Wraps the single id in a one-element set.
 */
@ContributionPoint
fun ContributionScope.installCompletionPopupSpecifics(languageId: LanguageId, specifics: CompletionPopupSpecifics) = installCompletionPopupSpecifics(setOf(languageId), specifics)
