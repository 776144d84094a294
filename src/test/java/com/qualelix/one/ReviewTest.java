/*
 * Robolectric tests that drive the three review screens through their picture uploads up to the
 * audit screen. setUp writes a small real JPEG into the cache directory, and pick answers the
 * album activity that a screen started by returning that file's path. submitOpensAudit taps
 * submit, waits for the next started activity, checks that it is ShenHeActivity, and builds that
 * activity from the same intent. Each test first fills what the screen asks for, then (except the
 * second) submits too early to get the refusal toast, then picks and submits again.
 */
package com.qualelix.one;

import static com.qualelix.one.AppTestSupport.settle;
import static com.qualelix.one.AppTestSupport.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.EditText;

import com.qualelix.one.activity.AgainReviewActivity;
import com.qualelix.one.activity.LoginActivity;
import com.qualelix.one.activity.OneReviewActivity;
import com.qualelix.one.activity.PhotoListActivity;
import com.qualelix.one.activity.Regist2Activity;
import com.qualelix.one.activity.ReviewActivity;
import com.qualelix.one.activity.ShenHeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The review screens, up to where a camera would be needed (the album's pick comes back as the
 * picker's result): ReviewActivity (from registration), OneReviewActivity (after an unknown
 * invitation code) and AgainReviewActivity refuse a submit without the pictures, upload the
 * picked ones and then open the audit screen ShenHeActivity.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReviewTest {

    /**
     * Path of the JPEG written in setUp; every pick hands it back under the "path" extra.
     */
    private String picture;

    @Before
    public void setUp() throws Exception {
        // Called only for its side effect before any screen is built; the returned server is not
        // kept here.
        AppTestSupport.server();
        // Grants both storage permissions up front, so any check the screens make finds them
        // already granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // A real 40×40 bitmap filled red, so that code decoding or compressing the picked file
        // gets a valid image rather than an empty file.
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.jpg");
        // The try-with-resources closes the stream before the path is handed out, so the JPEG is
        // complete on disk when a screen reads it.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        picture = file.getPath();
    }

    /** Answers the album request the screen just started with the picked picture. */
    private void pick(Activity screen, int resultCode) throws Exception {
        // getNextStartedActivity consumes the recorded intent, so each pick must follow exactly
        // one album start.
        Intent album = shadowOf(screen).getNextStartedActivity();
        assertEquals(PhotoListActivity.class.getName(), album.getComponent().getClassName());
        // Delivers the result as if the album returned, using the album intent as the request; the
        // result code is what the screen receives back.
        shadowOf(screen).receiveResult(album, resultCode, new Intent().putExtra("path", picture));
        // Gives the screen's handling of the picked file, including any upload it starts, time to
        // run before the next step.
        settle(2000);
    }

    /** Picks through the explaining popup (profile 1 or share 2 picture). */
    private void pickWithPopup(Activity screen, int viewId, int resultCode) throws Exception {
        Members.click(screen.findViewById(viewId));
        // The explaining popup must be the latest popup window at this point; its continue button
        // is what starts the album.
        Members.click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_continue));
        pick(screen, resultCode);
    }

    /**
     * Shared final step: submit, then prove that the audit screen opens and shows its status text.
     */
    private static void submitOpensAudit(Activity screen) throws Exception {
        Members.click(screen.findViewById(R.id.tv_submit));
        // Polls in 100 ms steps, up to 100 times (about 10 s). peek does not consume the intent,
        // so getNextStartedActivity below still returns it.
        for (int i = 0; i < 100 && shadowOf(screen).peekNextStartedActivity() == null; i++) {
            settle(100);
        }
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ShenHeActivity.class.getName(), next.getComponent().getClassName());
        // Building ShenHeActivity from the intent the screen started means it gets exactly the
        // extras the screen passed.
        ShenHeActivity audit = Robolectric.buildActivity(ShenHeActivity.class, next).setup().get();
        assertTrue(waitForText(audit.getWindow().getDecorView(), "审核中"));
    }

    @Test
    public void reviewFromRegistrationUploadsBothPicturesThenAudits() throws Exception {
        // Reaches ReviewActivity the way a user does, from login through Regist2Activity, so the
        // review screen gets whatever extras that path sets.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Members.click(login.findViewById(R.id.tv_regist));
        Regist2Activity regist = Robolectric.buildActivity(Regist2Activity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        Members.click(regist.findViewById(R.id.tv_regist));
        Intent intent = shadowOf(regist).getNextStartedActivity();
        assertEquals(ReviewActivity.class.getName(), intent.getComponent().getClassName());
        ReviewActivity review = Robolectric.buildActivity(ReviewActivity.class, intent).setup().get();

        // The SMS code is later read back for this number with the "86" prefix, so both calls must
        // use the same number.
        String phone = Members.newPhone();
        ((EditText) review.findViewById(R.id.et_phone)).setText(phone);
        // The code request must come first; the code typed below is the one the server issued for
        // it.
        Members.click(review.findViewById(R.id.tv_getcode));
        ((EditText) review.findViewById(R.id.et_code)).setText(Members.smsCode("86" + phone));
        ((EditText) review.findViewById(R.id.et_psd)).setText("abc123");
        // Only the profile picture. The refused submit that follows shows that this picture alone
        // is not enough, whereas iv_other alone is accepted in the next test.
        pickWithPopup(review, R.id.iv_person, 201);
        Members.click(review.findViewById(R.id.tv_submit));
        assertEquals("请上传资料", ShadowToast.getTextOfLatestToast());

        // The share picture goes through the same popup, with its own result code.
        pickWithPopup(review, R.id.iv_friends, 202);
        submitOpensAudit(review);
    }

    @Test
    public void reviewFromRegistrationWithTheOtherPictureAloneAudits() throws Exception {
        // Built without an intent, so none of the extras from the registration path are present.
        ReviewActivity review = Robolectric.buildActivity(ReviewActivity.class).setup().get();
        String phone = Members.newPhone();
        ((EditText) review.findViewById(R.id.et_phone)).setText(phone);
        Members.click(review.findViewById(R.id.tv_getcode));
        ((EditText) review.findViewById(R.id.et_code)).setText(Members.smsCode("86" + phone));
        ((EditText) review.findViewById(R.id.et_psd)).setText("abc123");
        // iv_other opens the album directly, with no explaining popup, so plain pick is enough.
        Members.click(review.findViewById(R.id.iv_other));
        pick(review, 203);
        submitOpensAudit(review);
    }

    @Test
    public void oneReviewSendsTheRegistrationWithTheOtherPicture() throws Exception {
        String phone = Members.newPhone();
        // Asks the server for the SMS directly, so a code exists for the number before the intent
        // below carries it.
        Members.post("sms", "action", "send_sms", "country_code", "86", "mobile", phone);
        // The extras Regist2Activity passes on after an unknown invitation code.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OneReviewActivity.class)
                .putExtra("country_code", "86").putExtra("mobile", phone)
                .putExtra("verify_code", AppTestSupport.server().smsCode("86" + phone))
                .putExtra("password", "abc123").putExtra("reg_code", "NOPE").putExtra("unionid", "").putExtra("ret_info", "");
        OneReviewActivity review = Robolectric.buildActivity(OneReviewActivity.class, intent).setup().get();
        Members.click(review.findViewById(R.id.tv_submit));
        // Submitting before any picture must be refused with a toast.
        assertEquals("请上传资料", ShadowToast.getTextOfLatestToast());

        Members.click(review.findViewById(R.id.iv_other));
        pick(review, 203);
        submitOpensAudit(review);
    }

    @Test
    public void againReviewUpdatesTheInfoAndCloses() throws Exception {
        // Opened with no intent extras, unlike the registration path.
        AgainReviewActivity again = Robolectric.buildActivity(AgainReviewActivity.class).setup().get();
        Members.click(again.findViewById(R.id.tv_submit));
        assertEquals("请上传资料", ShadowToast.getTextOfLatestToast());

        Members.click(again.findViewById(R.id.iv_other));
        pick(again, 203);
        submitOpensAudit(again);
        // After starting the audit screen this screen closes itself.
        assertTrue(again.isFinishing());
    }

    /**
     * A picked path that does not exist must still dismiss the progress dialog and leave the
     * screen open for another try.
     */
    @Test
    public void againReviewProfilePictureThatCannotBeCompressedClosesTheProgressDialog() throws Exception {
        AgainReviewActivity again = Robolectric.buildActivity(AgainReviewActivity.class).setup().get();
        Members.click(again.findViewById(R.id.iv_person));
        Members.click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_continue));
        Intent album = shadowOf(again).getNextStartedActivity();
        assertEquals(PhotoListActivity.class.getName(), album.getComponent().getClassName());
        // The picked file is gone by the time it is compressed.
        shadowOf(again).receiveResult(album, 201, new Intent().putExtra("path", "/no/such.jpg"));
        settle(2000);
        // The latest dialog is the progress dialog shown for the picked file; it must be
        // dismissed, not left showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(again.isFinishing());
    }
}
