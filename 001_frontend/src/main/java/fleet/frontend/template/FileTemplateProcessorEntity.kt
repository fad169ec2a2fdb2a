/*
 * Database entity holding one registered file template processor.
 */
package fleet.frontend.template

import com.jetbrains.rhizomedb.LegacyEntity

internal interface FileTemplateProcessorEntity : LegacyEntity {
  var processor: FileTemplateProcessor
}
