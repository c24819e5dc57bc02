// Stand-in for Groupie (com.xwray:groupie, not served by Maven Central): only the members this project calls.
package com.xwray.groupie

/**
 * Called once [GroupieAdapter.updateAsync] has handed the new items to the adapter.
 */
fun interface OnAsyncUpdateListener {
    fun onUpdateComplete()
}
