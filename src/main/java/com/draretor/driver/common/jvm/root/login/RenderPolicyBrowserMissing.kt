/*
 * Action body that moves the login into a Waiting step that holds an Other error, recording that
 * no browser app could show the policy.
 */
package com.draretor.driver.common.jvm.root.login

import com.squareup.workflow1.WorkflowAction

private class RenderPolicyBrowserMissing(
    private val state: LoginState
) : (WorkflowAction<LoginProps, LoginState, LoginOutput>.Updater) -> Unit {
    override operator fun invoke(updater: WorkflowAction<LoginProps, LoginState, LoginOutput>.Updater) {
        // The new state is copied from the state captured at construction, not from updater.state,
        // and only step differs from it.
        updater.state = state.copy(
            step = LoginState.Step.Waiting(
                error = LoginState.Error.Other(Throwable("No Browser App Installed To View Policy"))
            )
        )
    }
}
