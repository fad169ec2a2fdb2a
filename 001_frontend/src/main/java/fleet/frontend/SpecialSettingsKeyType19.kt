/*
 * Supplies the reflected KeyCodesForShortcutsWithModifiers type for a special settings key.
 */
package fleet.frontend

import kotlin.reflect.KType
import kotlin.reflect.typeOf

internal object SpecialSettingsKeyType19 : () -> KType {
    override fun invoke(): KType {
        return typeOf<KeyCodesForShortcutsWithModifiers>()
    }
}
