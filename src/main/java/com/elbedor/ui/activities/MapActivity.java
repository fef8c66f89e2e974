/*
 * Lets the user pick a point on a Google map and returns it to the caller. onCreate sets up the
 * toolbar and asks for the map asynchronously; onMapReady stores the map, then either centres on
 * the device position or requests location permission. The done button returns the camera centre
 * as LAT and LNG string extras with RESULT_OK, while back and the up arrow finish without setting
 * a result.
 */
package com.elbedor.ui.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.elbedor.R;
import com.elbedor.utilities.AppActivity;
import com.elbedor.utilities.GPS_Tracker;
import com.elbedor.utilities.PermissionUtils;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import io.github.sporklibrary.Spork;
import io.github.sporklibrary.android.annotations.BindClick;
import io.github.sporklibrary.android.annotations.BindLayout;
import io.github.sporklibrary.android.annotations.BindView;

@BindLayout(R.layout.activity_pick_location)
public class MapActivity extends AppActivity
        implements OnMapReadyCallback {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.fab)
    FloatingActionButton location;

    /**
     * Null until onMapReady; moveCamera and doneLocation return early while it is null.
     */
    private GoogleMap mMap;
    private SupportMapFragment mapFragment;

    String lat;
    String lng;
    /**
     * 0.0 serves as no fix: getMyLocation moves the camera only when both coordinates are
     * non-zero.
     */
    double deviceLat = 0.0;
    double deviceLng = 0.0;
    GPS_Tracker gps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Spork.bind(this);

        setSupportActionBar(toolbar);
        toolbar.setTitle(getTitle());
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
            actionBar.setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        lat = intent.getStringExtra("Lat");
        lng = intent.getStringExtra("Lng");

        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // The map arrives later through onMapReady, so nothing in onCreate may use mMap.
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // With permission already granted, the location button appears and the camera centres on
        // the device; otherwise request code 3 asks for it, but only on Android M and later, where
        // runtime permissions exist.
        if (PermissionUtils.hasPermissions(this, PermissionUtils.LOCATION_PERMISSIONS)) {
            location.setVisibility(View.VISIBLE);
            getMyLocation();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(PermissionUtils.LOCATION_PERMISSIONS, 3);
            }
        }
    }

    /**
     * Also runs automatically once the map is ready. Before that the camera isn't moved; onMapReady
     * comes back here.
     */
    @BindClick(R.id.location)
    private void getMyLocation() {
        gps = new GPS_Tracker(getApplicationContext());
        if (gps.canGetLocation()) {
            deviceLat = gps.getLatitude();
            deviceLng = gps.getLongitude();
            // Example: a tracker reporting latitude 30.05 and longitude 0.0 counts as no fix, so
            // the camera stays where it is.
            if (deviceLat != 0.0 && deviceLng != 0.0)
                moveCamera(deviceLat, deviceLng, true);
        }
    }

    private void moveCamera(double lat, double lng, boolean animate) {
        if (mMap == null)
            return;
        // Clears any markers or shapes before recentring at zoom level 14; animate slides the
        // camera, otherwise it jumps.
        mMap.clear();
        CameraUpdate cameraPosition = CameraUpdateFactory.newLatLngZoom(
                new LatLng(lat, lng), 14);
        if (animate)
            mMap.animateCamera(cameraPosition);
        else
            mMap.moveCamera(cameraPosition);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // Returning from the GPS settings request
            case 1000:
                if (resultCode == RESULT_OK) {
                    // A successful return asks for the map again, which runs onMapReady once more
                    // before the permission check below repeats.
                    mapFragment.getMapAsync(this);
                }
                if (PermissionUtils.hasPermissions(this, PermissionUtils.LOCATION_PERMISSIONS)) {
                    location.setVisibility(View.VISIBLE);
                    getMyLocation();
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions(PermissionUtils.LOCATION_PERMISSIONS, 3);
                    }
                }
                break;
        }
    }

    @BindClick(R.id.done)
    void doneLocation() {
        // Returns whatever point is at the camera centre, not the device position. Before onMapReady
        // there is no point yet, so the tap is ignored.
        if (mMap == null)
            return;
        LatLng target = mMap.getCameraPosition().target;
        Intent data = new Intent();
        // Coordinates go back as decimal strings, e.g. 30.0444 becomes "30.0444", so the caller
        // must parse them.
        data.putExtra("LAT", "" + target.latitude);
        data.putExtra("LNG", "" + target.longitude);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Finishing without setResult leaves the caller with RESULT_CANCELED.
        finish();
    }

}
