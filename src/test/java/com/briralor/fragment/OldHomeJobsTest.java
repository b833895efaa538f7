/*
 * Robolectric tests check the home screens against the fake server of OldServerRule. They cover
 * MainActivity's teacher grid with location reporting, the cached list, the online state menu and
 * the partner list. They also cover MainFragment's older user lists, ShouYeFragment's banner
 * gallery and country grid with the screens they open, and SortedTeacherActivity's paged list.
 * Fragments are hosted with show, and await polls until the asynchronous loads are reflected in
 * the adapters that items reads.
 */
package com.briralor.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.briralor.bean.ImageBean;
import com.briralor.bean.TeacherBean;
import com.briralor.bean.UserListBean;
import com.briralor.configs.Configs;
import com.briralor.speakingenglish.BannerActivity;
import com.briralor.speakingenglish.MainActivity;
import com.briralor.speakingenglish.R;
import com.briralor.speakingenglish.SortedTeacherActivity;
import com.briralor.testing.OldServerRule;
import com.briralor.view.XListView;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.briralor.testing.OldServerRule.await;
import static com.briralor.testing.OldServerRule.items;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The home screens: the teacher grid tab, the older user lists, the banner and category grids with the banner page and the teachers of one country. */
@RunWith(RobolectricTestRunner.class)
public class OldHomeJobsTest {
    /**
     * A new rule per test, since JUnit builds a new test instance for each test.
     */
    @Rule
    public OldServerRule server = new OldServerRule();

