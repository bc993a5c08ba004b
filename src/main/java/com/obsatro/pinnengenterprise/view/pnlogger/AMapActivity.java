/*
 * Lets the user confirm the device's current position and an editable address, then returns them
 * to the caller. initView subscribes to every enabled location provider and seeds the screen from
 * the first cached fix it finds. Each new fix updates the lat/lng text, enables the confirm button
 * and starts a background reverse-geocode. The location field holds the latest fix, and geocoding
 * results are written only if their fix is still the latest. Updates are removed in onDestroy.
 */
package com.obsatro.pinnengenterprise.view.pnlogger;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obsatro.pinnengenterprise.R;
import com.obsatro.pinnengenterprise.utils.ToastUtil;
import com.obsatro.pinnengenterprise.view.BaseActivity;

import java.io.IOException;
import java.util.List;

/**
 * 电站位置：取本机定位及其地址，确定后以 setLat、setLon、adress 返回
 */
public class AMapActivity extends BaseActivity implements LocationListener {
    private LocationManager locationManager;
    private Geocoder geocoder;
    private EditText etAddress;
    private TextView tvLatLng;
    private Button btnSure;
    /**
     * The latest fix, null until the first one arrives.
     */
    private Location location;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_location_pick;
    }

    @Override
    protected void initView() {
        tv_title.setText(R.string.station_location);
        etAddress = findViewById(R.id.et_location_address);
        tvLatLng = findViewById(R.id.tv_location_lat_lng);
        btnSure = findViewById(R.id.btn_location_sure);
        // Starts disabled so the click handler can never read a null location; onLocationChanged
        // enables it.
        btnSure.setEnabled(false);
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra("setLat", location.getLatitude());
                data.putExtra("setLon", location.getLongitude());
                // The address is whatever the user left in the field, which may differ from the
                // geocoded text.
                data.putExtra("adress", etAddress.getText().toString().trim());
                setResult(RESULT_OK, data);
                finish();
            }
        });
        geocoder = new Geocoder(this);
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        try {
            for (String provider : locationManager.getProviders(true)) {
                // A minimum time and distance of 0 request every update the provider emits.
                locationManager.requestLocationUpdates(provider, 0, 0, this);
                Location last = locationManager.getLastKnownLocation(provider);
                // Only the first non-null cached fix is applied; cached fixes from later providers
                // are skipped, though their live updates still arrive.
                if (last != null && location == null) {
                    onLocationChanged(last);
                }
            }
        } catch (SecurityException e) {
            // Thrown when location permission is missing; confirm then stays disabled unless an
            // earlier provider had already supplied a fix.
            ToastUtil.showMessage(R.string.location_fail_again);
        }
    }

    @Override
    public void onLocationChanged(final Location newLocation) {
        location = newLocation;
        tvLatLng.setText(getString(R.string.location_lat_lng, newLocation.getLatitude(), newLocation.getLongitude()));
        btnSure.setEnabled(true);
        // Geocoder.getFromLocation can block on a lookup, so it runs off the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String address = null;
                try {
                    List<Address> list = geocoder.getFromLocation(newLocation.getLatitude(), newLocation.getLongitude(), 1);
                    if (list != null && !list.isEmpty()) {
                        address = list.get(0).getAddressLine(0);
                    }
                } catch (IOException | IllegalArgumentException e) {
                    // A failed or empty lookup leaves the address field as it is.
                    address = null;
                }
                final String found = address;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The identity check drops stale results; for example, if fix A's lookup
                        // finishes after fix B has arrived, A's address is discarded.
                        if (found != null && newLocation == location) {
                            etAddress.setText(found);
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    protected void onDestroy() {
        // Without this, the manager would keep calling back into a destroyed activity.
        locationManager.removeUpdates(this);
        super.onDestroy();
    }
}
