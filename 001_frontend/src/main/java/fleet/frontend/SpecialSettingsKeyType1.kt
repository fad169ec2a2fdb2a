/*
 * Supplies the reflected String type for a special settings key.
 */
package fleet.frontend

import kotlin.reflect.KType
import kotlin.reflect.typeOf

internal object SpecialSettingsKeyType1 : () -> KType {
    override fun invoke(): KType {
        return typeOf<String>()
    }
}
