/*
 * Checks the older screens and widgets without the old server: the proxy properties point at a
 * closed loopback port for the whole class and are restored afterwards, so network calls fail
 * quickly and their failure callbacks are drained on the main looper. One test opens a set of
 * screens for a signed-in teacher and uses a lifecycle recorder to confirm that each reached
 * onResume. The others lay an XListView and several adapters out at a fixed 480 by 800 and read
 * back the visible TextView texts, the listener calls and the started intents. The texts, layout
 * and drag helpers are shared by these checks.
 */
package com.briralor.speakingenglish;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.briralor.adapter.FriendsAdapter;
import com.briralor.adapter.HuodongAdapter;
import com.briralor.adapter.PriceItemAdpater;
import com.briralor.adapter.StudentAdapter;
import com.briralor.adapter.TeacherAdapter;
import com.briralor.bean.HuodongBean;
import com.briralor.bean.InfoBean;
import com.briralor.bean.MyFriendBean;
import com.briralor.bean.PictureBean;
import com.briralor.bean.TeacherBean;
import com.briralor.bean.UserListBean;
import com.briralor.chat.voicecall.CallActivity;
import com.briralor.configs.Configs;
import com.briralor.view.XListView;

import com.briralor.testing.OldServerRule;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older generation's screens open, and the list view and adapters they rest on. */
@RunWith(RobolectricTestRunner.class)
public class OldScreensTest {
	/**
	 * The proxy settings the JVM had before this class, kept so restore can put them back; null
	 * means the property was unset.
	 */
	private static String proxyHost;
	private static String proxyPort;

