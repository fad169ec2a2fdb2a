/*
 * Reads and writes a directory's fetchResult, with its type parameters erased to RpcResult<*, *>.
 */
package fleet.frontend.filetree.fsentry.internal

import fleet.api.RpcResult
import kotlin.reflect.KMutableProperty1

private object FetchResultAccessor {
  fun get(receiver: FSDirectory): RpcResult<*, *>? = receiver.fetchResult
  fun set(receiver: FSDirectory, value: RpcResult<*, *>?) {
    // The unchecked cast makes the property accept a wildcard-typed value.
    @Suppress("UNCHECKED_CAST")
    (FSDirectory::fetchResult as KMutableProperty1<FSDirectory, RpcResult<*, *>?>).set(receiver, value)
  }
}
