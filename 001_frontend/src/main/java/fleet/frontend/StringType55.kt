package fleet.frontend

import kotlin.reflect.KType
import kotlin.reflect.typeOf

/**
 * Provides the KType for type String
 */
public object StringType55 : Function0<KType> {
  /**
   * Same KType as the other String providers, but a separate object.
   */
  override operator fun invoke(): KType = typeOf<String>()
}
