/*
 * Robolectric tests of SipHome's call-log tab and its detail screen. They cover rows loaded from
 * CallLogDbAdapter, deleting a row by swipe, the detail screen's call and delete buttons, the
 * loader behind the tab, and the list adapter's reuse of row views. setUp calls
 * Stand.freshDatabases and makes 1001 the active account before each test, and each test then
 * inserts its own calls with call(). Loading and sorting run off the main thread. The tests
 * therefore alternate real sleeps with looper idling through idle(), and poll adapter counts
 * against an 8 s deadline.
 */
package com.normetix.ui.phone.call_log;

import com.normetix.Stand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.CallLog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.actionbarsherlock.R;
import com.normetix.db.calllog.CallLogDatabaseHelper;
import com.normetix.db.calllog.CallLogDatabaseHelper.CallLogColumns;
import com.normetix.db.calllog.CallLogDbAdapter;
import com.normetix.models.CallerInfo;
import com.normetix.models.SkyCalllogAndPhoneInfo;
import com.normetix.ui.SipHome;
import com.normetix.utils.PreferencesWrapper;
import com.obbetia.voip.swipemenulistview.SwipeMenuListView;
import com.obbetia.voip.ui.contact.CellPhoneNumber;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The call-log tab of SipHome: its rows, the swipe that deletes one, and the detail screen. */
@RunWith(RobolectricTestRunner.class)
public class CallLogScreensTest {

    /**
     * SIP URIs in the form the rows are logged with; the list shows their user parts, 1002 and
     * 1003.
     */
    private static final String BOB = "<sip:1002@sip.videochat.example>";
    private static final String CAROL = "<sip:1003@sip.videochat.example>";

