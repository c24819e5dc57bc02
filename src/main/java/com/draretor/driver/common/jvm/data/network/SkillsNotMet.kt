/*
 * Thrown when the driver does not meet all required skills.
 */
package com.draretor.driver.common.jvm.data.network

class SkillsNotMet : ExtraErrorException()
