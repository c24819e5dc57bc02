/*
 * Order plus its approval state, where null hides the checkbox, and its item expansion flag.
 */
package com.draretor.approveorders

import com.draretor.model.Order

data class OrderWithApproval(
    val order: Order,
    val approved: Boolean?,
    val itemsExpanded: Boolean
)
