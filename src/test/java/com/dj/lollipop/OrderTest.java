/*
 * Robolectric tests of the order screens; all but the last test sign in the sample account first
 * through loginSample. They open MineOrderActivity on one order tab and wait through shows until
 * the list holds the expected order ids in order. Then they click a row's button and check the
 * toast, the next started activity, or how the tab lists change after the action. Follow-up
 * screens (logistics, evaluation) are started with the very intent the list produced, so they get
 * the extras it carries.
 */
package com.dj.lollipop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;

import com.dj.lollipop.activity.GoodsCommentActivity;
import com.dj.lollipop.activity.MineOrderActivity;
import com.dj.lollipop.activity.PayModeActivity;
import com.dj.lollipop.activity.RealNameAuthActivity;
import com.dj.lollipop.activity.WuLiuOrderActivity;
import com.dj.lollipop.model.OrderInfoRO;
import com.dj.lollipop.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class OrderTest extends BackendTestCase {

    /**
     * The orderType extra chooses the first tab; the tests use "allOrder", "waitPay", "waitGoods",
     * "waitComment" and null, which opens the wait-comment tab.
     */
    private static MineOrderActivity orders(String orderType) {
        return start(MineOrderActivity.class, new Intent().putExtra("orderType", orderType));
    }

    /** Waits for the list to hold these orders, in order. */
    private static ListView shows(MineOrderActivity activity, String... ids) {
        ListView list = (ListView) activity.findViewById(R.id.mine_order_list);
        waitFor(() -> {
            // The count must match exactly, and unless the list should be empty at least one row
            // must be laid out: Math.min(0, 1) is 0 when no ids are given, while for four ids one
            // child is enough.
            if (list.getAdapter().getCount() != ids.length || list.getChildCount() < Math.min(ids.length, 1)) {
                return false;
            }
            for (int i = 0; i < ids.length; i++) {
                // Ids are compared by position, so the list order matters: a list showing 9003
                // before 9002 fails a check for "9002", "9003".
                if (!ids[i].equals(((OrderInfoRO) list.getAdapter().getItem(i)).getId())) {
                    return false;
                }
            }
            return true;
        });
        return list;
    }

    private static Button button(ListView list, int id) {
        // Always reads the first laid-out row, so callers use it after shows has left a single
        // order in the list.
        return (Button) list.getChildAt(0).findViewById(id);
    }

    @Test
    public void eachTabUnderlinesItselfAndLoadsItsOrders() {
        loginSample();
        MineOrderActivity activity = orders("allOrder");
        ListView all = shows(activity, "9001", "9002", "9003", "9004");
        // a finished order offers neither extension nor logistics, and says it is done
        View finished = all.getAdapter().getView(3, null, all);
        assertEquals(View.GONE, finished.findViewById(R.id.wait_goods_extendtime).getVisibility());
        assertEquals(View.GONE, finished.findViewById(R.id.wait_goods_check_delivery).getVisibility());
        assertEquals("已完成", ((Button) finished.findViewById(R.id.all_pay_confirmgood_comment)).getText().toString());
        // Only the active tab's underline is visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.all_bottomline).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.wait_comment_bottomline).getVisibility());
        // Clicking a tab reloads the list, and shows returns only once the list holds just that
        // tab's orders.
        activity.layout_wait_pay.performClick();
        shows(activity, "9001");
        assertEquals(View.GONE, activity.findViewById(R.id.all_bottomline).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.wait_pay_bottomline).getVisibility());
        activity.layout_wait_goods.performClick();
        shows(activity, "9002");

        // A missing orderType opens the wait-comment tab, as its underline shows.
        MineOrderActivity none = orders(null);
        shows(none, "9003");
        assertEquals(View.VISIBLE, none.findViewById(R.id.wait_comment_bottomline).getVisibility());
    }

    @Test
    public void aRowRecycledForAFinishedOrderShowsItDone() {
        loginSample();
        ListView all = shows(orders("allOrder"), "9001", "9002", "9003", "9004");
        // The row built for the second order (9002) is passed back as the view to reuse for the
        // fourth, so the adapter must set every button and text itself rather than keep what the
        // 9002 row had.
        View row = all.getAdapter().getView(3, all.getAdapter().getView(1, null, all), all);
        assertEquals(View.VISIBLE, row.findViewById(R.id.pay_desc).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.wait_goods_extendtime).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.wait_goods_check_delivery).getVisibility());
        assertEquals("已完成", ((Button) row.findViewById(R.id.all_pay_confirmgood_comment)).getText().toString());
    }

    @Test
    public void payOpensThePayModesWithTheOrder() {
        loginSample();
        MineOrderActivity activity = orders("waitPay");
        ListView list = shows(activity, "9001");
        assertEquals("去支付", button(list, R.id.all_pay_confirmgood_comment).getText().toString());
        button(list, R.id.all_pay_confirmgood_comment).performClick();
        // Robolectric records the intent of the click's start request instead of starting the
        // activity, so it can be read here.
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayModeActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("9001", pay.getStringExtra("orderId"));
        assertEquals("牛奶巧克力", pay.getStringExtra("subject"));
        // The extras are strings, and the total is given with two decimals.
        assertEquals("27.80", pay.getStringExtra("totalMoney"));
    }

    @Test
    public void confirmingReceiptMovesTheOrderToEvaluation() {
        loginSample();
        MineOrderActivity activity = orders("waitGoods");
        ListView list = shows(activity, "9002");
        assertEquals("确认收货", button(list, R.id.all_pay_confirmgood_comment).getText().toString());
        button(list, R.id.all_pay_confirmgood_comment).performClick();
        // Called with no ids, this waits until the wait-goods list is empty, that is, until the
        // confirmed order has left it.
        shows(activity);
        activity.layout_wait_comment.performClick();
        // 9002 now comes before 9003 on the wait-comment tab.
        shows(activity, "9002", "9003");
    }

    @Test
    public void receiptTimeExtendsOnce() {
        loginSample();
        ListView list = shows(orders("waitGoods"), "9002");
        button(list, R.id.wait_goods_extendtime).performClick();
        waitFor(() -> "延长收货成功".equals(ShadowToast.getTextOfLatestToast()));
        // A second extension of the same order is refused, and the refusal text reaches the toast.
        button(list, R.id.wait_goods_extendtime).performClick();
        waitFor(() -> "每个订单只能延长一次收货时间".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void logisticsShowsTheOrdersPage() throws Exception {
        loginSample();
        MineOrderActivity activity = orders("waitGoods");
        button(shows(activity, "9002"), R.id.wait_goods_check_delivery).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WuLiuOrderActivity.class.getName(), intent.getComponent().getClassName());
        // Started with the intent the list produced, so it receives the order's extras.
        WuLiuOrderActivity logistics = start(WuLiuOrderActivity.class, intent);
        // The path embeds the token from App.userInfo after sign-in, so it differs with each
        // login.
        String path = "/lollipop/orderInfo/logistics/1/" + App.userInfo.getToken() + "/9002";
        assertEquals(backend.host() + path, shadowOf((WebView) logistics.findViewById(R.id.webView)).getLastLoadedUrl());
        // Robolectric's WebView only records the URL, so the page is fetched directly to check its
        // content.
        assertTrue(request("GET", path).contains("快件运输中"));
    }

    @Test
    public void evaluationPostsTheRatingsOrShowsTheRefusal() {
        loginSample();
        MineOrderActivity activity = orders("waitComment");
        ListView list = shows(activity, "9003");
        assertEquals("评价", button(list, R.id.all_pay_confirmgood_comment).getText().toString());
        button(list, R.id.all_pay_confirmgood_comment).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsCommentActivity.class.getName(), intent.getComponent().getClassName());
        GoodsCommentActivity comment = start(GoodsCommentActivity.class, intent);
        ImageView picture = (ImageView) comment.findViewById(R.id.goods_image);
        // Waits for the good's picture so the screen is loaded before the first submit.
        waitFor(() -> picture.getDrawable() instanceof BitmapDrawable);

        comment.findViewById(R.id.comment_submit).performClick();
        // Submitting with no stars set gives the refusal toast that asks for 1 to 5 stars on each
        // item.
        waitFor(() -> "请为每一项打分（1到5星）".equals(ShadowToast.getTextOfLatestToast()));
        ((RatingBar) comment.findViewById(R.id.descp_match)).setRating(5);
        ((RatingBar) comment.findViewById(R.id.servce_attitude)).setRating(4);
        ((RatingBar) comment.findViewById(R.id.shipping_speed)).setRating(3);
        comment.findViewById(R.id.comment_submit).performClick();
        // A successful submit finishes the evaluation screen.
        waitFor(() -> comment.isFinishing());
        activity.layout_wait_comment.performClick();
        // The evaluated order has left the wait-comment tab, which held only 9003 before.
        shows(activity);
    }

    @Test
    public void realNameFormOpens() {
        loginSample();
        // Started with no intent.
        RealNameAuthActivity activity = start(RealNameAuthActivity.class, null);
        assertEquals("实名认证", activity.title.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.idNo).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.authenticate).getVisibility());
    }

    @Test
    public void weChatCallbackCloses() {
        // Given an empty intent, the activity is already finishing once start returns.
        assertTrue(start(WXEntryActivity.class, new Intent()).isFinishing());
    }
}
