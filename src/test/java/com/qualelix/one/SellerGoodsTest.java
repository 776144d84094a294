/*
 * Robolectric tests of the seller centre's goods page against the test server, signed in as seller
 * 20001. Each test adds goods straight on the server, opens a fresh ShoperActivity through
 * centre(), finds the row by the goods' name, and acts on a view in that row. Where the page
 * starts another screen for a result, that screen is built from the recorded intent, and its
 * result code and intent are fed back through receiveResult. Saved changes are checked by opening
 * the centre again, or by reading the goods from the server.
 */
package com.qualelix.one;

import static com.qualelix.one.AppTestSupport.settle;
import static com.qualelix.one.AppTestSupport.waitForText;
import static com.qualelix.one.SellerSupport.click;
import static com.qualelix.one.SellerSupport.waitForInRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qualelix.one.activity.ShoperActivity;
import com.qualelix.one.activity.ShoperGoodSpecActivity;
import com.qualelix.one.activity.ShoperGoodsPriceActivity;
import com.qualelix.one.activity.ShoperPublishGoodsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The seller centre's goods page: price, stock, taking goods off sale and deleting them. */
@RunWith(RobolectricTestRunner.class)
public class SellerGoodsTest {

    @Before
    public void setUp() throws Exception {
        // Same seller id and token that SellerSupport's own server calls use, so the page and the
        // helpers act on the same seller's goods.
        SellerSupport.login("20001", "seller-token-1");
    }

