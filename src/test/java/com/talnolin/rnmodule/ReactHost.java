/*
 * Base for the Robolectric tests: each instance builds a started Activity, a React context resumed
 * on it, a mocked event emitter, and the module and view manager from RNTravelPackage. The static
 * methods of Arguments are mocked to return JavaOnlyMap, so maps built by the code under test
 * compare with equals. The static mock is closed after each test, because Mockito allows only one
 * open static mock of a class per thread. Callbacks append their first argument to answers in
 * order.
 */
package com.talnolin.rnmodule;

import static org.mockito.Mockito.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.*;
import android.content.Intent;
import android.location.*;

import com.facebook.react.bridge.*;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import org.junit.After;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.util.*;
import java.util.function.BooleanSupplier;

/** Plays React Native's host (Arguments.createMap, JS events and callbacks) and the location device. */
@RunWith(RobolectricTestRunner.class)
public abstract class ReactHost {
    private final MockedStatic<Arguments> arguments = mockStatic(Arguments.class, invocation -> new JavaOnlyMap());
    protected final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    protected final ReactApplicationContext context = new ReactApplicationContext(activity);
    protected final RCTEventEmitter emitter = mock(RCTEventEmitter.class);
    /**
     * getJSModule returns the emitter mock for any module type, so view events land where tests
     * can verify them.
     */
    protected final ThemedReactContext viewContext = new ThemedReactContext(context, activity) {
        @Override
        public <T extends JavaScriptModule> T getJSModule(Class<T> type) {
            return type.cast(emitter);
        }
    };
    protected final List<Object> answers = new ArrayList<>();
    /**
     * Keeps only args[0], so a callback invoked with no arguments would throw here.
     */
    protected final Callback callback = args -> answers.add(args[0]);
    /**
     * Each cast relies on the package returning exactly one module or view manager, with that type
     * first.
     */
    protected final RNTravelModule module = (RNTravelModule) new RNTravelPackage().createNativeModules(context).get(0);
    protected final DatePickerViewManager manager = (DatePickerViewManager) new RNTravelPackage().createViewManagers(context).get(0);

    {
        // Resuming sets the context's current activity, which code that asks the context for it
        // needs.
        context.onHostResume(activity);
    }

    @After
    public void closeArguments() {
        arguments.close();
    }

    /** Runs the main looper until a worker thread's answer has arrived. */
    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls for at most 500 × 10 ms, about 5 seconds, then returns without failing, leaving a
        // timeout to the caller's assertions.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            // Work posted to the main thread, such as runOnUiThread from a worker, runs only when
            // the paused Robolectric looper is idled.
            ShadowLooper.idleMainLooper();
        }
    }

    /** With the permission granted, JS asks for the location and the device finds this fix. */
    protected void locate(double latitude, double longitude) {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The request registers its listener before the fix below is simulated, so that listener
        // receives the fix.
        module.getUserLocation(callback);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        // simulateLocation hands the fix to listeners through their looper, hence the idle that
        // follows.
        shadowOf(activity.getSystemService(LocationManager.class)).simulateLocation(fix);
        ShadowLooper.idleMainLooper();
    }

    /** Returns the install intent that the download starts, if any. */
    protected Intent downloadApk(String uri) throws InterruptedException {
        module.downloadApk(uri);
        // The dialog is taken right after the call, while the download thread is still running.
        Dialog dialog = ShadowDialog.getLatestDialog();
        waitFor(() -> !dialog.isShowing());
        // Null when no activity was started, e.g. after a failed download.
        return shadowOf(activity.getApplication()).getNextStartedActivity();
    }
}