    private Context context;
    private CallLogDbAdapter log;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        Stand.freshDatabases();
        // 1001 is the own account; the detail test relies on it when it expects calls to 1001 to
        // be refused.
        PreferencesWrapper.putActiveAccount(context, Context.MODE_MULTI_PROCESS, "1001", "sip.videochat.example");
        log = CallLogDbAdapter.getInstance(context);
    }

    /** A row as SipService writes it when a call ends. */
    private void call(String number, long date, int type, int duration) {
        // Every row is stored as already seen (NEW 0) with status 200. The duration is stored as
        // given, so Carol's 0 is what her detail row shows.
        ContentValues v = new ContentValues();
        v.put(CallLogColumns.NUMBER, number);
        v.put(CallLogColumns.DATE, date);
        v.put(CallLogColumns.DURATION, duration);
        v.put(CallLogColumns.TYPE, type);
        v.put(CallLogColumns.NEW, 0);
        v.put(CallLogColumns.CALLLOG_STATUS_CODE_FIELD, 200);
        log.insertCallLog(v);
    }

    /**
     * Advances the main looper's clock by millis so delayed posts fire. It then sleeps the same
     * real time so background threads can progress, and runs whatever they posted back. idle(0)
     * only drains work already pending.
     */
    private static void idle(long millis) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sends a down, four moves and an up at height y, going from x 600 to x 100 within 100 ms: a
     * leftward drag of 500 px across the row. Idling 1 s afterwards lets posted work from the
     * gesture run before the caller taps what it revealed.
     */
    private static void swipeLeft(ListView list, float y) throws Exception {
        long t = SystemClock.uptimeMillis();
        float[] xs = { 600, 500, 400, 200, 100 };
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, xs[0], y, 0));
        for (int i = 1; i < xs.length; i++)
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, xs[i], y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, xs[xs.length - 1], y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Returns the row count and closes the cursor in finally, even if getCount throws.
     */
    private static int count(Cursor c) {
        try {
            return c.getCount();
        } finally {
            c.close();
        }
    }

    /** One row a number: a number's new call replaces its row, so the swipe's delete clears the number. */
    @Test
    public void rowsFromTheProviderOneDeletedBySwipeAndTheDetailListsTheNumbersCall() throws Exception {
        long now = System.currentTimeMillis();
        // Bob has two calls, the newer one 10 s ago; Carol has one, 30 s ago. The tab shows one
        // row per number, newest first, so Bob's 1002 comes before 1003.
        call(BOB, now - 60000, CallLog.Calls.OUTGOING_TYPE, 75);
        call(CAROL, now - 30000, CallLog.Calls.MISSED_TYPE, 0);
        call(BOB, now - 10000, CallLog.Calls.INCOMING_TYPE, 12);

        SipHome home = Robolectric.buildActivity(SipHome.class).setup().get();
        home.findViewById(R.id.sip_home_tab_calllog).performClick();
        SkyCallLogListFragment f = (SkyCallLogListFragment) home.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.sip_home_pager + ":" + SipHome.TAB_CALLLOG);
        SwipeMenuListView list = (SwipeMenuListView) f.getListView();
        // Waits up to 8 s for the two rows; on timeout the loop just ends and the next assertion
        // reports the miss.
        long end = System.currentTimeMillis() + 8000;
        while (list.getAdapter().getCount() < 2 && System.currentTimeMillis() < end)
            idle(50);
        assertEquals("[1002, 1003]", rows(list).toString());

        // Swiping Bob's row open shows its delete button; tapping it clears his two calls.
        ViewGroup bob = (ViewGroup) list.getChildAt(0);
        // Swipes across the vertical middle of Bob's row so the touch lands on it. For example, a
        // row spanning y 0 to 100 is swiped at y 50.
        swipeLeft(list, bob.getTop() + bob.getHeight() / 2f);
        ((ViewGroup) bob.getChildAt(0)).getChildAt(0).performClick();
        end = System.currentTimeMillis() + 8000;
        while (list.getAdapter().getCount() > 1 && System.currentTimeMillis() < end)
            idle(50);
        assertEquals("[1003]", rows(list).toString());
        // Both of Bob's logged calls are gone from the store, not only his row.
        assertEquals(0, count(log.queryLogByUri(BOB)));

        // Carol's detail lists her call.
        list.getChildAt(0).findViewById(R.id.detail).performClick();
        // The detail button starts SkyCallLogDetailActivity. Robolectric only records that intent,
        // so the test builds the activity from it.
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(SkyCallLogDetailActivity.class.getName(), detail.getComponent().getClassName());
        SkyCallLogDetailActivity screen = Robolectric.buildActivity(SkyCallLogDetailActivity.class, detail).setup().get();
        idle(0);
        ListView calls = (ListView) screen.findViewById(R.id.list);
        // One child: Carol's single missed call, whose duration is 0.
        assertEquals(1, calls.getChildCount());
        assertEquals("0分0秒", text(calls.getChildAt(0), R.id.duration));

        // More, then delete: the screen closes and the tab no longer lists her.
        screen.findViewById(R.id.morebt).performClick();
        // The popup is reached through the activity's private mPopupWindow field, read by
        // reflection.
        android.widget.PopupWindow more = org.robolectric.util.ReflectionHelpers.getField(screen, "mPopupWindow");
        assertTrue(more.isShowing());
        more.getContentView().findViewById(R.id.delbt).performClick();
        assertTrue(screen.isFinishing());
        // The deadline is set anew: the tab empties only after the loader reloads without Carol,
        // so this polls up to 8 s again.
        end = System.currentTimeMillis() + 8000;
        while (list.getAdapter().getCount() > 0 && System.currentTimeMillis() < end)
            idle(50);
        assertEquals(0, count(log.queryLogByUri(CAROL)));
        assertTrue(rows(list).isEmpty());
    }

    private static String text(android.view.View row, int id) {
        return ((android.widget.TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Reads the display text of the list's laid-out child views, which are the rows on screen, not
     * every adapter item.
     */
    private static List<String> rows(ListView list) {
        List<String> names = new java.util.ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++)
            names.add(text(list.getChildAt(i), R.id.display));
        return names;
    }

    /**
     * Opens the detail screen directly with an "infos" extra holding one incoming 30 s call from
     * the given number. This skips the list, so a test can try the call buttons on any number.
     */
    private SkyCallLogDetailActivity detail(String number) throws Exception {
        CallerInfo info = new CallerInfo();
        info.setNumber(number);
        info.setDate(System.currentTimeMillis());
        info.setType(CallLog.Calls.INCOMING_TYPE);
        info.setDuration(30);
        info.setLogID("1");
        java.util.ArrayList<CallerInfo> infos = new java.util.ArrayList<CallerInfo>();
        infos.add(info);
        SkyCallLogDetailActivity a = Robolectric.buildActivity(SkyCallLogDetailActivity.class,
                new Intent(context, SkyCallLogDetailActivity.class).putExtra("infos", infos)).setup().get();
        idle(0);
        return a;
    }

    /**
     * The detail's call buttons: the phone button rings a plain number through the phone and a SIP
     * address as a SIP voice call, the SIP button makes a video call, and the own account is
     * never called.
     */
    @Test
    public void detailCallsPhoneNumbersByPhoneSipAddressesBySipAndNeverItsOwnAccount() throws Exception {
        // The own account 1001 and the call recorder must exist before any detail screen is built,
        // because the buttons use both.
        com.normetix.ui.Screens.registeredAccount("1001");
        com.normetix.ui.Screens.SipCalls calls = com.normetix.ui.Screens.bindSipService();

        SkyCallLogDetailActivity phone = detail("13800000002");
        phone.findViewById(R.id.makephonecall).performClick();
        Intent dial = shadowOf(phone).getNextStartedActivity();
        // A plain digit number goes to the system phone as ACTION_CALL with a tel: URI, and
        // SipService is never asked.
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:13800000002", dial.getDataString());
        assertEquals(null, calls.to);

        SkyCallLogDetailActivity sip = detail(BOB);
        sip.findViewById(R.id.makephonecall).performClick();
        assertEquals(BOB, calls.to);
        // On the phone button, a SIP address becomes a voice call: no options, and surveillance
        // mode set to 0.
        assertEquals(null, calls.options);
        assertEquals(0, calls.surveillanceMode);
        sip.findViewById(R.id.makesipcall).performClick();
        // The SIP button calls again, this time with opt_call_video true.
        assertTrue(calls.options.getBoolean("opt_call_video"));

        // Cleared so the own-number checks below cannot pass on Bob's earlier call.
        calls.to = null;
        SkyCallLogDetailActivity self = detail("<sip:1001@sip.videochat.example>");
        self.findViewById(R.id.makephonecall).performClick();
        self.findViewById(R.id.makesipcall).performClick();
        // Both buttons refuse the own SIP URI with the same toast, and neither reaches
        // makeCallWithOptions.
        assertEquals("无法呼叫自己!", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(null, calls.to);
    }

    /** The call-log loader hands each load over once, and loads again when a call is logged. */
    @Test
    public void loaderDeliversEachLoadOnceAndReloadsOnANewCall() throws Exception {
        call(BOB, System.currentTimeMillis(), CallLog.Calls.OUTGOING_TYPE, 5);
        // The loader runs by hand, outside any LoaderManager. Its one listener records the cursor
        // count of each delivery.
        SkyCalllogLoader loader = new SkyCalllogLoader(context);
        final List<Integer> counts = new java.util.ArrayList<Integer>();
        loader.registerListener(0, new android.support.v4.content.Loader.OnLoadCompleteListener<Cursor>() {
            public void onLoadComplete(android.support.v4.content.Loader<Cursor> l, Cursor c) {
                counts.add(c.getCount());
            }
        });
        loader.startLoading();
        long end = System.currentTimeMillis() + 8000;
        while (counts.isEmpty() && System.currentTimeMillis() < end)
            idle(50);
        // The extra 200 ms after the first delivery gives a repeated delivery time to appear; the
        // assertion then demands exactly one.
        idle(200);
        assertEquals("[1]", counts.toString());
        // Logging Carol's call must trigger a reload with no further startLoading. The wait reuses
        // the first deadline, so both waits share the same 8 s.
        call(CAROL, System.currentTimeMillis(), CallLog.Calls.MISSED_TYPE, 0);
        while (counts.size() < 2 && System.currentTimeMillis() < end)
            idle(50);
        idle(200);
        assertEquals("[1, 2]", counts.toString());
        // Ends the loader once the checks are done.
        loader.reset();
    }

    /** In a filtered list a row view that showed a call, reused for a contact, opens or deletes no call. */
    @Test
    public void aCallRowReusedForAContactActsOnNoCallAndBackShowsTheCallType() {
        CallerInfo bob = new CallerInfo();
        bob.setNumber(BOB);
        bob.setType(CallLog.Calls.INCOMING_TYPE);
        bob.setDate(System.currentTimeMillis());
        SkyCalllogAndPhoneInfo callRow = new SkyCalllogAndPhoneInfo();
        callRow.setCallerInfo(bob);
        CellPhoneNumber dave = new CellPhoneNumber();
        dave.setNumber("13800000004");
        dave.setDisplayName("Dave");
        SkyCalllogAndPhoneInfo contactRow = new SkyCalllogAndPhoneInfo();
        contactRow.setCallLog(false);
        contactRow.setCellPhone(dave);
        Map<String, List<CallerInfo>> byNumber = new HashMap<String, List<CallerInfo>>();
        List<SkyCalllogAndPhoneInfo> rows = Arrays.asList(callRow, contactRow);
        SkyCallLogListAdapter adapter = new SkyCallLogListAdapter(context, rows, byNumber);
        // The adapter holds a call row followed by a contact row marked with setCallLog(false);
        // byNumber stays empty.
        adapter.updateCalllogs(rows, byNumber, "100", true);
        final List<String> acted = new ArrayList<String>();
        // Records any call, open or delete the row triggers; the test expects none for the
        // contact.
        adapter.setFragmentCallBackListener(new SkyCallLogListAdapter.OnFragmentCallBackListener() {
            public void placeSipCall(CallerInfo info) { acted.add("call " + info.phoneNumber); }
            public void openCallLogDetail(String num, int icon) { acted.add("open " + num); }
            public void delCallLog(CallerInfo info) { acted.add("delete " + info.phoneNumber); }
        });
        FrameLayout parent = new FrameLayout(context);
        View row = adapter.getView(0, null, parent);
        // Passing the first view back in recycles it, as a ListView reuses a row that scrolled
        // away. Handlers left over from Bob's call must not act while it shows Dave.
        row = adapter.getView(1, row, parent); // the same view now shows Dave
        row.findViewById(R.id.detail_layout).performClick();
        row.findViewById(R.id.delete).performClick();
        assertEquals("[]", acted.toString());
        assertFalse(row.findViewById(R.id.detail_layout).isClickable()); // a tap there reaches the row
        row = adapter.getView(0, row, parent); // and back to Bob's call
        // Rebinding the same view to Bob's call must show the call-type view again.
        assertEquals(View.VISIBLE, row.findViewById(R.id.callllogtype).getVisibility());
    }
}
