package fleet.frontend.template

import fleet.api.FileAddress

/**
 * Template providers can provide a collection of new file templates.
 */
fun interface FileTemplateProvider {
  /**
   * Provide file templates for [fileAddress].
   */
  fun templates(fileAddress: FileAddress?): List<FileTemplate>

  /**
   * If `true`, the AI template is not added to the list of file templates.
   */
  val hideAiTemplate: Boolean get() = false
}
