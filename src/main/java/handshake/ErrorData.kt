/*
 * Holds a handshake status and an optional exception, and both can be replaced through setters
 * after the object is built.
 */
package handshake

import app.secure.HandshakeStatus

data class ErrorData (
  private var error: HandshakeStatus,
  private var exception: Exception? = null
){
  
  fun getErrorType():HandshakeStatus {
    return error
  }
  
  fun setErrorType(error: HandshakeStatus) { this.error = error }
  
  fun getThrowable():Exception? { return exception}
  
  fun setThrowable(exception: Exception?) { this.exception = exception }
}
