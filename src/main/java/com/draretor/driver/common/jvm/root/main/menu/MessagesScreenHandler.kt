/*
 * Function object that wraps each MessagesOutput value in MenuAction.HandleMessagesOutput, so it
 * can serve as the mapper from that output to a menu action.
 */
package com.draretor.driver.common.jvm.root.main.menu

import com.draretor.driver.common.jvm.root.main.menu.messages.MessagesOutput
import com.squareup.workflow1.WorkflowAction

internal object MessagesScreenHandler : (MessagesOutput) -> WorkflowAction<MenuProps, Nothing, MenuOutput> {
    override fun invoke(it: MessagesOutput) = MenuAction.HandleMessagesOutput(it)
}
