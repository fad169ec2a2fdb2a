package fleet.frontend.filetree.fsentry.internal

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * Mutable reference to FSEntry.key, kept as one shared object rather than a new reference per use.
 */
internal object ChildByNameKey : MutablePropertyReference1Impl(FSEntry::class.java, "key", "getKey()Lkotlin/Pair;", 0) {
  override fun get(receiver: Any?): Any? = (receiver as FSEntry).key

  override fun set(receiver: Any?, value: Any?) {
    // Pair is covariant, so Pair<Nothing, Nothing> fits whatever the key's type arguments are
    @Suppress("UNCHECKED_CAST")
    (receiver as FSEntry).key = value as Pair<Nothing, Nothing>
  }
}
