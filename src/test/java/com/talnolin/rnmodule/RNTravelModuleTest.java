/*
 * Robolectric tests for the module, the view manager and pickers, the progress dialog and Utils,
 * each on the fresh host that ReactHost builds per test instance. JS answers collect in answers in
 * call order, so assertions list them in that order, and answers sent from worker threads are
 * awaited with waitFor. Tests that change static state, namely PayTask's status and WheelTime's
 * year bounds, put it back before they end.
 */
package com.talnolin.rnmodule;

import static org.junit.Assert.*;
import static org.mockito.Mockito.verify;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PermissionInfo;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.facebook.react.bridge.*;
import com.qianzhi.snjtravel.R;
import com.talnolin.dialog.ProgressDialog;
import com.talnolin.rntravel.Manifest;
import com.talnolin.util.Utils;
import com.talnolin.widget.pickview.root.*;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.*;

import java.lang.reflect.Field;
import java.nio.file.*;
import java.text.SimpleDateFormat;
import java.util.*;

public class RNTravelModuleTest extends ReactHost {
    /**
     * One view per test, since JUnit makes a new instance for each test method.
     */
    private final DatePickerView view = manager.createViewInstance(viewContext);

    @Test
    public void packageRegistersTheModuleAndTheDatePickerViewWithItsProps() {
        assertEquals("RNTravelModule", module.getName());
        // The id is the target tag that receiveEvent must carry below.
        view.setId(7);
        manager.setType(view, "HOURS_MINS");
        // GregorianCalendar months are zero-based, so 4 is May, matching "2030-05-06 07:08" below.
        manager.setTime(view, new GregorianCalendar(2030, 4, 6, 7, 8).getTimeInMillis());
        // HOURS_MINS hides the date wheels, yet the event below still includes their values.
        assertEquals(View.GONE, wheel(R.id.day).getVisibility());
        assertEquals(View.VISIBLE, wheel(R.id.hour).getVisibility());
        manager.receiveCommand(view, "getTime", null);
        verify(emitter).receiveEvent(7, "topChange", JavaOnlyMap.of("Time", "2030-05-06 07:08"));
    }

    @Test
    public void appDeclaresTheJPushPermission() throws Exception {
        assertEquals(PermissionInfo.PROTECTION_SIGNATURE,
                activity.getPackageManager().getPermissionInfo(Manifest.permission.JPUSH_MESSAGE, 0).getProtection());
    }

    @Test
    public void getUserLocationAnswersTheFixOrWhyNot() {
        // This first call runs without the permission and so answers the error; locate then grants
        // it and delivers the fix.
        module.getUserLocation(callback);
        locate(31.5, 121.25);
        // The fix reaches JS as a map of doubles rather than the JSON string that LocationUtil
        // builds.
        assertEquals(List.of("没有定位权限", JavaOnlyMap.of("latitude", 31.5, "longitude", 121.25)), answers);
    }

    @Test
    public void convertJsonToMapKeepsNestedObjectsBooleansAndNull() throws Exception {
        // The 2 in the JSON comes back as 2.0, because every number becomes a double.
        assertEquals(JavaOnlyMap.of("a", JavaOnlyMap.of("b", 2.0), "ok", true, "none", null),
                Utils.convertJsonToMap(new JSONObject("{\"a\":{\"b\":2},\"ok\":true,\"none\":null}")));
    }

    @Test
    public void alipayAnswersFalseUnlessPaid() throws Exception {
        ReadableMap order = JavaOnlyMap.of("Express", "out_trade_no=\"1\"", "RsaSign", "a+b/c=");
        // The first order runs with PayTask's default status 6001 and answers "false".
        module.alipayWithPayArgsData(order, callback);
        waitFor(() -> answers.size() == 1);
        // resultStatus is a private static field of PayTask, set by reflection so the next payment
        // reports 9000.
        Field status = PayTask.class.getDeclaredField("resultStatus");
        status.setAccessible(true);
        status.set(null, "9000");
        try {
            module.alipayWithPayArgsData(order, callback);
            waitFor(() -> answers.size() == 2);
        } finally {
            // Restored in finally, so even a failed wait leaves the default status for later
            // tests.
            status.set(null, "6001");
        }
        // The assertion below expects a null order to add no answer.
        module.alipayWithPayArgsData(null, callback);
        assertEquals(List.of("false", "true"), answers);
    }

