/*
 * Supplies a FormatterChoosingContext for one document: frontend and shared descriptor lists, each
 * kept only where both the document matcher and project root matcher accept the document, plus the
 * document's formatter name and smart-mode flag. Every property is a getter, so each read
 * recomputes from the current entities.
 */
package fleet.frontend.code.formatter.impl

import fleet.common.code.formatter.FormatterDescriptor
import fleet.common.code.formatter.SharedFormatterDescriptorHolder
import fleet.common.document.DocumentEntity
import fleet.frontend.code.formatter.api.FrontendFormatterHolderEntity
import fleet.frontend.code.formatter.api.fleetFormatterOnlySmartMode
import fleet.frontend.code.formatter.api.formatter

class FormatterChoosingByDocumentContext(val document: DocumentEntity): FormatterChoosingContext {

  override val localFormatters: List<FormatterDescriptor> get() = FrontendFormatterHolderEntity.all().asSequence()
    .map { it.descriptor }
    .filter { matchesDocument(it.documentMatcher, document) }
    .filter { matchesDocument(it.projectRootMatcher, document) }
    .toList()

  /**
   * Same two filters as localFormatters, applied to descriptors from the shared holders.
   */
  override val wsFormatters: List<FormatterDescriptor> get() = SharedFormatterDescriptorHolder.all().map { it.descriptor }.asSequence()
    .filter { matchesDocument(it.documentMatcher, document) }
    .filter { matchesDocument(it.projectRootMatcher, document) }
    .toList()

  override val formatterName: String? get() = document.formatter()

  override val fleetFormatterOnlySmartMode: Boolean get() = document.fleetFormatterOnlySmartMode()


}
