/*
 * Shows an array of stops as StopViewRelativeLayout rows, highlighting the current index and
 * flagging the first and last rows; the detail level follows the server's show-all setting.
 */
package com.draretor.driver.common.android.stop;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.draretor.driver.DrareTorServer;
import com.draretor.driver.R;
import com.draretor.model.Stop;

public class StopViewArrayAdapter extends RecyclerView.Adapter<StopViewArrayAdapter.ViewHolder> {

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private final StopViewRelativeLayout currentLayout;

        public ViewHolder(StopViewRelativeLayout v) {
            super(v);
            currentLayout = v;
        }

    }

    public void setCurrentStopIndex(Integer i){
        currentStopIndex = i;
    }

    private Stop[] dataset;
    private Integer currentStopIndex;

    public StopViewArrayAdapter(Stop[] dataset) {
        this.dataset = dataset;
    }

    public void updateStops(Stop[] stops){
        dataset = stops;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        StopViewRelativeLayout v = (StopViewRelativeLayout) LayoutInflater.from(
                parent.getContext()).inflate(R.layout.stoplayoutview, parent, false);

        ViewHolder vh = new ViewHolder(v);
        // init runs once per inflated row, so child lookups and the detail button listener are
        // ready before any bind.
        vh.currentLayout.init();
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        holder.currentLayout.setStop(dataset[position]);
        holder.currentLayout.setFirst(position == 0);

        // currentStopIndex must be set before binding, since comparing it with an int unboxes it.
        if (position == currentStopIndex)
        {
            holder.currentLayout.hilightStop();
        }
        else
        {
            holder.currentLayout.unhighlightStop();
        }

        // Runs after the highlight colors so an invalid geocode's red text is not overwritten.
        holder.currentLayout.checkInvalidGeocode();

        holder.currentLayout.setLast(position == dataset.length - 1);

        // Comes last in the bind because it reads the stop and the first and last flags set above.
        holder.currentLayout.showDetails(DrareTorServer.getShowAll());

    }

    @Override
    public int getItemCount() {
        return dataset.length;
    }


}
