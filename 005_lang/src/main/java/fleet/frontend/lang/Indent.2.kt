package fleet.frontend.lang

import com.jetbrains.rhizomedb.DbContext
import com.jetbrains.rhizomedb.impl.lookupImpl

import fleet.api.workspace.document.LanguageId
import fleet.frontend.lang.indent.ASTIndenter
import fleet.frontend.lang.indent.langPeculiarities

/**
 * Returns the [Indenter] registered for [languageId], falling back to [ASTIndenter].
 * When [langPeculiarities] allow it, the registered indenter is combined with the [ASTIndenter] fallback.
 */
fun indenter(languageId: LanguageId?): Indenter {
  val defaultIndenter = ASTIndenter(languageId)
  // With no language there is nothing to look up, so only the AST indenter applies.
  if (languageId == null) {
    return defaultIndenter
  }

  // at most one indenter entity may be registered per language
  val languageIdProperty = IndenterEntity::languageId
  var single: Any? = null
  var found = false
  // Fails when several entities match instead of picking one, and names the property and value in
  // the message.
  for (element in lookupImpl(DbContext.threadBound.impl, languageIdProperty, languageId, IndenterEntity::class)) {
    if (found) {
      throw IllegalArgumentException(
        "Collection contains more than one matching element: $single, $element  searched prop $languageIdProperty and value $languageId")
    }
    single = element
    found = true
  }

  // With no matching entity, the AST indenter is used alone.
  val registeredIndenter = (single as IndenterEntity?)?.indenter ?: return defaultIndenter

  // The registered indenter is passed first; defaultIndenter is built even when it goes unused.
  return if (languageId.langPeculiarities().allowsASTIndenter()) {
    CompositeIndenter(registeredIndenter, defaultIndenter)
  } else {
    registeredIndenter
  }
}
