package com.draretor.buildroute;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.draretor.driver.R;

/**
 * Opens a contextual action bar on long press offering removal of the stop at the bound position.
 */
class ScanToBuildArrayLongPressListener implements View.OnLongClickListener {
    private ActionMode mActionMode;
    private final ScanToBuildArrayAdapter adapter;
    private final Integer position;

    public ScanToBuildArrayLongPressListener(ScanToBuildArrayAdapter scanToBuildArrayAdapter, final Integer position) {
        this.adapter = scanToBuildArrayAdapter;
        this.position = position;

    }

    @Override
    public boolean onLongClick(View v) {
        // Ignores further long presses while this listener's action mode is open.
        if (mActionMode != null) {
            return false;
        }

        // Start the CAB using the ActionMode.Callback defined below
        mActionMode = v.startActionMode(mActionModeCallback);
        v.setSelected(true);
        return true;
    }

    private final ActionMode.Callback mActionModeCallback = new ActionMode.Callback() {

        // Called when the action mode is created; startActionMode() was called
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // Inflate a menu resource providing context menu items
            MenuInflater inflater = mode.getMenuInflater();
            inflater.inflate(R.menu.scan_route_actions_menu, menu);
            return true;
        }

        // Called each time the action mode is shown. Always called after onCreateActionMode, but
        // may be called multiple times if the mode is invalidated.
        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false; // Return false if nothing is done
        }

        // Called when the user selects a contextual menu item
        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            // Finishing calls onDestroyActionMode, which re-enables long press.
            mode.finish();
            switch (item.getItemId()) {
                case R.id.srRemoveStop:
                    // Guards against a position beyond the current list.
                    if (position < adapter.getRouteActivity().getCustomerScanList().size()) {
                        // intValue() selects remove(int index); passing the Integer would call
                        // remove(Object) and search for an equal element instead.
                        adapter.getRouteActivity().getCustomerScanList().remove(position.intValue());
                        // Order: reload adapter, tell the activity, redraw, then persist the
                        // shortened list.
                        adapter.setStops(adapter.getRouteActivity().getCustomerScanList());
                        adapter.getRouteActivity().listUpdated();
                        adapter.notifyDataSetChanged();
                        adapter.getRouteActivity().saveValues();
                    }
                    return false;
                default:
                    return false;
            }
        }

        // Called when the user exits the action mode
        @Override
        public void onDestroyActionMode(ActionMode mode) {
            mActionMode = null;
        }
    };
}
