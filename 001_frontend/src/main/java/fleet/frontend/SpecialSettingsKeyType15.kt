/*
 * Supplies the reflected Int type for a special settings key.
 */
package fleet.frontend

import kotlin.reflect.KType
import kotlin.reflect.typeOf

internal object SpecialSettingsKeyType15 : () -> KType {
    override fun invoke(): KType {
        return typeOf<Int>()
    }
}
