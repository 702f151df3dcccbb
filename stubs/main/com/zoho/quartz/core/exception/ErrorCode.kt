// A plain stand-in for the screen-recording SDK's error codes, which no registry serves: the one
// code the feedback screen reports when an upload gives no other.
package com.zoho.quartz.core.exception

enum class ErrorCode {
    UNKNOWN_ERROR
}
