/*
 * Opens three viewer screens directly from intents and checks what each one shows. The map
 * screen's title and description come from the address extras, the picture pager's counter follows
 * the current page, and the burn-after-reading screen counts down and then closes on its own. The
 * three checks are independent and share only the login at the start.
 */
package com.chat.robot.ui.activity;

import static com.chat.robot.AppRun.await;
import static com.chat.robot.AppRun.login;
import static com.chat.robot.AppRun.newPhone;
import static com.chat.robot.AppRun.screen;
import static com.chat.robot.AppRun.start;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.chat.robot.AppRun;
import com.chat.robot.R;
import com.chat.robot.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ViewersTest extends ServerTest {

    @Test
    public void aPlaceShowsOnTheMapAPictureSetSwipesAndABurnAfterReadingPictureCloses() throws Exception {
        login(newPhone());
        Activity map = start(screen(MapActivity.class).putExtra("latitude", "30.2741").putExtra("longitude", "120.1551")
                .putExtra("address", "西湖区").putExtra("addressName", "西湖"));
        assertEquals("西湖", ((TextView) map.findViewById(R.id.tv_address_title)).getText().toString());
        assertEquals("西湖区", ((TextView) map.findViewById(R.id.tv_address_desc)).getText().toString());

        Activity pictures = start(screen(ImgViewPageActivity.class).putExtra("position", 0)
                .putExtra("data", new ArrayList<>(Arrays.asList("a.png", "b.png"))));
        TextView num = pictures.findViewById(R.id.tv_num);
        // The counter is one-based: position 0 of two pictures reads 1/2.
        assertEquals("1/2", num.getText().toString());
        ((ViewPager) pictures.findViewById(R.id.vp)).setCurrentItem(3);
        // Asking the pager for item 3 when there are only two pictures lands on the last page,
        // because ViewPager clamps the index to the last item, so the counter reads 2/2.
        assertEquals("2/2", num.getText().toString());

        // The picture is written under the cache directory's storage folder as a real 8 by 8 PNG,
        // so the burn screen gets a readable file at the path it is given.
        File storage = new File(RuntimeEnvironment.getApplication().getCacheDir(), "storage");
        storage.mkdirs();
        File picture = new File(storage, "burn.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Activity burn = start(screen(ImageIsdimActivity.class).putExtra("url", picture.getPath()));
        TextView time = burn.findViewById(R.id.tv_time);
        // The countdown text is awaited at its four-second value, and then the screen must finish
        // without any tap.
        await("the countdown", () -> "4秒后自动销毁".equals(time.getText().toString()));
        await("the picture gone", burn::isFinishing);
    }
}
