/*
 * Shows the driver's current route as a stop count, an optional estimated length and a scrolling
 * list of stops, all read from DrareTorServer's shared state. setup() runs once inflation finishes
 * and can run again: the first call builds the stop-list adapter, and later calls refresh it in
 * place. A details button flips the server's show-all flag. detailsShown mirrors that flag, and
 * the button then rebinds the adapter so every row is drawn again under the new setting.
 */
package com.draretor.driver;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draretor.driver.common.android.stop.StopViewArrayAdapter;
import com.draretor.model.Route;
import com.draretor.model.Stop;

public class RouteView extends LinearLayout {

    private RecyclerView recyclerView;
    private StopViewArrayAdapter mAdapter;
    private Button detailsBtn;

    /**
     * Mirrors the server's show-all flag. setup() pushes this value back to the server, so a
     * redraw keeps whatever state the last toggle left.
     */
    private Boolean detailsShown = false;

    Context context;

    public RouteView(Context context){
        super(context);
    }

    public RouteView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Child views exist only after inflation finishes, so the findViewById calls in setup()
        // must wait until here.
        setup();
    }

    public void setup(){

        Route route = DrareTorServer.getRoute();

        DrareTorServer.setShowAll(detailsShown);

        // With no route nothing below runs, so the text views keep their layout values and the
        // details button gets no listener.
        if(route!=null) {

            Stop[] stops = route.getStops();

            TextView tvNumStops = (TextView)findViewById(R.id.numStops);
            tvNumStops.setText(Integer.toString(stops.length));

            TextView tvEstLength = (TextView)findViewById(R.id.estLength);
            // When ETAs are off, both the label and the value are hidden rather than left blank.
            if(DrareTorServer.getShowEtas()) {
                tvEstLength.setText( route.getEstLength());
            }else{
                ((TextView) findViewById(R.id.estLengthLabel)).setVisibility(View.GONE);
                tvEstLength.setVisibility(View.GONE);
            }

            // The first call creates the adapter and wires up the recycler view. Later calls reuse
            // that adapter and only swap in the new stops and the current-stop index.
            if(mAdapter==null) {
                // use a linear layout manager
                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context);

                recyclerView = (RecyclerView) findViewById(R.id.stop_recycler_view);
                mAdapter = new StopViewArrayAdapter(stops);
                mAdapter.setCurrentStopIndex(DrareTorServer.currentStopIndex());
                recyclerView.setLayoutManager(mLayoutManager);
                recyclerView.setAdapter(mAdapter);
            }else{
                mAdapter.updateStops(stops);
                mAdapter.setCurrentStopIndex(DrareTorServer.currentStopIndex());
                mAdapter.notifyDataSetChanged();

            }
            detailsBtn = (Button)findViewById(R.id.detailsBtn);
            detailsBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleDetails();
                }
            });
        }
    };

    private void toggleDetails(){

        // Negates the server's flag, not the local field, so the button always moves the list to
        // the opposite of what the server currently holds.
        detailsShown = !DrareTorServer.getShowAll();

        if(detailsShown) {
            detailsBtn.setText(R.string.hideDetails);
        }else{
            detailsBtn.setText(R.string.showDetails);
        }

        DrareTorServer.setShowAll(detailsShown);
        // Rebinding the same adapter and then notifying makes the list lay out and bind its rows
        // again under the new show-all flag.
        recyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }
}
