/*
 * Performs a single password request against RouteApi. In check mode it emits the response
 * message; in set mode it sets the password and emits null. Factory holds the api, so callers
 * supply only the password and the mode.
 */
package com.draretor.driver.common.jvm.root.main.menu.datatrac

import com.draretor.driver.common.jvm.root.main.RouteApi
import com.draretor.driver.common.jvm.util.coFlowOf
import com.draretor.driver.common.jvm.workflow.SuccessFailureWorker
import com.squareup.workflow1.Worker
import kotlinx.coroutines.flow.Flow

class SubmitDatatracPasswordWorker(
    private val api: RouteApi,
    private val password: String,
    private val hasPassword: Boolean,
) : SuccessFailureWorker<String?>() {
    override fun runSafely(): Flow<String?> = coFlowOf {
        if (hasPassword) {
            // This message is the string that DatatracWorkflow opens as the custom tab address.
            api.checkDatatracPassword(password).message
        } else {
            api.setDatatracPassword(password)
            null
        }
    }

    /**
     * Two workers match only when both the password and the mode are equal. A re-render with the
     * same input keeps the running request, while a different password starts a new one.
     */
    override fun doesSameWorkAs(otherWorker: Worker<*>): Boolean {
        return (otherWorker as? SubmitDatatracPasswordWorker)?.let {
            it.password == password
                    && it.hasPassword == hasPassword
        } ?: false
    }

    class Factory(
        private val api: RouteApi
    ) {
        fun create(
            password: String,
            hasPassword: Boolean,
        ): SubmitDatatracPasswordWorker = SubmitDatatracPasswordWorker(
            api, password, hasPassword
        )

    }
}
