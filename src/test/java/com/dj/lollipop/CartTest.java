package com.dj.lollipop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.dj.lollipop.activity.AddressManageActivity;
import com.dj.lollipop.activity.AddsShopCatActivity;
import com.dj.lollipop.activity.LoginActivity;
import com.dj.lollipop.activity.MainActivity;
import com.dj.lollipop.activity.OrderActivity;
import com.dj.lollipop.activity.PayModeActivity;
import com.dj.lollipop.model.GoodInfoRO;
import com.dj.lollipop.model.ShoppingCartRO;
import com.dj.lollipop.view.tabview.BottomTabView;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** On a tall screen, which shows the whole sample cart. */
@Config(qualifiers = "h800dp")
public class CartTest extends BackendTestCase {

    /**
     * Builds a good with only id, title and price set; the price string goes through BigDecimal,
     * so "3.50" keeps its two decimal places as the price.
     */
    private static GoodInfoRO good(String id, String title, String price) {
        GoodInfoRO good = new GoodInfoRO();
        good.setGoodId(id);
        good.setTitle(title);
        good.setPrice(new BigDecimal(price));
        return good;
    }

    /**
     * Reads the text of a TextView found by id under the given view, for list rows and decor views
     * alike.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * From 0 takes the add-to-cart path. A good the backend knows is stored in the cart, and a
     * good it does not know, with id 999, ends in the failure toast.
     */
    @Test
    public void addToCartPutsTheGoodAndToastsTheOutcome() throws Exception {
        loginSample();
        AddsShopCatActivity activity = start(AddsShopCatActivity.class,
                new Intent().putExtra("goodInfoRO", good("203", "棒棒糖", "3.50")).putExtra("from", 0));
        activity.findViewById(R.id.addOk).performClick();
        // The progress dialog is waited for first, because the later check that it is no longer
        // showing reads this same latest dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        waitFor(() -> "添加购物车成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        // Reading the cart straight from the backend shows the good was stored, not only that the
        // success toast appeared.
        assertTrue(request("GET", "/lollipop/shoppingcart/1/" + App.userInfo.getToken()).contains("棒棒糖"));

        // This intent carries no "from" extra, and the click still ends in the failure toast.
        AddsShopCatActivity unknown = start(AddsShopCatActivity.class,
                new Intent().putExtra("goodInfoRO", good("999", "?", "1.00")));
        unknown.findViewById(R.id.addOk).performClick();
        waitFor(() -> "添加购物车失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Switches MainActivity to the cart page through the bottom tab view and returns the cart
     * fragment's view once its data is in place.
     */
    private View cartTab(MainActivity main) {
        BottomTabView tabView = (BottomTabView) main.findViewById(R.id.mBottomTabView);
        ((ViewGroup) tabView.getChildAt(1)).getChildAt(2).performClick();
        // The page must be current before its fragment's view is read.
        waitFor(() -> tabView.getViewPager().getCurrentItem() == 2);
        // Logged out, the page asks for a login instead of the cart, so there are no cart requests
        // to wait for.
        if (App.userInfo != null) {
            // the page loads the cart as it starts loading, and again as it resumes still empty
            waitFor(() -> backend.hits("/lollipop/shoppingcart/1/" + App.userInfo.getToken()) == 2);
            // Counting hits only proves the backend was asked; settle also waits for the app's
            // request threads to go idle and runs the looper, so both answers are applied to the
            // list before it is read.
            settle();
        }
        return main.getFragmentManager().getFragments().get(2).getView();
    }

    /**
     * getNextStartedActivity hands out each started intent only once, so the second assertion
     * proves the pay button started LoginActivity again rather than rereading the tab's start.
     */
    @Test
    public void cartTabAsksForALoginFirst() {
        MainActivity main = start(MainActivity.class, null);
        View cart = cartTab(main);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        cart.findViewById(R.id.gotopay).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The sample cart arrives as two expanded groups in five rows. Pulling down reloads it.
     */
    @Test
    public void cartTabListsTheGroupsExpandedAndReloadsOnPull() throws Exception {
        loginSample();
        MainActivity main = start(MainActivity.class, null);
        View cart = cartTab(main);
        ExpandableListView list = (ExpandableListView) cart.findViewById(R.id.listview);
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 2 && list.getChildCount() == 5);
        assertTrue(list.isGroupExpanded(0) && list.isGroupExpanded(1));
        assertEquals("巧克力", text(list.getChildAt(0), R.id.group_title));
        assertEquals("黑巧克力", text(list.getChildAt(2), R.id.childTitle));
        assertEquals("3", text(list.getChildAt(4), R.id.num));

        // The good 301 is put straight into the backend, as another client would do. The reload is
        // proven only when the list grows to three groups.
        request("PUT", "/lollipop/shoppingcart/1/" + App.userInfo.getToken() + "/301");
        drag(cart.findViewById(R.id.refreshView), 20, 400);
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 3);
    }

    /**
     * Worked totals from the sample cart: row 1 is 19.80 and row 2 is 15.80, so ticking group 0
     * gives 35.60. Row 4 holds 3 at 6.50, so 19.50 gives 55.10, and one more adds 6.50 to give
     * 61.60. Unticking group 0 leaves 19.50, and the check-all box toggles between all 55.10 and
     * "¥0".
     */
    @Test
    public void totalsFollowTheTicksAndCounts() {
        loginSample();
        MainActivity main = start(MainActivity.class, null);
        View cart = cartTab(main);
        ExpandableListView list = (ExpandableListView) cart.findViewById(R.id.listview);
        waitFor(() -> list.getChildCount() == 5);
        TextView total = (TextView) cart.findViewById(R.id.total_money);

        list.getChildAt(0).findViewById(R.id.group_checkbox).performClick();
        // One pass of the looper runs anything the group click posted before the total is read.
        waitFor(() -> true);
        assertEquals("¥35.60", total.getText().toString());
        list.getChildAt(4).findViewById(R.id.childbox).performClick();
        assertEquals("¥55.10", total.getText().toString());
        list.getChildAt(4).findViewById(R.id.add).performClick();
        assertEquals("¥61.60", total.getText().toString());
        list.getChildAt(4).findViewById(R.id.reduce).performClick();
        assertEquals("¥55.10", total.getText().toString());
        // a ticked item at a count of 1 stays at 1 and leaves the total
        list.getChildAt(2).findViewById(R.id.reduce).performClick();
        assertEquals("1", text(list.getChildAt(2), R.id.num));
        assertEquals("¥55.10", total.getText().toString());
        list.getChildAt(0).findViewById(R.id.group_checkbox).performClick();
        // Only row 4's 19.50 is left once both goods of group 0 are unticked, including row 2
        // whose count stayed at 1.
        assertEquals("¥19.50", total.getText().toString());

        cart.findViewById(R.id.all).performClick();
        assertEquals("¥55.10", total.getText().toString());
        cart.findViewById(R.id.all).performClick();
        assertEquals("¥0", total.getText().toString());
    }

    /**
     * Ticking the group adds only row 1's 19.80 to row 2's 15.80, which was already ticked, and so
     * gives 35.60 rather than counting row 2 twice. Unticking row 2 leaves 19.80. Unticking the
     * group then removes only row 1 and ends at "¥0.00".
     */
    @Test
    public void groupTickMovesTheTotalOnlyByTheGoodsItTurns() {
        loginSample();
        View cart = cartTab(start(MainActivity.class, null));
        ExpandableListView list = (ExpandableListView) cart.findViewById(R.id.listview);
        waitFor(() -> list.getChildCount() == 5);
        TextView total = (TextView) cart.findViewById(R.id.total_money);
        list.getChildAt(2).findViewById(R.id.childbox).performClick();
        assertEquals("¥15.80", total.getText().toString());
        list.getChildAt(0).findViewById(R.id.group_checkbox).performClick();
        waitFor(() -> true);
        assertEquals("¥35.60", total.getText().toString());
        list.getChildAt(2).findViewById(R.id.childbox).performClick();
        assertEquals("¥19.80", total.getText().toString());
        list.getChildAt(0).findViewById(R.id.group_checkbox).performClick();
        assertEquals("¥0.00", total.getText().toString());
    }

    /**
     * A pull-down reload after check-all leaves no group ticked, a total of "¥0" and the check-all
     * box cleared.
     */
    @Test
    public void aReloadClearsTheTotalAndTheCheckAll() {
        loginSample();
        View cart = cartTab(start(MainActivity.class, null));
        ExpandableListView list = (ExpandableListView) cart.findViewById(R.id.listview);
        waitFor(() -> list.getChildCount() == 5);
        CheckBox all = (CheckBox) cart.findViewById(R.id.all);
        all.performClick();
        drag(cart.findViewById(R.id.refreshView), 20, 400);
        // The group checkbox of the reloaded first row turning off is the sign that the reload has
        // been applied.
        waitFor(() -> !((CheckBox) list.getChildAt(0).findViewById(R.id.group_checkbox)).isChecked());
        assertEquals("¥0", text(cart, R.id.total_money));
        assertTrue(!all.isChecked());
    }

    /**
     * Going to pay with nothing ticked only toasts. With rows 1 and 4 ticked, OrderActivity gets
     * exactly those two items, in list order: good 101, then good 201.
     */
    @Test
    public void goToPayNeedsATickAndOpensTheOrderWithTheTickedItems() {
        loginSample();
        MainActivity main = start(MainActivity.class, null);
        View cart = cartTab(main);
        ExpandableListView list = (ExpandableListView) cart.findViewById(R.id.listview);
        waitFor(() -> list.getChildCount() == 5);
        cart.findViewById(R.id.gotopay).performClick();
        assertEquals("请选择结算内容", ShadowToast.getTextOfLatestToast());

        list.getChildAt(1).findViewById(R.id.childbox).performClick();
        list.getChildAt(4).findViewById(R.id.childbox).performClick();
        cart.findViewById(R.id.gotopay).performClick();
        Intent order = shadowOf(main).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), order.getComponent().getClassName());
        ArrayList<ShoppingCartRO> items = (ArrayList<ShoppingCartRO>) order.getSerializableExtra("shoppingCartROs");
        assertEquals(2, items.size());
        assertEquals("101", items.get(0).getGoodInfo().getGoodId());
        assertEquals("201", items.get(1).getGoodInfo().getGoodId());
    }

    /**
     * From 1 is buy-now. Two taps on add from the starting count of 1 give 3, and the confirm
     * button starts OrderActivity directly with that count.
     */
    @Test
    public void buyNowOpensTheOrderWithTheChosenCount() {
        loginSample();
        AddsShopCatActivity activity = start(AddsShopCatActivity.class,
                new Intent().putExtra("goodInfoRO", good("101", "牛奶巧克力", "9.90")).putExtra("from", 1));
        activity.findViewById(R.id.add).performClick();
        activity.findViewById(R.id.add).performClick();
        activity.findViewById(R.id.addOk).performClick();
        Intent order = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), order.getComponent().getClassName());
        ArrayList<ShoppingCartRO> items = (ArrayList<ShoppingCartRO>) order.getSerializableExtra("shoppingCartROs");
        assertEquals("101", items.get(0).getGoodInfo().getGoodId());
        assertEquals(3, items.get(0).getGoodCount().intValue());

        // An emptied count field is sent as 1.
        type(activity, R.id.num, "");
        activity.findViewById(R.id.addOk).performClick();
        order = shadowOf(activity).getNextStartedActivity();
        items = (ArrayList<ShoppingCartRO>) order.getSerializableExtra("shoppingCartROs");
        assertEquals(1, items.get(0).getGoodCount().intValue());
    }

    /**
     * Two items of 2 each give a count of 4 and 9.90×2 + 6.50×2 = 32.80. One more of the second
     * item makes it x3, the count 5 and the total 19.80 + 19.50 = 39.30. The subject sent to
     * PayModeActivity is the first item's title, and the money is the total without the currency
     * sign.
     */
    @Test
    public void orderConfirmationCountsPicksTheConsigneeAndGoesToPay() {
        loginSample();
        ArrayList<ShoppingCartRO> items = new ArrayList<>();
        for (GoodInfoRO good : new GoodInfoRO[]{good("101", "牛奶巧克力", "9.90"), good("201", "水果硬糖", "6.50")}) {
            ShoppingCartRO item = new ShoppingCartRO();
            item.setGoodInfo(good);
            item.setGoodCount(2);
            items.add(item);
        }
        // A controller, not only the activity, is kept so the order screen can be paused and
        // resumed after an address is picked.
        ActivityController<OrderActivity> controller = Robolectric.buildActivity(OrderActivity.class,
                new Intent().putExtra("shoppingCartROs", items)).setup();
        OrderActivity activity = controller.get();
        assertEquals("4", text(activity.getWindow().getDecorView(), R.id.num_3));
        assertEquals("¥32.80", text(activity.getWindow().getDecorView(), R.id.last_price));
        ListView list = (ListView) activity.findViewById(R.id.listview);
        waitFor(() -> list.getChildCount() == 2);
        list.getChildAt(1).findViewById(R.id.add).performClick();
        assertEquals("x3", text(list.getChildAt(1), R.id.num_1));
        assertEquals("5", text(activity.getWindow().getDecorView(), R.id.num_3));
        assertEquals("¥39.30", text(activity.getWindow().getDecorView(), R.id.total_money));

        activity.findViewById(R.id.consigneeName).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddressManageActivity.class.getName(), pick.getComponent().getClassName());
        // The address screen is started with the very intent the order screen sent; the sample
        // account has two addresses.
        AddressManageActivity manage = start(AddressManageActivity.class, pick);
        ListView addresses = (ListView) manage.findViewById(R.id.address_list);
        waitFor(() -> addresses.getChildCount() == 2);
        addresses.getChildAt(0).performClick();
        // The consignee is checked only after a pause and resume, so the order screen is expected
        // to pick the choice up as it resumes.
        controller.pause().resume();
        assertTrue(text(activity.getWindow().getDecorView(), R.id.consigneeName).contains("张三"));

        activity.findViewById(R.id.submit).performClick();
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayModeActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("牛奶巧克力", pay.getStringExtra("subject"));
        assertEquals("39.30", pay.getStringExtra("totalMoney"));
    }

    /**
     * Runs without a login. Under the test runner, paying through Alipay ends in the failure
     * toast.
     */
    @Test
    public void alipayAnswersUnpaid() {
        PayModeActivity activity = start(PayModeActivity.class, new Intent().putExtra("orderId", "9001")
                .putExtra("subject", "牛奶巧克力").putExtra("totalMoney", "27.80"));
        assertEquals("支付方式", activity.title.getText().toString());
        activity.findViewById(R.id.zhi_fu_bao).performClick();
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
    }
}
