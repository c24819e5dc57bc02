/*
 * Thrown for an unusable base URL or an undecodable body containing Not Found.
 */
package com.draretor.driver.common.jvm.data.network

class SiteNotFound : ExtraErrorException()
