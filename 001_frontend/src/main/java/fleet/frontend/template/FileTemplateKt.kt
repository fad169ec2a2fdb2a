/*
 * Registers per-language template providers and post-apply processors as database entities, then
 * reads them back. fileTemplates gathers every provider's templates for a language and appends the
 * AI template when the user is logged in to AI and no provider opts out. changeCurrentTemplate
 * swaps the whole document for a chosen result inside one undo group, sets the caret, then runs
 * all registered processors on the edited editor.
 */
package fleet.frontend.template

import andel.editor.replaceRange
import andel.editor.setCaretAtOffset
import andel.text.TextRange
import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.DbContext
import com.jetbrains.rhizomedb.byEntityType
import com.jetbrains.rhizomedb.impl.lookupImpl
import fleet.api.FileAddress
import fleet.api.workspace.document.LanguageId
import fleet.common.document.EditorEntity
import fleet.frontend.ai.aiIsLoggedIn
import fleet.frontend.editor.edit
import fleet.kernel.plugins.ContributionPoint
import fleet.kernel.plugins.ContributionScope

@ContributionPoint
fun ContributionScope.fileTemplates(languageId: LanguageId, provider: FileTemplateProvider) {
  new(FileTemplateEntity::class) {
    this.languageId = languageId
    this.provider = provider
  }
}

@ContributionPoint
fun ContributionScope.fileTemplatesProcessor(processor: FileTemplateProcessor) {
  new(FileTemplateProcessorEntity::class) {
    this.processor = processor
  }
}

fun fileTemplates(languageId: LanguageId?, fileAddress: FileAddress?): List<FileTemplate> {
  // A null language gives no templates, not even the AI one.
  if (languageId == null) return emptyList()
  val providers = lookupImpl(DbContext.threadBound.impl, FileTemplateEntity::languageId, languageId, FileTemplateEntity::class)
    .map { it.provider }
  // One provider with hideAiTemplate set hides the AI template for the whole language.
  val showAiTemplate = aiIsLoggedIn() && providers.none { it.hideAiTemplate }
  return buildList {
    providers.forEach { provider -> addAll(provider.templates(fileAddress)) }
    if (showAiTemplate) add(AiFileTemplate)
  }
}

fun ChangeScope.changeCurrentTemplate(
  editor: EditorEntity,
  result: FileTemplate.Result,
) {
  editor.edit(this@changeCurrentTemplate, FileTemplateUndoGroupKey()) {
    val (content, caret) = result
    document.replaceRange(TextRange(0, document.text.charsCount()), content)
    // A negative caret such as -1 is clamped to offset 0.
    setCaretAtOffset((maxOf(caret, 0L)))
    byEntityType(FileTemplateProcessorEntity::class).forEach {
      it.processor.process(this)
    }
  }
}
