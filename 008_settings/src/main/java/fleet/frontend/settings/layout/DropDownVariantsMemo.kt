/*
 * Supplies drop-down choices: a schema's variants sorted by their string form and cast to its
 * value type.
 */
package fleet.frontend.settings.layout

import fleet.schema.common.ExactValueSchema
import noria.NoriaContext

internal class DropDownVariantsMemo(private val schema: ExactValueSchema<*>) : (NoriaContext) -> List<Any?> {
  override operator fun invoke(memo: NoriaContext): List<Any?> {
    // This is text order, not value order: variants 2, 10 and 9 come out as 10, 2, 9.
    return schema.variants.toList().sortedBy { it.toString() }
  }
}

/** The choices of a drop-down setting, sorted by their text. */
@Suppress("UNCHECKED_CAST")
internal fun <T> NoriaContext.dropDownOptions(schema: ExactValueSchema<T>): List<T> = DropDownVariantsMemo(schema)(this) as List<T>
