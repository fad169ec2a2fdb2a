/*
 * Offers the single Run configurations template only for files that isRunConfig accepts, and fills
 * it with JSON text that runJsonTemplate builds for the target address.
 */
package fleet.frontend.run.impl.config

import fleet.api.FileAddress
import fleet.frontend.run.impl.isRunConfig
import fleet.frontend.template.FileTemplate
import fleet.frontend.template.FileTemplateProvider
import noria.model.ActionContext

object RunConfigFileTemplateProvider : FileTemplateProvider {
  
  override fun templates(fileAddress: FileAddress?): List<FileTemplate> {
    // A null address, like any file that is not a run config, gets an empty list.
    return if (fileAddress != null && isRunConfig(fileAddress)) {
      listOf(RunConfigurations)
    } else emptyList()
  }

  object RunConfigurations : FileTemplate {
    override val name: String
      get() = "Run configurations"

    override suspend fun apply(
      actionContext: ActionContext,
      name: String,
      fileAddress: FileAddress?
    ): FileTemplate.Result {
      return FileTemplate.Result.fromString(runJsonTemplate(fileAddress))
    }
  }
}