    /**
     * Hosts the fragment in a plain FragmentActivity; executePendingTransactions runs the commit
     * at once, so getView is non-null on return.
     */
    private static <T extends Fragment> T show(T fragment) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        return fragment;
    }

    /** The home tab lists the teachers with their profiles and reports where the user is. */
    @Test
    public void homeTabListsTheTeachersAndReportsTheLocation() throws Exception {
        server.signIn("103");
        // Grants location permission and feeds a network fix so the home screen has a location to
        // send.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(31.2);
        here.setLongitude(121.5);
        here.setTime(System.currentTimeMillis());
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).simulateLocation(here);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final GridView grid = ((PullToRefreshGridView) main.findViewById(R.id.xl_teacher)).getRefreshableView();
        // Three teachers come from the server for user 103.
        await(() -> items(grid).size() == 3);
        TeacherBean first = (TeacherBean) items(grid).get(0);
        assertEquals("Anna", first.getUsername());
        assertEquals("30", first.getPrice());
        assertEquals("12", first.getHours());
        // The upload is asynchronous, so the stored longitude is awaited before latitude is
        // checked.
        await(() -> "121.5".equals(server.user("103").getString("longitude")));
        assertEquals("31.2", server.user("103").getString("latitude"));
    }

    /** With the server unreachable the home tab shows the teachers of its last load, from the cache. */
    @Test
    public void homeTabShowsTheLastTeachersWhenTheServerIsUnreachable() throws Exception {
        server.signIn("101");
        final GridView online = ((PullToRefreshGridView) Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.xl_teacher)).getRefreshableView();
        // This online load fills the cache that the offline screen reads.
        await(() -> items(online).size() == 3);
        // Teacher 203's price changes only on the server, so the offline grid showing 20 rather
        // than 99 proves it comes from the cache.
        server.user("203").put("price", "99");
        server.unreachable();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final GridView cached = ((PullToRefreshGridView) main.findViewById(R.id.xl_teacher)).getRefreshableView();
        await(() -> items(cached).size() == 3);
        assertEquals("Chen", ((TeacherBean) items(cached).get(2)).getUsername());
        assertEquals("20", ((TeacherBean) items(cached).get(2)).getPrice());
        // The error hint stays hidden while cached data is shown.
        assertEquals(View.GONE, main.findViewById(R.id.ll_hint).getVisibility());
    }

    /** A teacher sets themself busy from the state menu of the home title. */
    @Test
    public void teacherSetsTheirOnlineState() throws Exception {
        server.signIn("201");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView state = (TextView) main.findViewById(R.id.ivTTip);
        state.performClick();
        // The state menu is a popup window; item 1 in its list is the busy state.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView choices = (ListView) menu.getContentView().findViewById(R.id.lv_top);
        choices.performItemClick(null, 1, 1);
        // The server stores the busy state as online 2, and the title and the preference t_state
        // show it as Busy.
        await(() -> "2".equals(server.user("201").getString("online")));
        assertEquals("Busy", state.getText().toString());
        assertEquals("Busy", main.getSharedPreferences(Configs.SP_NAME, 0).getString("t_state", ""));
    }

    /** A student switches the home tab to the partners, whom it loads, and back to the teachers. */
    @Test
    public void homeTabSwitchesToThePartnersAndBack() throws Exception {
        server.signIn("101");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final GridView teachers = ((PullToRefreshGridView) main.findViewById(R.id.xl_teacher)).getRefreshableView();
        await(() -> items(teachers).size() == 3);
        // ivSTip switches to the partner list, which loads when it is first shown.
        main.findViewById(R.id.ivSTip).performClick();
        final XListView partners = (XListView) main.findViewById(R.id.xl_student);
        await(() -> !items(partners).isEmpty());
        assertEquals(View.VISIBLE, partners.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.xl_teacher).getVisibility());

        main.findViewById(R.id.ivTTip).performClick();
        assertEquals(View.GONE, partners.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.xl_teacher).getVisibility());
        // Switching back shows the teacher grid with its three earlier items, with no wait for a
        // reload.
        assertEquals(3, items(teachers).size());
    }

    /** The older home lists users on its teacher tab, ten a page, and students two a page on the other. */
    @Test
    public void olderHomeListsUsersAndPagesStudents() throws Exception {
        // No user signs in here before the older home loads its lists.
        MainFragment home = show(new MainFragment(RuntimeEnvironment.getApplication()));
        final XListView teachers = (XListView) home.getView().findViewById(R.id.xl_teachers);
        await(() -> items(teachers).size() == 3);
        assertEquals("Lily", ((UserListBean) items(teachers).get(0)).getUsername());

        home.getView().findViewById(R.id.ivSTip).performClick();
        final XListView students = (XListView) home.getView().findViewById(R.id.xl_student);
        // Students load two per page, so the first page shows exactly two.
        await(() -> items(students).size() == 2);
        assertEquals(View.VISIBLE, students.getVisibility());
    }

    /** The home banners come from the server and open their page; a country opens its teachers. */
    @Test
    public void bannersAndCountriesOpenTheirScreens() throws Exception {
        ShouYeFragment home = show(new ShouYeFragment(RuntimeEnvironment.getApplication()));
        final AdapterView<?> gallery = (AdapterView<?>) home.getView().findViewById(R.id.banner_gallery);
        // The gallery gets an adapter and turns visible only once the banners arrive.
        await(() -> gallery.getAdapter() != null && gallery.getVisibility() == View.VISIBLE);
        gallery.performItemClick(null, 1, 1);
        // Tapping banner 1 starts BannerActivity with that banner's ImageBean in the intent.
        Intent banner = shadowOf(home.getActivity()).getNextStartedActivity();
        ImageBean image = (ImageBean) banner.getSerializableExtra("imagebean");
        assertEquals("Meet the tutors", image.getTitle());

        // Started with the captured intent, the banner page shows its title and loads the banner's
        // link in its WebView.
        BannerActivity page = Robolectric.buildActivity(BannerActivity.class, banner).setup().get();
        assertEquals("Meet the tutors", ((TextView) page.findViewById(R.id.ivTitleName)).getText().toString());
        assertEquals("http://m.speaking.example/teachers", shadowOf((WebView) page.findViewById(R.id.wv_banner)).getLastLoadedUrl());

        GridView countries = (GridView) home.getView().findViewById(R.id.gv_icon);
        countries.performItemClick(null, 1, 1);
        Intent sorted = shadowOf(home.getActivity()).getNextStartedActivity();
        assertEquals(SortedTeacherActivity.class.getName(), sorted.getComponent().getClassName());
        assertEquals(2, sorted.getIntExtra("countryid", 0));
        // Position 1 of the country grid sends countryid 2 and entry 1 of sorted_Country as the
        // title.
        assertEquals(home.getResources().getStringArray(R.array.sorted_Country)[1], sorted.getStringExtra("title"));
    }

    /** The teachers of a country show as on the home grid, ten a page; load-more adds the rest, then says there is no more; unreachable, the hint shows. */
    @Test
    public void teachersOfACountryLoadUntilNoMore() throws Exception {
        // Ten clones of teacher 201 with uids 300 to 309 make more teachers than fit on one page.
        for (int i = 0; i < 10; i++) {
            JSONObject more = (JSONObject) server.user("201").clone();
            more.put("uid", "30" + i);
            OldServerRule.server().state().getJSONArray("users").add(more);
        }
        Intent start = new Intent(RuntimeEnvironment.getApplication(), SortedTeacherActivity.class).putExtra("countryid", 2).putExtra("title", "UK");
        final SortedTeacherActivity sorted = Robolectric.buildActivity(SortedTeacherActivity.class, start).setup().get();
        final XListView list = (XListView) sorted.findViewById(R.id.xl_teachers);
        assertEquals("UK", ((TextView) sorted.findViewById(R.id.ivTitleName)).getText().toString());
        // The first page fills with ten, and the hint stays hidden once it has loaded.
        await(() -> items(list).size() == 10 && sorted.findViewById(R.id.ll_hint).getVisibility() == View.GONE);
        // The list's adapter is a HeaderViewListAdapter that wraps the rows' own adapter, so row 0
        // is read from the wrapped one.
        View anna = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(0, null, list);
        assertEquals("Anna", ((TextView) anna.findViewById(R.id.tv_name)).getText().toString());
        // The hours line joins hours 12, two spaces, the remark count 2 and the remark string.
        assertEquals("12h  2 " + sorted.getString(R.string.remark), ((TextView) anna.findViewById(R.id.tv_hours)).getText().toString());
        // The last adapter position is the load-more footer.
        View more = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        more.performClick();
        // Load-more adds the one remaining teacher, eleven in all.
        await(() -> items(list).size() == 11);
        more.performClick();
        await(() -> sorted.getString(R.string.No_more_data).equals(ShadowToast.getTextOfLatestToast()));
        // A second load-more finds nothing more, toasts No_more_data and hides the footer.
        assertEquals(View.GONE, more.getVisibility());

        server.unreachable();
        final SortedTeacherActivity offline = Robolectric.buildActivity(SortedTeacherActivity.class, start).setup().get();
        await(() -> offline.findViewById(R.id.ll_hint).getVisibility() == View.VISIBLE);
        // A new screen with the server unreachable shows the hint and hides the list.
        assertEquals(View.GONE, offline.findViewById(R.id.xl_teachers).getVisibility());
    }
}
