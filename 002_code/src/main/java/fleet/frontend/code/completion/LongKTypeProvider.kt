/*
 * Provides a lambda that builds the reified KType for Long on each call.
 */
package fleet.frontend.code.completion

import kotlin.reflect.typeOf

val longKType = { typeOf<Long>() }
