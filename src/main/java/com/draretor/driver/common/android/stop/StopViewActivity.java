package com.draretor.driver.common.android.stop;

import android.app.Activity;
import android.os.Bundle;

import com.draretor.driver.DrareTorServer;
import com.draretor.driver.R;
import com.draretor.model.Stop;

public class StopViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stop_view);

        // Shows the stop that DrareTorServer holds as current, with the divider hidden and
        // details always expanded.
        Stop stop = DrareTorServer.getCurrentStop();

        StopViewRelativeLayout rl = (StopViewRelativeLayout) findViewById(R.id.stop_list_relative_layout);
        // setStop runs init, so the child views are looked up before hideDivider and showDetails
        // use them.
        rl.setStop(stop);
        rl.hideDivider();
        rl.showDetails(true);
    }

}
