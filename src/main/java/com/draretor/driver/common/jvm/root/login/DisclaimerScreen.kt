/*
 * Stateless singleton used as a screen value; it carries no fields.
 */
package com.draretor.driver.common.jvm.root.login

object DisclaimerScreen
