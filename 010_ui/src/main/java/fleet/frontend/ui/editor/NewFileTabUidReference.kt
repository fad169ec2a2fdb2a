/*
 * A mutable property reference to a new-file tab's uid, which reads and writes it by casting the
 * untyped receiver and value.
 */
package fleet.frontend.ui.editor

import fleet.frontend.editor.NewFileTabEntity
import fleet.util.UID
import kotlin.jvm.internal.MutablePropertyReference1Impl

private object NewFileTabUidReference : MutablePropertyReference1Impl(NewFileTabEntity::class.java, "uid", "getUid()Lfleet/util/UID;", 0) {
  override fun get(`receiver`: Any?): Any? {
    return (`receiver` as NewFileTabEntity).uid
  }

  override fun set(`receiver`: Any?, `value`: Any?) {
    (`receiver` as NewFileTabEntity).uid = value as UID
  }
}
