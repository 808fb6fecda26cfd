/*
 * Registers circular geofences with Google Play services' GeofencingClient for the
 * ITuyaGeoFenceOperate interface, sending transitions through one shared broadcast PendingIntent
 * to GeoFenceReceiver. A lazily created singleton holds the application context, the client (built
 * on first use by whichever method needs it) and the cached PendingIntent. addAllGeoFence turns
 * each TuyaGeoFence into a LocationInfo. addGeoFence then checks the location permission and the
 * ids recorded by the inherited ByLocal helpers, removes any fence with the same id and registers
 * it through addGeofenceToClient. Results reach listeners asynchronously from Play services tasks,
 * and the local id record changes only after a task succeeds.
 */
package com.tuya.sdk.geofence;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import com.alibaba.fastjson.JSON;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.tuya.sdk.geofence.google.GeoFenceReceiver;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean;
import com.tuya.smart.sdk.TuyaBaseSdk;
import com.tuya.smart.sdk.api.ITuyaGeoFenceOperate;
import com.tuya.smart.sdk.api.OnTuyaGeoFenceStatusListener;
import com.tuya.smart.sdk.bean.LocationInfo;
import com.tuya.smart.sdk.bean.TuyaGeoFence;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GoogleGeoFenceManager extends BaseTuyaGeoFence implements ITuyaGeoFenceOperate {

    public static final String LOG_TAG = GoogleGeoFenceManager.class.getSimpleName();

    /**
     * Read once when the singleton is built, and shared by the client, the PendingIntent and the
     * permission check in addGeoFence.
     */
    public Context context = TuyaBaseSdk.getApplication();
    public GeofencingClient geofencingClient;
    /**
     * volatile so the double-checked locking in getInstance never hands out a partly constructed
     * instance.
     */
    public volatile static GoogleGeoFenceManager instance;
    public PendingIntent geoFencePendingIntent;

    /**
     * Built once with request code 0 and then reused; every fence is registered with this same
     * intent, and removeAllGeoFence removes fences by it, so both must see the same PendingIntent.
     */
    private PendingIntent getGeoFencePendingIntent() {
        if (geoFencePendingIntent != null) {
            return geoFencePendingIntent;
        }
        Intent intent = new Intent(context, GeoFenceReceiver.class);
        geoFencePendingIntent = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        return geoFencePendingIntent;
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from creating two
     * instances.
     */
    public static ITuyaGeoFenceOperate getInstance() {
        if (instance == null) {
            synchronized (GoogleGeoFenceManager.class) {
                if (instance == null) {
                    instance = new GoogleGeoFenceManager();
                }
            }
        }
        return instance;
    }

    /**
     * Each request carries a single fence.
     */
    private GeofencingRequest buildGeofencingRequest(Geofence geofence) {
        // 设置进入地理围栏时触发通知
        GeofencingRequest.Builder builder = new GeofencingRequest.Builder();
        builder.setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER);
        builder.addGeofence(geofence);
        return builder.build();
    }

    /**
     * Performs the actual Play services call; the fence id is recorded locally only inside the
     * success callback.
     */
    private void addGeofenceToClient(Geofence geofence, LocationInfo locationInfo, OnTuyaGeoFenceStatusListener listener) {
        if (geofencingClient == null) {
            geofencingClient = LocationServices.getGeofencingClient(context);
        }

        if (ActivityCompat.checkSelfPermission(TuyaBaseSdk.getApplication(), Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // TODO: Consider calling
            //    ActivityCompat#requestPermissions
            // here to request the missing permissions, and then overriding
            //   public void onRequestPermissionsResult(int requestCode, String[] permissions,
            //                                          int[] grantResults)
            // to handle the case where the user grants the permission. See the documentation
            // for ActivityCompat#requestPermissions for more details.
            listener.onFail(new Exception("ACCESS_FINE_LOCATION is false"));
            return;
        }
        geofencingClient.addGeofences(buildGeofencingRequest(geofence), getGeoFencePendingIntent())
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        L.d(getLogTag(), locationInfo.getGeoFenceId() + " geofence add success");
                        // Recording the id only on success means a failed add is not treated as
                        // registered by the isExistGeoFenceByLocal check in addGeoFence.
                        addGeoFenceByLocal(locationInfo.getGeoFenceId());
                        if (listener != null) {
                            listener.onSuccess();
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        L.d(getLogTag(), locationInfo.getGeoFenceId() + " geofence add fail " + e.toString());
                        if (listener != null) {
                            listener.onFail(e);
                        }
                    }
                });
    }

    /**
     * Entries with no fence id, unparseable extraInfo, or no center latitude and longitude are
     * skipped; only a parse failure is logged. The center is read from the "latitude" and "longitude" keys.
     */
    private void addTuyaGeoFence(TuyaGeoFence geoFence) {
        if (geoFence.getFenceId() == null) return;
        LocationInfo locationInfo = new LocationInfo();
        locationInfo.setGeoFenceId(geoFence.getFenceId());
        String dataStr = geoFence.getExtraInfo();
        //解析extraInfo
        ConditionExtraInfoBean geofenceInfo;
        try {
            geofenceInfo = JSON.parseObject(dataStr, ConditionExtraInfoBean.class);
        } catch (Exception e) {
            L.d(getLogTag(), geoFence.getFenceId() + " extraInfo parse fail " + e.toString());
            return;
        }
        if (null == geofenceInfo) return;
        Map<String, Double> geofenceCenter = geofenceInfo.getCenter();
        if (null == geofenceCenter) return;
        Double lat = geofenceCenter.get("latitude");
        Double lng = geofenceCenter.get("longitude");
        if (lat == null || lng == null) return;
        locationInfo.setLat(lat);
        locationInfo.setLng(lng);
        // The radius is passed through from extraInfo as is.
        locationInfo.setGeoFenceRadius(geofenceInfo.getRadius());
        // Any expression text containing "enter" selects GEOFENCE_TRANSITION_ENTER; every other
        // expression selects GEOFENCE_TRANSITION_EXIT.
        int type = geoFence.getExpr().contains("enter") ? Geofence.GEOFENCE_TRANSITION_ENTER : Geofence.GEOFENCE_TRANSITION_EXIT;
        // The listener only logs, so a failing fence does not stop the rest of a batch in
        // addAllGeoFence.
        addGeoFence(type, locationInfo, new OnTuyaGeoFenceStatusListener() {
            @Override
            public void onFail(Exception e) {
                L.d(getLogTag(), locationInfo.getGeoFenceId() + (type == Geofence.GEOFENCE_TRANSITION_ENTER ? " enter" : " exit") + " add GeoFence Fail");
                //dont deal
            }

            @Override
            public void onSuccess() {
                L.d(getLogTag(), locationInfo.getGeoFenceId() + (type == Geofence.GEOFENCE_TRANSITION_ENTER ? " enter" : " exit") + " add GeoFence success");
                //dont deal
            }
        });
    }


    /**
     * Each fence is handled on its own and asynchronously; this returns before any registration
     * finishes and gives no combined result.
     */
    @Override
    public void addAllGeoFence(List<TuyaGeoFence> geoFences) {
        for (TuyaGeoFence geoFence : geoFences) {
            addTuyaGeoFence(geoFence);
        }
    }

    @Override
    public void addGeoFence(final int type, final LocationInfo locationInfo, final OnTuyaGeoFenceStatusListener listener) {
        try {
            // NEVER_EXPIRE keeps the fence until it is removed; any exception from building, the
            // permission check or the removal call is caught below and sent to listener.onFail.
            final Geofence geofence = new Geofence.Builder()
                    .setRequestId(locationInfo.getGeoFenceId())
                    .setCircularRegion(locationInfo.getLat(), locationInfo.getLng(), locationInfo.getGeoFenceRadius())
                    .setExpirationDuration(Geofence.NEVER_EXPIRE)
                    .setTransitionTypes(type)
                    .build();
            if (ActivityCompat.checkSelfPermission(this.context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                // An id already recorded locally short-circuits with onSuccess, so new
                // coordinates, radius or transition type for an existing id are not sent to Play
                // services.
                if (isExistGeoFenceByLocal(locationInfo.getGeoFenceId())) {
                    L.d(LOG_TAG, (locationInfo.getGeoFenceId() + "") + " is already register");
                    listener.onSuccess();
                    return;
                }
                //先移除后添加
                removeGeoFence(locationInfo.getGeoFenceId(), new OnTuyaGeoFenceStatusListener() {
                    private void invokeAddGeoFence() {
                        addGeofenceToClient(geofence, locationInfo, listener);
                    }

                    @Override
                    public void onFail(Exception e) {
                        //异常也去注册
                        invokeAddGeoFence();
                    }

                    @Override
                    public void onSuccess() {
                        invokeAddGeoFence();
                    }
                });
            } else {
                L.d(LOG_TAG, "android.permission.ACCESS_FINE_LOCATION is denied");
                listener.onFail(new Exception("android.permission.ACCESS_FINE_LOCATION is denied"));
            }
        } catch (Exception e) {
            listener.onFail(e);
        }
    }

    @Override
    public int getGeoFenceCount() {
        // Counts the locally recorded ids rather than asking Play services.
        return getGeoFenceIds().size();
    }

    @Override
    public void removeAllGeoFence(final OnTuyaGeoFenceStatusListener statusListener) {
        try {
            if (geofencingClient == null) {
                geofencingClient = LocationServices.getGeofencingClient(context);
            }
            // Removes every fence registered with the shared PendingIntent; the listener is
            // notified before the local ids are cleared, so a count read inside onSuccess still
            // shows the old number.
            geofencingClient.removeGeofences(getGeoFencePendingIntent())
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            if (statusListener != null) {
                                statusListener.onFail(e);
                            }
                            L.d(getLogTag(), "geofence remove all fail " + e.toString());
                        }
                    })
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            if (statusListener != null) {
                                statusListener.onSuccess();
                            }
                            clearLocalGeoFenceIds();
                            L.d(getLogTag(), "geofence remove all success");
                        }
                    });
        } catch (Exception e) {
            statusListener.onFail(e);
        }

    }

    @Override
    public void removeGeoFence(final String geoFenceId, final OnTuyaGeoFenceStatusListener statusListener) {
        try {
            if (geofencingClient == null) {
                geofencingClient = LocationServices.getGeofencingClient(context);
            }
            List<String> geoTmp = new ArrayList<>();
            // A null id becomes an empty string in the request list, while the local removal below
            // still receives the original value.
            geoTmp.add(geoFenceId != null ? geoFenceId : "");
            geofencingClient.removeGeofences(geoTmp)
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            if (statusListener != null) {
                                statusListener.onFail(e);
                            }
                            L.d(getLogTag(), geoFenceId + " geofence remove fail" + e.toString());
                        }
                    })
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            if (statusListener != null) {
                                statusListener.onSuccess();
                            }
                            // The local record changes only after the listener has been told of
                            // success.
                            removeGeoFenceByLocal(geoFenceId);
                            L.d(getLogTag(), geoFenceId + " geofence remove success");
                        }
                    });
        } catch (Exception e) {
            // Exceptions thrown before the task starts, such as while obtaining the client, reach
            // the listener when one is given.
            if (statusListener != null) {
                statusListener.onFail(e);
            }
        }
    }

    /**
     * Static so the anonymous task listeners can log under the same tag as the rest of the class.
     */
    public static String getLogTag() {
        return LOG_TAG;
    }

}
