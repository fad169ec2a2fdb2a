package fleet.frontend.template

import fleet.common.document.getLocationFileAddress
import fleet.common.document.languageId

/** The templates offered for the chooser's document, by its language and location. */
val FileTemplateChooserEntity.fileTemplates: List<FileTemplate>
  get() = fileTemplates(document.languageId, getLocationFileAddress(document))
