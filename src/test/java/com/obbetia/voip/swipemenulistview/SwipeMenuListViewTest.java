package com.obbetia.voip.swipemenulistview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SwipeMenuListViewTest {

    private final List<String> events = new ArrayList<String>();

    private void swipe(SwipeMenuListView list, float y, float... xs) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, xs[0], y, 0));
        for (int i = 1; i < xs.length; i++)
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, xs[i], y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, xs[xs.length - 1], y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void rowOpensPastHalfItsMenuClosesShortOfItAndAMenuTapReportsRowAndButton() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SwipeMenuListView list = new SwipeMenuListView(activity);
        list.setMenuCreator(new SwipeMenuCreator() {
            public void create(SwipeMenu menu) {
                SwipeMenuItem delete = new SwipeMenuItem(activity);
                delete.setBackground(android.R.color.holo_red_dark);
                delete.setIcon(android.R.drawable.ic_delete);
                delete.setWidth(100);
                menu.addMenuItem(delete);
            }
        });
        list.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
            public void onSwipeStart(int position) { events.add("start " + position); }
            public void onSwipeEnd(int position) { events.add("end " + position); }
        });
        list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                events.add("click " + position + " " + index + " " + menu.getMenuItems().size());
            }
        });
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
                new String[] { "张三", "李四", "王五" }));
        activity.setContentView(list, new ViewGroup.LayoutParams(480, 800));
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup row1 = (ViewGroup) list.getChildAt(1);
        float y1 = row1.getTop() + row1.getHeight() / 2f;
        swipe(list, y1, 400, 380, 360); // 40 px of a 100 px menu: falls back
        assertEquals(0f, row1.getChildAt(1).getTranslationX(), 0.01f);

        swipe(list, y1, 400, 350, 300, 200); // past the menu width: clamped, stays open
        assertEquals(-100f, row1.getChildAt(1).getTranslationX(), 0.01f);

        ((ViewGroup) row1.getChildAt(0)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0f, row1.getChildAt(1).getTranslationX(), 0.01f);
        assertEquals("[start 1, end 1, start 1, end 1, click 1 0 1]", events.toString());
    }
}
