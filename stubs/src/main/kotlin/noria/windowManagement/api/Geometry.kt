// Stand-in for the host's window-manager geometry: Point, Size, Rectangle (in window-manager units).
package noria.windowManagement.api

import kotlinx.serialization.Serializable

@Serializable
data class Point(val x: Float = 0f, val y: Float = 0f) {
  operator fun plus(other: Point): Point = Point(x + other.x, y + other.y)
  operator fun minus(other: Point): Point = Point(x - other.x, y - other.y)

  companion object {
    val ZERO: Point = Point(0f, 0f)
  }
}

@Serializable
data class Size(val width: Float = 0f, val height: Float = 0f) {
  companion object {
    val ZERO: Size = Size(0f, 0f)
  }
}

@Serializable
data class Rectangle(val position: Point = Point.ZERO, val size: Size = Size.ZERO) {
  val x: Float get() = position.x
  val y: Float get() = position.y
  val left: Float get() = x
  val top: Float get() = y
  val width: Float get() = size.width
  val height: Float get() = size.height
}
