/*
 * Flag stored per action row; true marks it for ActionDatabase.deleteRouteActions.
 */
package com.database;

public enum ActionType {

	ON_SYNC_DELETE(true), PRESERVE_ON_SYNC(false);
	boolean onSyncDelete;

	ActionType(boolean onSyncDelete) {
		this.onSyncDelete = onSyncDelete;
	}

}
