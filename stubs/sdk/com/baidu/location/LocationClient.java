/*
 * Stand-in for the Baidu location SDK's client: positions come from Android's LocationManager (the last
 * known fix on request, then updates at the option's scan span from every enabled provider, GPS only when
 * the option opens it); when the option asks for an address, city and address come from Android's
 * Geocoder off the main thread. Listeners are called on the main thread, and only while started.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class LocationClient {

    private static final ExecutorService GEOCODER = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "bdlocation-geocoder");
            t.setDaemon(true);
            return t;
        }
    });

    private final Context context;
    private final LocationManager manager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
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
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
        manager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        for (String provider : providers()) {
            try {
                // Spans below 1000 ms still give updates every second here, unlike Baidu's
                // LocationClient, which then locates only once.
                manager.requestLocationUpdates(provider, Math.max(option.scanSpan, 1000), 0, updates, Looper.getMainLooper());
            } catch (SecurityException | IllegalArgumentException e) {
                // no permission for, or no such, provider: it gives no fixes
            }
        }
        requestLocation();
    }

    public void stop() {
        started = false;
        manager.removeUpdates(updates);
    }

    /** Hands the newest last known fix to the listeners; 0 when asked, 1 when the client is not started. */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        Location best = null;
        for (String provider : providers()) {
            try {
                Location l = manager.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // no fix from this provider
            }
        }
        if (best != null) {
            deliver(best);
        }
        return 0;
    }

    private List<String> providers() {
        List<String> result = new ArrayList<String>();
        for (String p : manager.getProviders(true)) {
            if (option.openGps || !LocationManager.GPS_PROVIDER.equals(p)) {
                result.add(p);
            }
        }
        return result;
    }

    private void deliver(Location l) {
        final BDLocation location = new BDLocation();
        location.latitude = l.getLatitude();
        location.longitude = l.getLongitude();
        location.radius = l.getAccuracy();
        if (!option.needAddress) {
            post(location);
            return;
        }
        GEOCODER.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (Geocoder.isPresent()) {
                        List<Address> found = new Geocoder(context, Locale.getDefault())
                                .getFromLocation(location.latitude, location.longitude, 1);
                        if (found != null && !found.isEmpty()) {
                            Address a = found.get(0);
                            location.city = a.getLocality();
                            location.addrStr = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : null;
                        }
                    }
                } catch (Exception e) {
                    // no answer: city and address stay null
                }
                post(location);
            }
        });
    }

    private void post(final BDLocation location) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }
}
