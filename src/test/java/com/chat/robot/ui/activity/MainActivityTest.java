/*
 * Tests the main screen and the IM service around it. newUserToMain walks a new user from login
 * through the agreement and the profile form, checking each refusal in the form's order (address,
 * then sex). It returns the intent of the next login, which leads straight to MainActivity. The
 * tests then host the IM service, start the main screen and await server log lines for online, a
 * button statistic and offline, or set a Wi-Fi network and await the service's APK download log.
 */
package com.chat.robot.ui.activity;

import static com.chat.robot.AppRun.await;
import static com.chat.robot.AppRun.awaitServerLog;
import static com.chat.robot.AppRun.awaitStarted;
import static com.chat.robot.AppRun.click;
import static com.chat.robot.AppRun.login;
import static com.chat.robot.AppRun.newPhone;
import static com.chat.robot.AppRun.start;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.chat.robot.AppRun;
import com.chat.robot.R;
import com.chat.robot.ServerTest;
import com.chen.im.services.SocketService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends ServerTest {

    /** A new user: agreement, then the profile form, then the main screen; the next login goes straight there. */
    public static Intent newUserToMain(String phone) throws Exception {
        // start(login(phone)) opens the screen the login leads to, here the agreement for a new
        // user.
        Activity agreement = start(login(phone));
        click(agreement, R.id.tv_agree);
        Activity person = start(awaitStarted(agreement, UpdatePersonActivity.class));
        TextView nickname = person.findViewById(R.id.et_nickname);
        // The nickname field fills with a suggestion before submit is tried, so the first refusal
        // is for the address.
        await("nickname suggestions", () -> nickname.getText().length() > 0);
        click(person, R.id.tv_submit);
        assertEquals("请选择居住地!", ShadowToast.getTextOfLatestToast());

        click(person, R.id.et_address);
        Intent pick = awaitStarted(person, AddressActivity.class);
        Activity address = start(pick);
        ListView cities = address.findViewById(R.id.listview);
        // The eighth row, position 7, is the city the assertion below expects; the address
        // screen's result is relayed to the form with the same request intent.
        cities.performItemClick(cities.getChildAt(7), 7, 7);
        shadowOf(person).receiveResult(pick, shadowOf(address).getResultCode(), shadowOf(address).getResultIntent());
        assertEquals("杭州市", ((TextView) person.findViewById(R.id.et_address)).getText().toString());

        click(person, R.id.et_birthday);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so (2000, 0, 20) is 20 January 2000, shown as
        // 2000-01-20, and the constellation is derived from it.
        find(dialog.getWindow().getDecorView(), DatePicker.class).updateDate(2000, 0, 20);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TextView birthday = person.findViewById(R.id.et_birthday);
        await("the birthday", () -> "2000-01-20".equals(birthday.getText().toString()));
        assertEquals("水瓶座", ((TextView) person.findViewById(R.id.et_constellation)).getText().toString());
        click(person, R.id.tv_submit);
        // With address and birthday set, the form next refuses for sex.
        assertEquals("请选择性别", ShadowToast.getTextOfLatestToast());
        click(person, R.id.tv_sex);
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_man_dialog).performClick();
        assertEquals("男", ((TextView) person.findViewById(R.id.tv_sex)).getText().toString());
        click(person, R.id.tv_submit);
        awaitStarted(person, MainActivity.class);
        // The server logs the saved nickname together with the city.
        awaitServerLog("is " + nickname.getText() + " of 杭州市");
        // A second login of the same phone now answers an intent for the main screen.
        return login(phone);
    }

    /**
     * Depth-first search of the view tree: the view itself first, then each child in order;
     * answers the first match, or null when there is none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aUserWithAProfileLogsInToTheMainScreenWhichBindsTheImService() throws Exception {
        Intent main = newUserToMain(newPhone());
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        // The service is hosted before the main screen starts; the online line shows the screen's
        // user connected.
        SocketService service = AppRun.hostImService();
        MainActivity activity = (MainActivity) start(main);
        int id = activity.getLoginUser().getId();
        awaitServerLog("IM: user " + id + " online");

        click(activity, R.id.tv_tab_msg);
        // The tapped tab takes the theme color.
        assertEquals(activity.getResources().getColor(R.color.theme),
                ((TextView) activity.findViewById(R.id.tv_tab_msg)).getCurrentTextColor());

        // statisticsBt reports button 5 to the server, which logs it for this user.
        activity.statisticsBt(5);
        awaitServerLog("statistics: user " + id + " pressed button 5");

        // The service, once stopped, closes its connection.
        service.onDestroy();
        awaitServerLog("IM: user " + id + " offline");
    }

    @Test
    public void onWifiTheImServiceDownloadsTheNewerVersionIntoTheApkFolder() throws Exception {
        login(newPhone());
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is set to connected Wi-Fi before the service starts, since the
        // download is expected on Wi-Fi.
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        AppRun.hostImService();
        // The APK on the server stand-in is 20 bytes; the service logs what it has written of it.
        await("the APK written", () -> ShadowLog.getLogs().stream().anyMatch(log -> "apk下载中...20".equals(log.msg)));
    }
}
