/*
 * Drives the photo-search screens under Robolectric, with a generated picture file used where a
 * camera shot would be. setUp paints a solid 300×400 PNG into the app's cache directory; a test
 * that needs another colour repaints it before cropping. cropAndSearch chains two screens: it
 * takes the intent that CropImgActivity starts after uploading and builds
 * PhotoSearchResultActivity from it, so the result tests rely on the upload finishing within its
 * settle window. The media-store test registers the Pictures provider so that PhotoListActivity's
 * query returns the one file path.
 */
package com.qualelix.one;

import static com.qualelix.one.AppTestSupport.settle;
import static com.qualelix.one.AppTestSupport.texts;
import static com.qualelix.one.AppTestSupport.waitForText;
import static com.qualelix.one.UiSteps.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;

import androidx.recyclerview.widget.RecyclerView;

import com.qualelix.one.activity.CropImgActivity;
import com.qualelix.one.activity.PhotoListActivity;
import com.qualelix.one.activity.PhotoSearchResultActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Photo search without a camera: the phone's pictures in PhotoListActivity, a picked one cropped
 * and uploaded by CropImgActivity, and the search's results in PhotoSearchResultActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoSearchTest {

    /**
     * The file is written by paint and read by both the crop screen and the media-store provider.
     */
    private File picture;

    @Before
    public void setUp() throws Exception {
        // This is called only for its side effect, before any screen is built; the returned server
        // is not kept.
        AppTestSupport.server();
        picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        paint(Color.BLUE);
    }

    /** The picture on the phone, all of one colour. */
    private void paint(int colour) throws Exception {
        // One flat colour covers the whole 300×400 bitmap, so any crop of it has that same colour,
        // and the result tests can tell blue from red.
        Bitmap bitmap = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // PNG is lossless, so the quality argument of 100 is ignored and the file keeps the
            // exact colour.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Crops the picture as picked (flag 0), uploads it and opens the results screen it starts. */
    private Activity cropAndSearch() throws Exception {
        // Flag 0 is the value that the photo list passes for a picked picture, as
        // pickedPictureFromThePhoneOpensTheCropScreen asserts.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropImgActivity.class)
                .putExtra("path", picture.getAbsolutePath()).putExtra("flag", 0);
        Activity crop = Robolectric.buildActivity(CropImgActivity.class, intent).setup().get();

        // Confirming the crop starts the upload; settle(3500) gives the reply time to arrive
        // before the next started activity is read, which would otherwise still be empty.
        click(crop.findViewById(R.id.tv_sure));
        settle(3500);
        Intent next = shadowOf(crop).getNextStartedActivity();
        assertEquals(PhotoSearchResultActivity.class.getName(), next.getComponent().getClassName());
        // A non-empty image_id shows that the upload reply arrived and was handed on to the
        // results screen.
        assertFalse(next.getStringExtra("image_id").isEmpty());
        // The crop screen closes itself once it has started the results screen.
        assertTrue(crop.isFinishing());
        // The results screen is built from the very intent the crop screen started, so it receives
        // the same image_id.
        return Robolectric.buildActivity(PhotoSearchResultActivity.class, next).setup().get();
    }

    @Test
    public void pickedPictureFromThePhoneOpensTheCropScreen() throws Exception {
        // The phone's media store holds the one picture.
        Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);
        // This static field is read by the provider's query, so it must be set before setup() lets
        // the list screen query the media store.
        Pictures.path = picture.getAbsolutePath();

        // With from set to 0, a tap on a picture leads to CropImgActivity with flag 0, which the
        // asserts below check.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoListActivity.class).putExtra("from", 0);
        Activity activity = Robolectric.buildActivity(PhotoListActivity.class, intent).setup().get();
        assertTrue(texts(activity.getWindow().getDecorView()).contains("相册"));
        RecyclerView grid = activity.findViewById(R.id.rv_data);
        settle(200);
        // The provider returns one row, yet the adapter counts two items; the tap below uses
        // position 1 for the picture.
        assertEquals(2, grid.getAdapter().getItemCount());

        // findViewHolderForAdapterPosition needs the layout pass that settle(200) allowed; an
        // unbound position would give null here.
        click(grid.findViewHolderForAdapterPosition(1).itemView);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CropImgActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(picture.getAbsolutePath(), next.getStringExtra("path"));
        assertEquals(0, next.getIntExtra("flag", -1));
    }

    @Test
    public void croppedPictureIsSearchedAndItsResultsShown() throws Exception {
        // No goods of the store looks like this blue picture.
        Activity results = cropAndSearch();
        // waitForText is used instead of an immediate check because the results arrive after the
        // screen is set up.
        assertTrue(waitForText(results.getWindow().getDecorView(), "没有搜索到商品 换个词试试～"));
        assertTrue(texts(results.getWindow().getDecorView()).contains("搜索结果"));
    }

    @Test
    public void pictureOfAGoodsColourFindsThatGoods() throws Exception {
        // This repaints before cropping, so the upload carries this red instead of the blue
        // painted in setUp.
        paint(Color.parseColor("#E53935"));
        Activity results = cropAndSearch();
        // Only the red dress (¥1299.00), not the same brand's black bag (¥2599.00).
        assertTrue(waitForText(results.getWindow().getDecorView(), "¥1299.00"));
        // This is checked only after the dress's price has shown, so the missing bag price is not
        // just a slow load.
        assertFalse(texts(results.getWindow().getDecorView()).contains("¥2599.00"));
    }

    /** The phone's media store, holding one picture. */
    public static class Pictures extends ContentProvider {
        /**
         * The path is shared through a static because Robolectric creates the provider itself; a
         * null path puts a null in the one row.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Whatever the uri, projection or selection, the cursor has only the DATA column and
            // the one path row.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
