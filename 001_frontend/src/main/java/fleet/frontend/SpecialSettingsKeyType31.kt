/*
 * Returns the built-in kotlinx Boolean serializer for a special settings key, rather than a KType.
 */
package fleet.frontend

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer

internal object SpecialSettingsKeyType31 : () -> KSerializer<Boolean> {
    override fun invoke(): KSerializer<Boolean> {
        return Boolean.serializer()
    }
}
