package com.draretor.driver.common.jvm.data.domain.model

fun <A : Any> List<Queued<A>>.enqueue(action: A) =
    this + Queued(action, Queued.Status.Uploading, System.currentTimeMillis())

fun <A> List<Queued<A>>.removeUploadedOlderThan(minutes: Int) = filterNot {
    // Cutoff uses Int milliseconds, so minutes must stay below 35792; only Uploaded entries are
    // dropped.
    it.status is Queued.Status.Uploaded &&
            it.queuedAtMs < System.currentTimeMillis() - (minutes * 60 * 1000)
}
