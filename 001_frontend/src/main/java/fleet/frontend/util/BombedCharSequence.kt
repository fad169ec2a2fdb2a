package fleet.frontend.util

import andel.text.Text
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlin.coroutines.coroutineContext

/**
 * The chars of this text as a CharSequence that stops a long scan (a regex match among them) once
 * the calling coroutine is cancelled: a read after the cancellation throws CancellationException.
 */
suspend fun Text.bombedCharSequence(): CharSequence {
  val job = coroutineContext[Job]
  return BombedCharSequence(charSequence(), job)
}

private class BombedCharSequence(private val chars: CharSequence, private val job: Job?) : CharSequence {
  override val length: Int get() = chars.length

  override fun get(index: Int): Char {
    job?.ensureActive()
    return chars[index]
  }

  override fun subSequence(startIndex: Int, endIndex: Int): CharSequence =
    BombedCharSequence(chars.subSequence(startIndex, endIndex), job)

  override fun toString(): String = chars.toString()
}
