/*
 * Supplies the reflected Boolean type for another special settings key.
 */
package fleet.frontend

import kotlin.reflect.KType
import kotlin.reflect.typeOf

internal object SpecialSettingsKeyType21 : () -> KType {
    override fun invoke(): KType {
        return typeOf<Boolean>()
    }
}
