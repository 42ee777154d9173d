/*
 * Drives AppPermissionManager and LocationUtils on a Robolectric FragmentActivity, recording
 * callback outcomes in heard and PermissionEvents from the default EventBus in events. A request
 * not yet granted starts PermissionExplainActivity, which answer builds and feeds a result for
 * request code 1001. A camera refusal then shows an AlertDialog tagged "alertDialog_permission" on
 * the host. A KVManager flag "hasRequested_" plus the permission marks one asked before. For the
 * camera it skips the overlay in favour of the settings dialog; for location it answers at once
 * with empty fields. The geocoder is shadowed so the answer shows which fix was used.
 */
package cn.valvofen.lib.permission;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

import androidx.fragment.app.FragmentActivity;

import cn.valvofen.lib.util.context.ContextFactory;
import cn.valvofen.lib.util.event.PermissionEvent;
import cn.valvofen.lib.util.io.KVManager;
import cn.valvofen.lib.widget.dialog.AlertDialog;

import com.hjq.permissions.Permission;
import com.valvofen.ebidsunlibrary.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = PermissionFlowTest.CoordinateGeocoder.class)
public class PermissionFlowTest {
    private static final String CAMERA = Permission.CAMERA;

    /** Geocoder answering by latitude, so the test sees which location was looked up. */
    @Implements(Geocoder.class)
    public static class CoordinateGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            // Latitude above 30 gives the 北京市 pair, otherwise 广东省/深圳市; in the location test 39.90
            // is the network fix and 22.54 the GPS fix.
            address.setAdminArea(latitude > 30 ? "北京市" : "广东省");
            address.setLocality(latitude > 30 ? "北京市" : "深圳市");
            return Collections.singletonList(address);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> heard = new ArrayList<>();
    private final List<PermissionEvent> events = new ArrayList<>();
    private FragmentActivity host;

