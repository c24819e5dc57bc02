// Stand-in for ksprefs (com.cioccarellia:ksprefs, not served by Maven Central): only the members this project calls.
package com.cioccarellia.ksprefs.config.model

enum class CommitStrategy {
    APPLY,
    COMMIT,
}
