package com.draretor.driver.common.jvm.root.login

import com.draretor.driver.common.jvm.root.selectdealer.SelectDealerOutput
import com.squareup.workflow1.WorkflowAction

/**
 * Forwards whatever the dealer-selection child emits as SelectDealerFinished, without filtering.
 */
private object LoginRenderModal31 : (SelectDealerOutput) -> WorkflowAction<LoginProps, LoginState, LoginOutput> {
    override fun invoke(it: SelectDealerOutput) = LoginAction.SelectDealerFinished(it)
}
