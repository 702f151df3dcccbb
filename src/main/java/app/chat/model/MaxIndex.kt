/*
 * Wraps a nullable maximum index; toString prints null when absent.
 */
package app.chat.model

data class MaxIndex(
  val max: Long?
){
  override fun toString(): String {
    return """
    |GetMaxIndex [
    |  MAX: $max
    |]
    """.trimMargin()

  }
}
