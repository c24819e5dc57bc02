/*
 * Thrown for either of two exact DVIR-incomplete route-start server messages.
 */
package com.draretor.driver.common.jvm.data.network

class MustCompleteDvir : ExtraErrorException()
