package fleet.frontend.code.formatter.api

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.byEntityType
import fleet.common.code.formatter.Formatter
import fleet.common.code.formatter.FormatterDescriptor

/**
 * A formatter that runs in the frontend, offered to the documents its [descriptor] matches.
 */
interface FrontendFormatterHolderEntity : LegacyEntity {
  var descriptor: FormatterDescriptor
  var formatter: Formatter

  companion object {
    fun all(): List<FrontendFormatterHolderEntity> = byEntityType(FrontendFormatterHolderEntity::class).toList()
  }
}
