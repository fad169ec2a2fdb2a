/*
 * Returns the reflected KType for Boolean whenever this provider is invoked.
 */
package fleet.frontend.ui.gotoPanel

import kotlin.reflect.KType
import kotlin.reflect.typeOf

@OptIn(ExperimentalStdlibApi::class)
object BooleanSettingTypeProvider : () -> KType {
  override fun invoke(): KType = typeOf<Boolean>()
}
