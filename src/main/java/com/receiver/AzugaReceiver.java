package com.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.draretor.driver.LoginService;
import com.draretor.driver.SelectVehicleService;

/**
 * Logs the driver in when the telematics app reports its user logged in or paired with a
 * vehicle: the broadcast's "userId" starts LoginService, and its "OBD" (when a vehicle is
 * paired) starts SelectVehicleService.
 */
public class AzugaReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String userId = intent.getStringExtra("userId");
        if (userId == null || userId.isEmpty()) {
            return;
        }
        Intent login = new Intent(context.getApplicationContext(), LoginService.class);
        login.putExtra("USER_ID", userId);
        context.getApplicationContext().startService(login);

        String obd = intent.getStringExtra("OBD");
        if (obd != null && !obd.isEmpty() && !obd.equals("undefined")) {
            Intent vehicle = new Intent(context.getApplicationContext(), SelectVehicleService.class);
            vehicle.putExtra("OBD", obd);
            context.getApplicationContext().startService(vehicle);
        }
    }
}