    /**
     * The seller centre on its goods page; the page loads its list twice on opening (onResume,
     * then autoRefresh), and a tap on a row the second load replaces is lost, so both are let in.
     */
    private static ShoperActivity centre() throws InterruptedException {
        // Built with an explicit intent to the activity itself; setup runs create, start and
        // resume.
        ShoperActivity centre = Robolectric.buildActivity(ShoperActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShoperActivity.class)).setup().get();
        settle(1000);
        return centre;
    }

    private static void confirmPopup(String question) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Checks the question before confirming, so a tap that opened the wrong popup fails here
        // rather than confirming something else.
        assertEquals(question, ((TextView) popup.getContentView().findViewById(R.id.tv_description)).getText().toString());
        click(popup.getContentView().findViewById(R.id.tv_sure));
    }

    @Test
    public void priceScreenReturnsThePriceWhichTheListThenSaves() throws Exception {
        // Price "300" is shown in the form with two decimals, as "300.00", as the assertion below
        // expects.
        SellerSupport.addGoods("改价测试卫衣", "300", "2");
        ShoperActivity shop = centre();
        View root = shop.getWindow().getDecorView();
        click(waitForInRow(root, "改价测试卫衣", R.id.tvChangePrice));
        // The for-result record keeps the request intent, which receiveResult needs below to route
        // the answer back.
        ShadowActivity.IntentForResult forResult = shadowOf(shop).getNextStartedActivityForResult();
        assertEquals(ShoperGoodsPriceActivity.class.getName(), forResult.intent.getComponent().getClassName());

        ShoperGoodsPriceActivity price = Robolectric.buildActivity(ShoperGoodsPriceActivity.class, forResult.intent).setup().get();
        EditText etPrice = price.findViewById(R.id.etPrice);
        assertEquals("300.00", etPrice.getText().toString());
        // An empty price must be refused: a toast, and the screen stays open.
        etPrice.setText("");
        click(price.findViewById(R.id.tvSubmit));
        assertEquals("请输入价格", ShadowToast.getTextOfLatestToast());
        assertFalse(price.isFinishing());
        etPrice.setText("288");
        click(price.findViewById(R.id.tvSubmit));
        assertTrue(price.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(price).getResultCode());
        Intent result = shadowOf(price).getResultIntent();
        // The result carries the price as typed, "288", not in the two-decimal form the list
        // shows.
        assertEquals("288", result.getStringExtra("price"));

        shadowOf(shop).receiveResult(forResult.intent, Activity.RESULT_OK, result);
        // The list shows the new price only after it handles the result, in the "288.00" form.
        assertTrue(waitForText(root, "288.00"));
    }

    @Test
    public void goodsTakenOffSaleAreLabelledSoAndDeletedGoodsLeaveTheList() throws Exception {
        SellerSupport.addGoods("下架测试卫衣", "260", "2");
        View root = centre().getWindow().getDecorView();
        // The state button shows the action the tap will take, not the current state.
        TextView state = (TextView) waitForInRow(root, "下架测试卫衣", R.id.tvGooodState);
        assertEquals("下架", state.getText().toString());
        click(state);
        confirmPopup("是否下架该商品?");
        assertTrue(waitForText(root, "已下架"));
        // The same TextView fetched before the tap now shows the opposite action, so the row's
        // views were updated rather than left stale.
        assertEquals("上架", state.getText().toString());

        click(SellerSupport.inRowOf(root, "下架测试卫衣", R.id.tvDel));
        confirmPopup("是否删除该商品?");
        // Polls in 100 ms steps, up to 50 times (about 5 s). Comparing from the literal side also
        // copes with a null when no toast has been shown.
        for (int i = 0; i < 50 && !"删除成功".equals(ShadowToast.getTextOfLatestToast()); i++) {
            settle(100);
        }
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        View later = centre().getWindow().getDecorView();
        // Waits for a text the loaded page shows before checking for absence, so the goods are not
        // "missing" only because the list has not loaded yet.
        assertTrue(waitForText(later, "当前平台最低出售价格"));
        assertNull(SellerSupport.withText(later, "下架测试卫衣"));
    }

    @Test
    public void stockEditedInTheSheetIsSaved() throws Exception {
        SellerSupport.addGoods("库存测试卫衣", "200", "2");
        View root = centre().getWindow().getDecorView();
        // addGoods gives size M two in stock, which is the count shown here.
        assertEquals("库存 2", ((TextView) waitForInRow(root, "库存测试卫衣", R.id.tvStock)).getText().toString());
        click(SellerSupport.inRowOf(root, "库存测试卫衣", R.id.tvChangeStock));
        // The stock sheet is a dialog, so its views are found under the latest dialog's window,
        // not the activity's.
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        settle(200);
        ((EditText) sheet.findViewById(R.id.etNum)).setText("5");
        click(sheet.findViewById(R.id.tvSure));
        // Gives the save request time to finish before the centre is opened again to read the
        // stock back.
        settle(500);

        View later = centre().getWindow().getDecorView();
        assertEquals("库存 5", ((TextView) waitForInRow(later, "库存测试卫衣", R.id.tvStock)).getText().toString());
    }

    @Test
    public void editedGoodsTakeTheSpecAndPriceScreensResultsAndGoToReview() throws Exception {
        // Status "1" here, unlike the "2" of the other tests. The brand shown comes from addGoods'
        // brand_id 1.
        SellerSupport.addGoods("编辑测试卫衣", "300", "1");
        ShoperActivity shop = centre();
        View root = shop.getWindow().getDecorView();
        assertEquals("Acme", ((TextView) waitForInRow(root, "编辑测试卫衣", R.id.tvBrandName)).getText().toString());
        click(SellerSupport.inRowOf(root, "编辑测试卫衣", R.id.tvEdit));
        Intent next = shadowOf(shop).getNextStartedActivity();
        assertEquals(ShoperPublishGoodsActivity.class.getName(), next.getComponent().getClassName());

        ShoperPublishGoodsActivity publish = Robolectric.buildActivity(ShoperPublishGoodsActivity.class, next).setup().get();
        View form = publish.getWindow().getDecorView();
        // addGoods creates one size, so the form shows one spec once the goods have loaded into
        // it.
        assertTrue(waitForText(form, "1个规格"));
        click(publish.findViewById(R.id.tvPrice));
        ShadowActivity.IntentForResult priceFor = shadowOf(publish).getNextStartedActivityForResult();
        ShoperGoodsPriceActivity price = Robolectric.buildActivity(ShoperGoodsPriceActivity.class, priceFor.intent).setup().get();
        ((EditText) price.findViewById(R.id.etPrice)).setText("320");
        click(price.findViewById(R.id.tvSubmit));
        // The price screen's own result code and intent are passed straight back, so the form
        // handles exactly what that screen returned.
        shadowOf(publish).receiveResult(priceFor.intent, shadowOf(price).getResultCode(), shadowOf(price).getResultIntent());
        // The form shows the price as returned, without the two-decimal formatting.
        assertEquals("320", ((TextView) publish.findViewById(R.id.tvPrice)).getText().toString());

        click(publish.findViewById(R.id.tvAddGoodSpec));
        ShadowActivity.IntentForResult specFor = shadowOf(publish).getNextStartedActivityForResult();
        assertEquals(ShoperGoodSpecActivity.class.getName(), specFor.intent.getComponent().getClassName());
        // Passing the intent through a Parcel makes the extras serialize as on a device, so
        // anything that fails to survive parceling fails here.
        ShoperGoodSpecActivity spec = Robolectric.buildActivity(ShoperGoodSpecActivity.class,
                SellerSupport.parcelled(specFor.intent)).setup().get();
        settle(200);
        // The size rows are found by their text inside the size list, then tapped as rows.
        click(SellerSupport.row(spec.findViewById(R.id.sizeRecycleView), "XL"));
        click(SellerSupport.row(spec.findViewById(R.id.sizeRecycleView), "S"));
        click(spec.findViewById(R.id.tvSure));
        assertTrue(spec.isFinishing());
        shadowOf(publish).receiveResult(specFor.intent, shadowOf(spec).getResultCode(),
                SellerSupport.parcelled(shadowOf(spec).getResultIntent()));
        assertEquals("2个规格", ((TextView) publish.findViewById(R.id.tvGoodsSpec)).getText().toString());

        click(publish.findViewById(R.id.tvSubmit));
        // Polls about 5 s for the form to close after the save.
        for (int i = 0; i < 50 && !publish.isFinishing(); i++) {
            settle(100);
        }
        assertEquals("发布成功，请耐心等待审核", ShadowToast.getTextOfLatestToast());
        View later = centre().getWindow().getDecorView();
        // Edited goods go back to review, keeping the new price and the brand.
        assertEquals("审核中", ((TextView) waitForInRow(later, "编辑测试卫衣", R.id.tvGooodStatus)).getText().toString());
        assertEquals("320.00", ((TextView) SellerSupport.inRowOf(later, "编辑测试卫衣", R.id.tvGoodsPrice)).getText().toString());
        assertEquals("Acme", ((TextView) SellerSupport.inRowOf(later, "编辑测试卫衣", R.id.tvBrandName)).getText().toString());
    }

    @Test
    public void draggedPictureIsSavedInItsNewPlace() throws Exception {
        String first = AppTestSupport.server().url() + "img/g101.png";
        String second = AppTestSupport.server().url() + "img/g102.png";
        // Two picture addresses, comma-separated, in the order the server stores them.
        SellerSupport.addGoods("拖图测试卫衣", "300", "1", first + "," + second);
        ShoperActivity shop = centre();
        click(waitForInRow(shop.getWindow().getDecorView(), "拖图测试卫衣", R.id.tvEdit));
        ShoperPublishGoodsActivity publish = Robolectric.buildActivity(ShoperPublishGoodsActivity.class,
                shadowOf(shop).getNextStartedActivity()).setup().get();
        assertTrue(waitForText(publish.getWindow().getDecorView(), "1个规格"));
        RecyclerView grid = publish.findViewById(R.id.imgRecycleView);
        // Three grid children for two pictures.
        assertEquals(3, grid.getChildCount());

        // Dragging the first picture onto the second swaps them, which the saved order below must
        // reflect.
        UiSteps.drag(grid.getChildAt(0), grid.getChildAt(1));
        click(publish.findViewById(R.id.tvSubmit));
        assertTrue(UiSteps.waitFinished(publish));
        // The server's picture order after submit is reversed from the order in which the pictures
        // were added.
        assertEquals(second + "," + first, SellerSupport.goodsImgs("拖图测试卫衣"));
    }
}
