package com.qualelix.one;

import static com.qualelix.one.AppTestSupport.waitForText;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.qualelix.one.activity.TransactionGuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The transaction guide (TransactionGuideActivity), opened from the chat's guide marker with a
 * plain intent: a titled screen whose back closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class TransactionGuideTest {

    @Test
    public void guideShowsItsTitleAndBackCloses() throws Exception {
        // A plain intent without extras, as the chat's guide marker opens it, so the screen must
        // need none.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransactionGuideActivity.class);
        TransactionGuideActivity guide = Robolectric.buildActivity(TransactionGuideActivity.class, intent).setup().get();
        assertTrue(waitForText(guide.getWindow().getDecorView(), "交易指南"));
        // Tapping back alone must finish the screen.
        Members.click(guide.findViewById(R.id.iv_back));
        assertTrue(guide.isFinishing());
    }
}
