package com.qualelix.one;

import static com.qualelix.one.AppTestSupport.settle;
import static com.qualelix.one.AppTestSupport.texts;
import static com.qualelix.one.AppTestSupport.waitForText;
import static com.qualelix.one.UiSteps.click;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start: the launcher activity of the manifest, against the stand-in shop server on this
 * machine, shows the home page from the server's store, and each bottom tab shows its page.
 * With -Dstart.screenshot=FILE it also prints the texts on the first screen and writes a PNG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void startShowsHomeFromTheStoreAndEachTab() throws Exception {
        AppTestSupport.server();
        // The launcher is resolved from the manifest rather than named, so the test follows
        // whichever activity the manifest starts with.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
        // asSubclass fails at once if the launcher entry is not an Activity.
        Class<? extends Activity> start = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(start, launcher).setup().get();
        View root = activity.getWindow().getDecorView();

        // The home tabs and the first goods come from the store.
        assertTrue(waitForText(root, "精选"));
        // A goods name appears only once the store's answer has arrived, not just the layout.
        assertTrue(waitForText(root, "Acme 经典连帽卫衣"));
        print(root);

        int[] tabs = {R.id.ll_filter_main, R.id.ll_msg_main, R.id.ll_shop_main, R.id.ll_mine_main};
        String[] shown = new String[tabs.length];
        // Each tab is tapped in turn and given 3 s to load, and its texts are taken before the
        // next tap.
        for (int i = 0; i < tabs.length; i++) {
            click(activity.findViewById(tabs[i]));
            settle(3000);
            // The texts are joined into one string, so a failed assertion prints everything the
            // page showed.
            shown[i] = String.join(" ", texts(root));
        }
        // Friends from the store, the messages page, the bag's rows and the member's own page.
        assertTrue(shown[0], shown[0].contains("潮流买手小林"));
        assertTrue(shown[1], shown[1].contains("消息"));
        assertTrue(shown[2], shown[2].contains("Brightline 皮革手袋"));
        assertTrue(shown[3], shown[3].contains("演示用户"));
    }

    private static void print(View root) throws Exception {
        // Without the property, nothing is printed or written.
        String file = System.getProperty("start.screenshot");
        if (file == null) {
            return;
        }
        System.out.println("The first screen shows: " + String.join(" | ", texts(root)));
        // Measures and lays out at the window's own size, so the draw uses a current layout.
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
        // Drawing fills the bitmap with real pixels only because the class runs in NATIVE graphics
        // mode.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file);
    }
}
