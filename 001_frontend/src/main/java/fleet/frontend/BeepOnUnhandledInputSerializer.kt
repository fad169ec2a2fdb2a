/*
 * Returns UnhandledInputBeepConfiguration's own serializer, used for reading and writing the beep
 * setting.
 */
package fleet.frontend

import kotlinx.serialization.KSerializer

internal object BeepOnUnhandledInputSerializer : () -> KSerializer<UnhandledInputBeepConfiguration> {
    override fun invoke() = UnhandledInputBeepConfiguration.serializer()
}