    /**
     * Registered in setUp and unregistered in tearDown, so one test's instance never collects
     * events posted in another.
     */
    @Subscribe
    public void onPermissionEvent(PermissionEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        ContextFactory.init(app);
        EventBus.getDefault().register(this);
        // A fresh, fully set-up host activity for each test.
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    private void requestCamera() {
        AppPermissionManager.requestCameraPermission(host, new AppPermissionManager.PermissionCallback() {
            public void onGranted() { heard.add("granted"); }
            public void onDenied() { heard.add("denied"); }
        });
        // Lets posted main-thread work run before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the explain overlay the request started, lets it ask, and answers with the given results. */
    private void answer(String[] permissions, int[] results) {
        // getNextStartedActivity removes the intent it returns, so each started activity is read
        // only once.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(PermissionExplainActivity.class.getName(), intent.getComponent().getClassName());
        PermissionExplainActivity explain = Robolectric.buildActivity(PermissionExplainActivity.class, intent).setup().get();
        // Gives the overlay 100 ms of looper time to issue its permission request before the
        // check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(CAMERA, shadowOf(explain).getLastRequestedPermission().requestedPermissions[0]);
        // Request code 1001 as the overlay expects; empty arrays stand for an interrupted request.
        explain.onRequestPermissionsResult(1001, permissions, results);
        shadowOf(Looper.getMainLooper()).idle();
        // The overlay finishes itself once it has the answer.
        assertTrue(explain.isFinishing());
    }

    private AlertDialog settingsDialog() {
        shadowOf(Looper.getMainLooper()).idle();
        // null when no settings dialog was added to the host.
        return (AlertDialog) host.getSupportFragmentManager().findFragmentByTag("alertDialog_permission");
    }

    private void click(AlertDialog dialog, int id) {
        dialog.requireView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void grantedAlready_answersAtOnce() {
        // Granted before the request, so the callback fires at once and no overlay is started.
        shadowOf(app).grantPermissions(CAMERA);
        requestCamera();
        assertEquals(Arrays.asList("granted"), heard);
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void firstAsk_granted_postsEventAndRemembersTheAsk() {
        requestCamera();
        // Granted on the shadow app before answering, so a recheck also sees the camera as
        // granted.
        shadowOf(app).grantPermissions(CAMERA);
        answer(new String[]{CAMERA}, new int[]{PERMISSION_GRANTED});
        assertEquals(Arrays.asList("granted"), heard);
        assertEquals(Arrays.asList(CAMERA), events.get(0).getPermissions());
        // The first ask leaves the hasRequested_ flag true.
        assertTrue(KVManager.getBoolean("hasRequested_" + CAMERA, false));
        assertNull(settingsDialog());
    }

    @Test
    public void firstAsk_refused_reportedOnceThoughTheDialogCloses() {
        requestCamera();
        answer(new String[]{CAMERA}, new int[]{PERMISSION_DENIED});
        AlertDialog dialog = settingsDialog();
        assertNotNull(dialog);
        // Closing the dialog with the negative button still gives exactly one "denied", and no
        // event is posted.
        click(dialog, R.id.lib_widget_dialog_alert_negative_btn);
        assertEquals(Arrays.asList("denied"), heard);
        assertTrue(events.isEmpty());
    }

    @Test
    public void firstAsk_interrupted_countsAsRefused() {
        requestCamera();
        answer(new String[0], new int[0]);
        assertEquals(Arrays.asList("denied"), heard);
    }

    @Test
    public void askedBefore_dialogOpensSettingsAndReportsOnce() {
        // Marked as asked before: no overlay starts and nothing is heard until the dialog is
        // clicked.
        KVManager.putBoolean("hasRequested_" + CAMERA, true);
        requestCamera();
        assertNull(shadowOf(host).getNextStartedActivity());
        assertTrue(heard.isEmpty());
        AlertDialog dialog = settingsDialog();
        click(dialog, R.id.lib_widget_dialog_alert_positive_btn);
        // The positive button opens the app-details settings screen and reports the refusal once.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(host).getNextStartedActivity().getAction());
        assertEquals(Arrays.asList("denied"), heard);
    }

    private void getLocation() {
        LocationUtils.getLocation(host, (province, city) -> heard.add(province + "/" + city));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void location_withPermission_mostAccurateFixGeocoded() {
        shadowOf(app).grantPermissions(Permission.ACCESS_FINE_LOCATION, Permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // GPS at 10 m accuracy beats network at 50 m: the smaller radius wins, so the southern
        // coordinates are geocoded.
        putLocation(manager, LocationManager.GPS_PROVIDER, 22.54, 114.06, 10f);
        putLocation(manager, LocationManager.NETWORK_PROVIDER, 39.90, 116.40, 50f);
        getLocation();
        assertEquals(Arrays.asList("广东省/深圳市"), heard);
    }

    private static void putLocation(LocationManager manager, String provider, double lat, double lon, float accuracy) {
        Location location = new Location(provider);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setAccuracy(accuracy);
        // The provider must be enabled in the shadow for its last known location to count.
        shadowOf(manager).setProviderEnabled(provider, true);
        shadowOf(manager).setLastKnownLocation(provider, location);
    }

    @Test
    public void location_firstAskRefused_answersEmptyWithoutDialog() {
        getLocation();
        PermissionExplainActivity explain = Robolectric.buildActivity(PermissionExplainActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        explain.onRequestPermissionsResult(1001, new String[]{Permission.ACCESS_FINE_LOCATION, Permission.ACCESS_COARSE_LOCATION},
                new int[]{PERMISSION_DENIED, PERMISSION_DENIED});
        // "/" means province and city both came back as empty strings, and no settings dialog is
        // shown for location.
        assertEquals(Arrays.asList("/"), heard);
        assertNull(settingsDialog());
    }

    @Test
    public void location_refusedBefore_answersEmptyWithoutDialog() {
        // Both location permissions are flagged, so the request answers at once without the
        // overlay.
        KVManager.putBoolean("hasRequested_" + Permission.ACCESS_FINE_LOCATION, true);
        KVManager.putBoolean("hasRequested_" + Permission.ACCESS_COARSE_LOCATION, true);
        getLocation();
        assertEquals(Arrays.asList("/"), heard);
        assertNull(settingsDialog());
    }
}
