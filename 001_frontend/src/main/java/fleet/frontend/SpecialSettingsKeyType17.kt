/*
 * Supplies the reflected String type for another special settings key.
 */
package fleet.frontend

import kotlin.reflect.KType
import kotlin.reflect.typeOf

internal object SpecialSettingsKeyType17 : () -> KType {
    override fun invoke(): KType {
        return typeOf<String>()
    }
}
