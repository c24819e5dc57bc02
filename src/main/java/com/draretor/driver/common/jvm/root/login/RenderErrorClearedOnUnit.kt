/*
 * Maps a Unit result to the ErrorCleared login action and ignores the value itself.
 */
package com.draretor.driver.common.jvm.root.login

import com.squareup.workflow1.WorkflowAction

private object RenderErrorClearedOnUnit : (Unit) -> WorkflowAction<LoginProps, LoginState, LoginOutput> {
    override operator fun invoke(unit: Unit) = LoginAction.ErrorCleared
}
