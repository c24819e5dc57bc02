/*
 * Screen state for naming a signer: toggleable localized signer names plus a text field for
 * entering a name manually.
 */
package com.draretor.driver.common.jvm.root.main.route.stop.task.collectname

import com.draretor.driver.common.jvm.platform.LocalizedString
import com.draretor.driver.common.jvm.workflow.Toggleable
import com.squareup.workflow1.ui.TextController

data class CollectNameScreen(
  val signers: List<Toggleable<LocalizedString>>,
  val manualName: TextController
)
