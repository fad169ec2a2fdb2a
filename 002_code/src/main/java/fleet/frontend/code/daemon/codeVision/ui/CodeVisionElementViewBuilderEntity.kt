/*
 * Database entity that pairs a class, marked unique, with the builder stored for it, both mutable.
 */
package fleet.frontend.code.daemon.codeVision.ui

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.Unique
import fleet.protocol.code.daemon.DaemonApi
import kotlin.reflect.KClass

interface CodeVisionElementViewBuilderEntity : LegacyEntity {
    @Unique
    var kClass: KClass<*>
    var builder: CodeVisionElementViewBuilder<DaemonApi.CodeVisionElementData>
}
