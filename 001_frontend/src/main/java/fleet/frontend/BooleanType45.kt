package fleet.frontend

import kotlin.reflect.KType
import kotlin.reflect.typeOf

/**
 * Provides the KType for type Boolean
 */
public object BooleanType45 : Function0<KType> {
  /**
   * Same KType as the other Boolean providers, but a separate object.
   */
  override operator fun invoke(): KType = typeOf<Boolean>()
}
