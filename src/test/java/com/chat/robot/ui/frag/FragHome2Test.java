/*
 * Tests the nearby-people fragment against the test server. It checks how the screen's and the
 * fragment's network helpers report a body that is missing or empty, that the fragment is rebuilt
 * when the screen is recreated, and that the filter dialog narrows the list by sex and by age
 * range. A filter change is detected by the list getting a new adapter object, so filter() records
 * the adapter before tapping and waits until it is replaced. Users are found in the list by their
 * People id.
 */
package com.chat.robot.ui.frag;

import static com.chat.robot.AppRun.await;
import static com.chat.robot.AppRun.login;
import static com.chat.robot.AppRun.screen;
import static com.chat.robot.AppRun.newPhone;
import static com.chat.robot.AppRun.newUserOnMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.beldetec.common.constant.Global;
import com.chat.robot.AppRun;
import com.chat.robot.R;
import com.chat.robot.ServerTest;
import com.chat.robot.model.User;
import com.chat.robot.ui.activity.MainActivity;
import com.chat.robot.ui.activity.MainActivityTest;
import com.chen.im.model.People;
import com.guyj.BidirectionalSeekBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FragHome2Test extends ServerTest {

    /** Whether the list, once it answers again, holds the user. */
    private static boolean listed(ListView list, int userid) {
        // The adapter is read again on each call, so callers wait for a non-null one first; a null
        // adapter would throw here.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((People) list.getAdapter().getItem(i)).getId() == userid) {
                return true;
            }
        }
        return false;
    }

    /** Opens the filter and taps the sex row; waits for the list that the new query answers. */
    private static void filter(View home, ListView list, int sexRow) {
        // The current adapter object is kept so the wait below can tell the new query's answer
        // from the old list.
        Object before = list.getAdapter();
        home.findViewById(R.id.iv_filter).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(sexRow).performClick();
        // The check uses identity, not count, because the list can hold the same number of rows
        // after filtering.
        await("the filtered list", () -> list.getAdapter() != before);
    }

    @Test
    public void aBodyThatIsEmptyOrNoJsonIsAnErrorAndTheFragmentOutlivesItsScreen() throws Exception {
        // The controller is built before login but only set up after it, so MainActivity is
        // created with the user and the IM service already in place.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                screen(MainActivity.class));
        login(newPhone());
        AppRun.hostImService();
        MainActivity main = controller.setup().get();
        FragHome2 nearby = new FragHome2(main);
        // The fragment is added under the tag nearby so that the recreated screen can look it up.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, nearby, "nearby").commitNow();

        // The file server answers a missing file with a text page, and an empty file with no body.
        File empty = new File("target/server/files/empty.txt");
        // The empty file must exist on disk for the file server to answer it with no body.
        empty.createNewFile();
        String files = "http://" + Global.SERVER_HOST + ":9000/";
        for (String url : new String[]{files + "no-such-file", files + empty.getName()}) {
            // The toast record is cleared before each request, so the await sees only the toast
            // this request raises and not the previous one.
            ShadowToast.reset();
            // The fragment's postFrag and the screen's post must each report the same timeout
            // message for both bad bodies.
            nearby.mNet.postFrag(url, null, 1);
            await("the fragment's error for " + url, () -> "请求超时,请稍后重试!".equals(ShadowToast.getTextOfLatestToast()));
            ShadowToast.reset();
            main.mNet.post(url, null, 1);
            await("the screen's error for " + url, () -> "请求超时,请稍后重试!".equals(ShadowToast.getTextOfLatestToast()));
        }

        // The system makes the screen anew (a rotation): the fragment is made again and lists people.
        MainActivity again = controller.recreate().get();
        // recreate tears down and rebuilds the activity, and the fragment is then found again
        // through the fragment manager by its tag.
        FragHome2 restored = (FragHome2) again.getSupportFragmentManager().findFragmentByTag("nearby");
        ListView list = restored.getView().findViewById(R.id.lv_list);
        ((SmartRefreshLayout) restored.getView().findViewById(R.id.smartRefreshLayout)).autoRefresh();
        // autoRefresh starts a load, and the wait passes once the list holds anyone at all.
        await("the nearby people", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // Pausing, stopping and destroying through the controller ends the recreated screen.
        controller.pause().stop().destroy();
    }

    @Test
    public void nearbyPeopleAreListedAndTheFilterNarrowsThemBySexAndAge() throws Exception {
        // Another user with a profile: a man born in 2000.
        MainActivityTest.newUserToMain(newPhone());
        // The stored user record is read right after the other user signs up, before newUserOnMain
        // replaces it with the current user.
        User other = JSON.parseObject(RuntimeEnvironment.getApplication().getSharedPreferences("SP_CHAT", 0)
                .getString("SP_USRRINFO_JSON", null), User.class);

        MainActivity main = (MainActivity) newUserOnMain();
        FragHome2 nearby = new FragHome2(main);
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, nearby).commitNow();
        View home = nearby.getView();
        ListView list = home.findViewById(R.id.lv_list);
        ((SmartRefreshLayout) home.findViewById(R.id.smartRefreshLayout)).autoRefresh();
        // The wait ends only when the other user appears among the nearby people, not merely when
        // the list loads.
        await("the nearby people", () -> list.getAdapter() != null && listed(list, other.getId()));

        // The female row drops the other user, and the male row brings them back.
        filter(home, list, R.id.rl_filter_feman_dialog);
        assertEquals(false, listed(list, other.getId()));
        filter(home, list, R.id.rl_filter_man_dialog);
        assertTrue(listed(list, other.getId()));

        // Ages 18 to 20: the right thumb dragged from 40 to 20.
        home.findViewById(R.id.iv_filter).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        BidirectionalSeekBar ages = dialog.findViewById(R.id.bSeekBar1);
        await("the filter laid out", () -> ages.getWidth() > 0);
        // The thumb radius is 12 dp in pixels; the touch starts on the right thumb at width minus
        // radius and moves along the track between radius and width minus radius. For example,
        // with a width of 600 px at density 1, the radius is 12, from is 588, and to is 12 + 576 ×
        // 2 / 22 ≈ 64.4.
        float radius = 12 * ages.getResources().getDisplayMetrics().density;
        float from = ages.getWidth() - radius;
        float to = radius + (ages.getWidth() - 2 * radius) * (20 - 18) / (40 - 18);
        long now = SystemClock.uptimeMillis();
        ages.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, from, 10, 0));
        ages.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, to, 10, 0));
        ages.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, to, 10, 0));
        // The range label must read 18-20 once the drag ends.
        assertEquals("18-20", ((TextView) dialog.findViewById(R.id.tv_age_range_dialog)).getText().toString());
        dialog.dismiss();
        // The dialog is dismissed and then reopened by filter(), whose tap on the male row sends a
        // new query that now carries the narrowed ages.
        filter(home, list, R.id.rl_filter_man_dialog);
        // With the age range set, the other user must no longer be listed.
        assertEquals(false, listed(list, other.getId()));
    }
}
