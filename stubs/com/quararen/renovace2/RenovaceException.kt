// Stand-in for the maker's network library (renovace2): the error of a request that the server refused.
package com.quararen.renovace2

class RenovaceException(private val code: Int, message: String?) : RuntimeException(message) {
    /** The server's error code. */
    fun a(): Int = code
}
