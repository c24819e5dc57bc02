package com.draretor.driver.common.jvm.root.login

import com.squareup.workflow1.WorkflowAction

/**
 * Passes the permission outcome through; false still yields RequestPermissionsFinished, not a
 * different action.
 */
private object LoginRenderModal7 : (Boolean) -> WorkflowAction<LoginProps, LoginState, LoginOutput> {
    override fun invoke(granted: Boolean) = LoginAction.RequestPermissionsFinished(granted)
}
