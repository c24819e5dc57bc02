/*
 * Thrown when the server message contains 444, checked before all other messages.
 */
package com.draretor.driver.common.jvm.data.network

class IncorrectPassword : ExtraErrorException()
