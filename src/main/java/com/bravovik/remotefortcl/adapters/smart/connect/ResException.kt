/*
 * Declares an exception type that carries no message or cause.
 */
package com.bravovik.remotefortcl.adapters.smart.connect

class ResException : Exception()
