/*
 * Lets typed navigation-parameter keys write into a persistent map builder, storing each value
 * serialized under the key's raw serialized key.
 */
package fleet.frontend.ui.gotoPanel

import fleet.frontend.navigation.NavigationParameters
import fleet.util.openmap.SerializableKey
import fleet.util.openmap.SerializableOpenMap
import fleet.util.openmap.SerializedKey
import fleet.util.openmap.SerializedValue

import kotlinx.collections.immutable.PersistentMap

internal class GotoFileNavigationMut(private val builder: PersistentMap.Builder<SerializedKey, SerializedValue>) :
    SerializableOpenMap.Mut<NavigationParameters> {
    override fun <T : Any> set(key: SerializableKey<T, in NavigationParameters>, t: T) {
        // Setting a key that is already present replaces its value, and the serializer comes from
        // the key itself.
        builder[key.key] = SerializedValue.fromDeserializedValue(t, key.serializer)
    }

    fun remove(key: SerializableKey<*, *>) {
        builder.remove(key.key)
    }
}
