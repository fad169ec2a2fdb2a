/*
 * Predicate that holds a fixed list of required languages. For each descriptor it returns the
 * result of supportsContexts on that descriptor's document matcher and the list.
 */
package fleet.frontend.code.formatter.impl

import fleet.api.workspace.document.LanguageId
import fleet.common.code.formatter.FormatterDescriptor

internal class SupportsRequiredLanguages(
  private val requiredLanguages: List<LanguageId>
) : (FormatterDescriptor) -> Boolean {
  override fun invoke(descriptor: FormatterDescriptor): Boolean =
    supportsContexts(descriptor.documentMatcher, requiredLanguages)
}