	/** The old server is not needed here: its hosts go to a closed loopback port, so calls fail fast. */
	@BeforeClass
	public static void pointAtNothing() {
		proxyHost = System.getProperty("http.proxyHost");
		proxyPort = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "9");
	}

	/**
	 * Drains pending HTTP work after each test; without this, a failed call started by one test
	 * could call back into the next one.
	 */
	@After
	public void finishRequests() {
		OldServerRule.finishRequests();
	}

	@AfterClass
	public static void restore() {
		// Runs once after every test of the class, so later classes see the JVM's own proxy
		// settings again.
		restore("http.proxyHost", proxyHost);
		restore("http.proxyPort", proxyPort);
	}

	private static void restore(String key, String value) {
		// An unset property must be cleared rather than set back, because System.setProperty
		// throws on a null value.
		if (value == null) {
			System.clearProperty(key);
		} else {
			System.setProperty(key, value);
		}
	}

	/** Lets the failed calls' callbacks reach the main thread. */
	private static void settle() throws InterruptedException {
		// Ten rounds of a 20 ms sleep followed by a main-looper idle give background threads about
		// 200 ms to fail and post their callbacks; a single idle would miss callbacks posted after
		// it.
		for (int i = 0; i < 10; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static Intent intent(Class<? extends Activity> screen, Object... extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
		// Extras come as key, value pairs, so an odd count throws on extras[i + 1]. Strings and
		// Integers use their own putExtra overloads so screens can read them with getStringExtra
		// or getIntExtra; any other value must be Serializable or the cast fails.
		for (int i = 0; i < extras.length; i += 2) {
			Object value = extras[i + 1];
			if (value instanceof String) {
				intent.putExtra((String) extras[i], (String) value);
			} else if (value instanceof Integer) {
				intent.putExtra((String) extras[i], (Integer) value);
			} else {
				intent.putExtra((String) extras[i], (Serializable) value);
			}
		}
		return intent;
	}

	/** The screens that no job test opens (the others are opened, the same way, by the old job tests). */
	@Test
	public void screensWithoutAJobTestOpenForASignedInTeacher() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Writes the keys a signed-in teacher's screens read directly into preferences, since no
		// server is used here; commit writes them synchronously, before the first screen is built.
		app.getSharedPreferences(Configs.SP_NAME, Context.MODE_PRIVATE).edit()
				.putString("uid", "7").putString("hash", "h7").putString("username", "Tom")
				.putString("teacher", "1").putString("hxusername", "hx7").putString("hxpassword", "p7")
				.putInt("teachid", 1).putInt("learnid", 2).commit();

		InfoBean info = new InfoBean();
		info.setList(new ArrayList<PictureBean>());

		// CallActivity is built with no extras, and the other screens get only the extras listed
		// beside them.
		List<Intent> screens = Arrays.asList(
				intent(GuideActivity.class), intent(CopyOfChangePhotoActivity.class, "bean", info),
				intent(EvaluteTeActivity.class, "transationid", "8"), intent(BasicSettingActivity.class, "from", 1),
				intent(ContactActivity.class), intent(UnreadFeedActivity.class),
				intent(ShowFeedImgActivity.class, "index", 0), intent(Quan_DetailActivity.class, "id", "1", "uid", "8"),
				intent(StudentDetail_1Activity.class, "uid", "8"), intent(CallActivity.class));

		// Registered on the application, so every activity built below reports its resume into
		// this set.
		final Set<String> resumed = new HashSet<String>();
		((Application) app).registerActivityLifecycleCallbacks(new LifecycleRecorder(resumed));
		for (Intent screen : screens) {
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(
					Class.forName(screen.getComponent().getClassName()).asSubclass(Activity.class), screen);
			// setup runs create, start, postCreate, resume and visible, so a screen that throws in
			// any of them fails the test here.
			controller.setup();
			settle();
			// Removing the name both checks that the screen resumed and clears it, so a later
			// screen of the same class must resume again; the short class name becomes the failure
			// message.
			assertTrue(screen.getComponent().getShortClassName(), resumed.remove(screen.getComponent().getClassName()));
			// Each screen is torn down before the next is built, so none stays alive into the
			// following ones.
			controller.pause().stop().destroy();
		}
	}

	/** Text of every shown TextView under the view, in order. */
	private static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		// Hidden views and everything under them are skipped, both INVISIBLE and GONE, so the
		// result holds only what a user would see.
		if (view.getVisibility() != View.VISIBLE) {
			return out;
		}
		// Buttons and other TextView subclasses count as text; only ViewGroups are searched
		// further.
		if (view instanceof TextView) {
			out.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				out.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return out;
	}

	private static void layout(View view) {
		// Both specs are EXACTLY, so the view is forced to 480 by 800 whatever its layout
		// parameters, and a list lays out only the rows that fit.
		view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 480, 800);
	}

	/** A finger put down at fromY, moved to toY and lifted. */
	private static void drag(View view, float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		// onTouchEvent is called directly, so no parent can intercept. The halfway move gives the
		// view two moves, letting it follow the drag distance, and the layout after the UP lets
		// header and footer changes show up in texts.
		view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		view.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, (fromY + toY) / 2, 0));
		view.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, toY, 0));
		view.onTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, toY, 0));
		layout(view);
	}

	@Test
	public void xListViewRefreshesOnAFullPullAndLoadsMoreAtTheEnd() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final List<String> calls = new ArrayList<String>();
		// The list is built in code on a plain Activity, which only supplies the context.
		XListView list = new XListView(activity);
		list.setAdapter(new android.widget.ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
				Arrays.asList("a", "b", "c")));
		list.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				calls.add("refresh");
			}

			@Override
			public void onLoadMore() {
				calls.add("more");
			}
		});
		// Adding the list to a FrameLayout gives it a parent and default layout parameters before
		// it is measured.
		new FrameLayout(activity).addView(list);
		list.setXListViewState(list, false, true, false, false, View.VISIBLE);
		layout(list);
		String normal = activity.getString(R.string.xlistview_header_hint_normal);
		String loading = activity.getString(R.string.xlistview_header_hint_loading);
		// Before any drag, the header shows its normal hint.
		assertTrue(texts(list).contains(normal));

		// a short pull springs back without a refresh; a full one refreshes until stopRefresh
		drag(list, 100, 150);
		assertEquals(Arrays.<String>asList(), calls);
		// A 300 pixel drag, from 100 to 400, is far enough to refresh, where the 50 pixel one,
		// from 100 to 150, was not.
		drag(list, 100, 400);
		assertEquals(Arrays.asList("refresh"), calls);
		assertTrue(texts(list).contains(loading));
		drag(list, 100, 400);
		assertEquals("no second refresh while one runs", 1, calls.size());
		list.stopRefresh();
		list.setRefreshTime("12:00");
		layout(list);
		// After stopRefresh and a new layout, the header must no longer show the loading hint.
		assertFalse(texts(list).contains(loading));

		// load-more is off: neither a pull at the end nor the footer asks for more
		drag(list, 400, 100);
		assertEquals(1, calls.size());
		// Enabling load-more adds the footer, which shows its normal hint after the next layout.
		list.setPullLoadEnable(true);
		layout(list);
		assertTrue(texts(list).contains(activity.getString(R.string.xlistview_footer_hint_normal)));
		// A 300 pixel drag up from 400 to 100 now asks for more once, and the list shows the
		// loading text.
		drag(list, 400, 100);
		assertEquals(Arrays.asList("refresh", "more"), calls);
		assertTrue(texts(list).contains(loading));
		// The three short rows, the header and the footer all fit in 800 pixels, so the last child
		// laid out is the footer.
		View footer = list.getChildAt(list.getChildCount() - 1);
		// A footer click is another way to ask for more, and it is ignored while a load runs.
		footer.performClick();
		assertEquals("no second load while one runs", 2, calls.size());
		list.stopLoadMore();
		// After stopLoadMore, the footer click asks for more again.
		footer.performClick();
		assertEquals(Arrays.asList("refresh", "more", "more"), calls);
	}

	@Test
	public void adaptersBindTheirBeansToRows() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout parent = new FrameLayout(activity);
		// R.array.yuyan holds the language names. A teachid of 1 and a learnid of 2 are expected
		// to show entries 0 and 1, one below each id.
		String[] yuyan = activity.getResources().getStringArray(R.array.yuyan);

		UserListBean near = new UserListBean();
		near.setUid("5");
		near.setUsername("Lily");
		near.setTeachid(1);
		near.setLearnid(2);
		// A distance of 1500 is shown as 1.5km, but only after setState(1) switches the row to
		// show distance.
		near.setDistance(1500);
		StudentAdapter students = new StudentAdapter(activity, new ArrayList<UserListBean>(Arrays.asList(near)));
		View row = students.getView(0, null, parent);
		assertEquals(Arrays.asList("Lily", yuyan[0], yuyan[1]), texts(row));
		students.setState(1);
		// Passing the previous row as convertView checks that a recycled row is rebound with the
		// distance added.
		row = students.getView(0, row, parent);
		assertEquals(Arrays.asList("Lily", yuyan[0], yuyan[1], "1.5km"), texts(row));
		// Clicking the row opens StudentDetail_1Activity with the user's uid.
		row.performClick();
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(StudentDetail_1Activity.class.getName(), detail.getComponent().getClassName());
		assertEquals("5", detail.getStringExtra("uid"));

		TeacherBean busy = new TeacherBean();
		busy.setUsername("Ann");
		// An online value of "2" selects entry 1 of R.array.tstatetop, again one below the value.
		busy.setOnline("2");
		busy.setPrice("60");
		busy.setHours("3");
		busy.setComments("4");
		TeacherAdapter teachers = new TeacherAdapter(activity, new ArrayList<TeacherBean>(Arrays.asList(busy)));
		// With a time of "25", the price "60" is shown as 60/25min.
		teachers.setmTime("25");
		List<String> teacherRow = texts(teachers.getView(0, null, parent));
		assertEquals(activity.getResources().getStringArray(R.array.tstatetop)[1], teacherRow.get(1));
		assertEquals("60/25min", teacherRow.get(2));

		List<MyFriendBean> friends = new ArrayList<MyFriendBean>();
		// Rows are given already sorted: the section letter shows only on the first row of each
		// letter, so rows 0 and 2 show A and B and row 1 shows only its name.
		for (String[] f : new String[][] { { "A", "Amy" }, { "A", "Alan" }, { "B", "Bob" } }) {
			MyFriendBean bean = new MyFriendBean();
			bean.setSortLetters(f[0]);
			bean.setUsername(f[1]);
			friends.add(bean);
		}
		FriendsAdapter friendsAdapter = new FriendsAdapter(activity, friends);
		assertEquals(Arrays.asList("A", "Amy"), texts(friendsAdapter.getView(0, null, parent)));
		assertEquals(Arrays.asList("Alan"), texts(friendsAdapter.getView(1, null, parent)));
		assertEquals(Arrays.asList("B", "Bob"), texts(friendsAdapter.getView(2, null, parent)));

		// A price row appends R.string.yuan_min to the value, while an empty price shows the
		// Set_price text instead.
		PriceItemAdpater prices = new PriceItemAdpater(activity, new String[] { "9.9", "" });
		assertEquals(Arrays.asList("9.9" + activity.getString(R.string.yuan_min)), texts(prices.getView(0, null, parent)));
		assertEquals(Arrays.asList(activity.getString(R.string.Set_price)), texts(prices.getView(1, null, parent)));

		HuodongBean event = new HuodongBean();
		event.setId("12");
		event.setTitle("Meetup");
		event.setDate("2016-05-01");
		event.setCity("Leeds");
		// An event row shows title, date and city, and its click opens HuodongActivity with the
		// event id.
		row = new HuodongAdapter(activity, new ArrayList<HuodongBean>(Arrays.asList(event))).getView(0, null, parent);
		assertEquals(Arrays.asList("Meetup", "2016-05-01", "Leeds"), texts(row));
		row.performClick();
		Intent open = shadowOf(activity).getNextStartedActivity();
		assertEquals(HuodongActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("12", open.getStringExtra("id"));
	}

	/**
	 * Records only resumes, by full class name, into a set that the test owns; the other callbacks
	 * do nothing.
	 */
	private static class LifecycleRecorder implements Application.ActivityLifecycleCallbacks {
		private final Set<String> resumed;

		LifecycleRecorder(Set<String> resumed) {
			this.resumed = resumed;
		}

		@Override
		public void onActivityResumed(Activity activity) {
			resumed.add(activity.getClass().getName());
		}

		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		}

		@Override
		public void onActivityStarted(Activity activity) {
		}

		@Override
		public void onActivityPaused(Activity activity) {
		}

		@Override
		public void onActivityStopped(Activity activity) {
		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		}

		@Override
		public void onActivityDestroyed(Activity activity) {
		}
	}
}
