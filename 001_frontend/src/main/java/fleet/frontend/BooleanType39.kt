package fleet.frontend

import kotlin.reflect.KType
import kotlin.reflect.typeOf

/**
 * Provides the KType for type Boolean
 */
public object BooleanType39 : Function0<KType> {
  /**
   * Non-nullable Boolean; a nullable setting would need a Boolean? type.
   */
  override operator fun invoke(): KType = typeOf<Boolean>()
}
