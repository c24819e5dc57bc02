/*
 * Output events of the preferences flow; its only event asks to go back.
 */
package com.draretor.driver.common.jvm.root.preferences

sealed class PreferencesOutput {
    object GoBack : PreferencesOutput()
}
