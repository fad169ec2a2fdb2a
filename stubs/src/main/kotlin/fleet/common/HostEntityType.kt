// Stand-in for the host's generated implementations of the workspace entity interfaces (fleet.common.*): the
// dynamic implementation of fleet.common.run.StandInEntityType, which keeps each property as an attribute.
package fleet.common

import com.jetbrains.rhizomedb.Entity
import fleet.common.run.StandInEntityType
import kotlin.reflect.KClass

/** The companion of a workspace entity interface: makes its objects and declares its properties as attributes. */
open class HostEntityType<E : Entity>(kclass: KClass<E>) : StandInEntityType<E>(kclass)
