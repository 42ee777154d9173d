/*
 * Finds the device's province and city. getLocation asks for location permission, picks the most
 * accurate cached fix among the enabled providers, and reverse-geocodes it into the first
 * address's admin area and locality. The result always arrives through ILocationCallback as two
 * strings. A denied request, a missing grant, the absence of a cached fix, an empty geocoder
 * result or an IOException each produce two empty strings.
 */
package cn.valvofen.lib.permission;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import androidx.fragment.app.FragmentActivity;

import cn.valvofen.lib.util.collections.CollectionsUtil;
import cn.valvofen.lib.util.context.ContextFactory;
import cn.valvofen.lib.util.log.Logger;
import cn.valvofen.lib.util.model.Coupon;
import cn.valvofen.lib.util.model.LogModule;

import com.hjq.permissions.Permission;

import androidx.core.content.ContextCompat;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class LocationUtils {

    public interface ILocationCallback {
        void onGetLocationComplete(String province,String city);
    }

    /**
     * Asks Geocoder for at most one address. The ("", "") default is kept when the location is
     * null, the list is empty or the lookup throws IOException. The two values come straight from
     * the Address getters.
     */
    private static Coupon<String,String> getAddressFromLocation(Location location) {
        Coupon<String,String> addressInfo = new Coupon<>("","");
        if (location != null) {

            Geocoder geocoder = new Geocoder(ContextFactory.getContext());
            List<Address> addressList = new ArrayList<>();

            try {
                addressList = geocoder.getFromLocation(
                        location.getLatitude(), location.getLongitude(),
                        1
                );
                if (CollectionsUtil.isNotEmpty(addressList)) {
                    Address address = addressList.get(0);
                    Logger.info(LogModule.PERMISSION,"LocationUtils getFromLocation Address = %s", address);
                    addressInfo = new Coupon<>(address.getAdminArea(),address.getLocality());
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return addressInfo;
    }

    @SuppressLint("MissingPermission")
    private static Location getBestLocation(LocationManager locationManager) {
        Location bestLocation = null;

        // 遍历所有已启用的 LocationProvider
        for (String provider : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null) {
                if (bestLocation == null || location.getAccuracy() < bestLocation.getAccuracy()) {
                    bestLocation = location;
                }
            }
        }

        return bestLocation;
    }

    /**
     * The returned string is always empty; callers must read the result from the callback. The
     * callback can run before this returns when permission is already granted, or later, after the
     * prompt.
     */
    public static String getLocation(FragmentActivity activity, ILocationCallback callback){
        Logger.info(LogModule.PERMISSION,"LocationUtils getLocation begin");
        AppPermissionManager.requestLocationPermission(activity, new AppPermissionManager.PermissionCallback() {
            @Override
            public void onGranted() {
                Logger.info(LogModule.PERMISSION,"LocationUtils getLocation onRequestPermssionComplete success");
                LocationManager locationManager = (LocationManager) ContextFactory.getContext().getSystemService(Context.LOCATION_SERVICE);
                Coupon<String,String> addressInfo;
                // Either grant is enough to read providers here, even though the request reports
                // success only once both are granted.
                if (ContextCompat.checkSelfPermission(activity, Permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(activity, Permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    Location location = getBestLocation(locationManager);

                    addressInfo = getAddressFromLocation(location);
                } else {
                    Logger.info(LogModule.PERMISSION,"LocationUtils getLocation fail by no permission");
                    addressInfo = new Coupon<>("","");
                }
                // V1 carries the admin area (province) and V2 the locality (city), matching the
                // order in which getAddressFromLocation builds the pair.
                callback.onGetLocationComplete(addressInfo.getV1(),addressInfo.getV2());
            }

            @Override
            public void onDenied() {
                Logger.info(LogModule.PERMISSION,"LocationUtils getLocation onRequestPermssionComplete fail");
                callback.onGetLocationComplete("","");
            }
        });
        return "";
    }

}
