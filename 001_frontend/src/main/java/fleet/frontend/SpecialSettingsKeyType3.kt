/*
 * Supplies the reflected Float type for a special settings key.
 */
package fleet.frontend

import kotlin.reflect.KType
import kotlin.reflect.typeOf

internal object SpecialSettingsKeyType3 : () -> KType {
    override fun invoke(): KType {
        return typeOf<Float>()
    }
}