    @Test
    public void downloadApkInstallsTheDownloadedFileOrNone() throws Exception {
        Path source = Files.write(Files.createTempFile("new", ".apk"), new byte[]{1, 2, 3});
        // A file: URI works with URL.openStream, so no network is needed.
        Intent install = downloadApk(source.toUri().toString());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent must point at a copy holding exactly the source's bytes.
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(Path.of(install.getData().getPath())));

        // A missing source makes openStream throw, so no activity starts and the helper returns
        // null.
        assertNull(downloadApk("file:/no/such.apk"));
        // The dialog must close on failure too.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Shows a new dialog on each call and returns its message, or null when the message view is
     * hidden.
     */
    private String shownMessage(String message) {
        TextView text = ProgressDialog.show(activity, message, false, false, null).findViewById(R.id.message);
        return text.getVisibility() == View.VISIBLE ? text.getText().toString() : null;
    }

    @Test
    public void progressDialogShowsHtmlOnlyWithAClosingTagAndSpins() {
        // Markup with a closing tag is rendered as HTML, so only its text shows.
        assertEquals("Wait", shownMessage("<b>Wait</b>"));
        // Without a closing tag, the text is shown as it is, including the "<".
        assertEquals("a < b", shownMessage("a < b"));
        // An empty message is expected to hide the message view.
        assertNull(shownMessage(""));
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        // Focus is given to the dialog before checking that its spinner animation runs.
        dialog.onWindowFocusChanged(true);
        assertTrue(((AnimationDrawable) dialog.findViewById(R.id.imageView).getBackground()).isRunning());
    }

    private NumberPicker wheel(int id) {
        return view.findViewById(id);
    }

    /** The date the wheels show, as yyyyMMdd. */
    private int date() {
        // Example: 29 February 2032 gives 20320229.
        return wheel(R.id.year).getValue() * 10000 + wheel(R.id.month).getValue() * 100 + wheel(R.id.day).getValue();
    }

    @Test
    public void datePickerDaysFollowTheMonthsLength() {
        view.setTime(new GregorianCalendar(2032, 0, 31).getTime());
        NumberPicker month = wheel(R.id.month);
        // NumberPicker.setValue does not notify listeners, so the test calls the listener itself
        // with old value 1 and new value 2.
        month.setValue(2);
        shadowOf(month).getOnValueChangeListener().onValueChange(month, 1, 2);
        // 31 January moved to February 2032 clamps the day to 29, since 2032 is a leap year.
        assertEquals(20320229, date());
    }

    @Test
    public void datePickerKeepsItsTypeThroughRebuilds() {
        DatePickerView hoursOnly = new DatePickerView(activity, TimePickerView.Type.HOURS_MINS);
        // After setTime(null), the year wheel must still be hidden for HOURS_MINS.
        hoursOnly.setTime(null);
        assertEquals(View.GONE, hoursOnly.findViewById(R.id.year).getVisibility());
    }

    @Test
    public void datePickerBoundsTheYearsAndPastDays() {
        manager.setIsTimeAfter(view, false);
        manager.setEndTime(view, 2040);
        // 6 May 2001 lies inside the default range, so it is shown unchanged.
        view.setTime(new GregorianCalendar(2001, 4, 6).getTime());
        assertEquals(20010506, date());
        // Raising the start year above the shown year moves the year up to 2002 and keeps the
        // month and day.
        manager.setStartTime(view, 2002);
        assertEquals(20020506, date());
        assertEquals(2040, wheel(R.id.year).getMaxValue());
        // Puts back 1900 to 2100, because WheelTime keeps its year bounds in static fields shared
        // by every picker.
        view.setRange(1900, 2100);
        manager.setIsTimeAfter(view, true);
        // The shown date is in the past, so with isTimeAfter on it is raised to today's date.
        assertEquals(Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(new Date())), date());
    }
}
