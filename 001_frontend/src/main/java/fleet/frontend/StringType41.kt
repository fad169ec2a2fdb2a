package fleet.frontend

import kotlin.reflect.KType
import kotlin.reflect.typeOf

/**
 * Provides the KType for type String
 */
public object StringType41 : Function0<KType> {
  /**
   * Non-nullable String; a nullable setting would need a String? type.
   */
  override operator fun invoke(): KType = typeOf<String>()
}
