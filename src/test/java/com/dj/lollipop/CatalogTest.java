package com.dj.lollipop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dj.lollipop.activity.AddsShopCatActivity;
import com.dj.lollipop.activity.BaseActivity;
import com.dj.lollipop.activity.CategoryListActivity;
import com.dj.lollipop.activity.GoodDetailActivity;
import com.dj.lollipop.activity.IndexActivity;
import com.dj.lollipop.activity.LoginActivity;
import com.dj.lollipop.activity.MainActivity;
import com.dj.lollipop.adapter.CategoryAdapter;
import com.dj.lollipop.contant.HttpUrl;
import com.dj.lollipop.model.GoodCatInfoRO;
import com.dj.lollipop.model.GoodInfoRO;
import com.dj.lollipop.model.GoodSubCatInfoRO;
import com.dj.lollipop.view.tabview.BottomTabView;
import com.google.zxing.client.android.CaptureActivity;

import java.math.BigDecimal;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class CatalogTest extends BackendTestCase {

    /**
     * Every good built here is titled 牛奶巧克力; only the id and the price vary.
     */
    private static GoodInfoRO good(String id, String price) {
        GoodInfoRO good = new GoodInfoRO();
        good.setGoodId(id);
        good.setTitle("牛奶巧克力");
        good.setPrice(new BigDecimal(price));
        return good;
    }

    /**
     * The hot picture starts the topic list with a goodsType of "hot". The list loads three goods,
     * a pull-down asks for the topic a second time, and tapping an entry opens its detail.
     */
    @Test
    public void hotPictureOpensTheTopicListWhichReloadsOnPullAndOpensAGood() {
        MainActivity main = start(MainActivity.class, null);
        // One pass of the looper lets the home page finish what it posted at start before the
        // picture is tapped.
        waitFor(() -> true);
        main.findViewById(R.id.image_hot).performClick();
        Intent topic = shadowOf(main).getNextStartedActivity();
        assertEquals("hot", topic.getStringExtra("goodsType"));

        IndexActivity activity = start(IndexActivity.class, topic);
        assertEquals("热门推荐", activity.title.getText().toString());
        ListView list = (ListView) activity.findViewById(R.id.category_list);
        waitFor(() -> list.getAdapter().getCount() == 3);
        drag(activity.findViewById(R.id.pullToRefreshView), 50, 350);
        waitFor(() -> backend.hits("/lollipop/topic/hot") == 2);

        // performItemClick is given a laid-out row, so the list must have children first.
        waitFor(() -> list.getChildCount() > 0);
        // The second entry of the sample topic is good 103.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("103", ((GoodInfoRO) detail.getSerializableExtra("goodInfoROs")).getGoodId());
    }

    /**
     * The category page lists three categories. Tapping a sub-category picture opens
     * CategoryListActivity with that sub-category's title and id.
     */
    @Test
    public void categoryTabListsCategoriesAndOpensASubCategory() {
        MainActivity main = start(MainActivity.class, null);
        // the category banner shows the home page's banner pictures
        View home = main.getFragmentManager().getFragments().get(0).getView();
        waitFor(() -> ((ImageView) home.findViewById(R.id.mPlayImage)).getDrawable() instanceof BitmapDrawable);
        BottomTabView tabView = (BottomTabView) main.findViewById(R.id.mBottomTabView);
        ((ViewGroup) tabView.getChildAt(1)).getChildAt(1).performClick();
        View page = main.getFragmentManager().getFragments().get(1).getView();
        ListView list = (ListView) page.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() == 3 && list.getChildCount() > 0);
        ImageView banner = (ImageView) page.findViewById(R.id.mPlayImage);
        waitFor(() -> banner.getDrawable() instanceof BitmapDrawable);
        // three pages, as on the home tab
        ViewGroup slider = (ViewGroup) page.findViewById(R.id.mSlidingPlayView);
        assertEquals(3, ((ViewPager) slider.getChildAt(0)).getAdapter().getCount());
        View row = list.getChildAt(0);
        assertEquals("糖果", ((TextView) row.findViewById(R.id.first_right_buttom_left_text)).getText().toString());
        // each picture of the row is tall enough to tap
        float density = main.getResources().getDisplayMetrics().density;
        for (int id : new int[]{R.id.first_left, R.id.first_right_top, R.id.first_right_buttom_left, R.id.first_right_buttom_right}) {
            assertTrue(row.findViewById(id).getHeight() >= 48 * density);
        }
        row.findViewById(R.id.first_right_buttom_left).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(CategoryListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("糖果", intent.getStringExtra("title"));
        assertEquals("12", intent.getStringExtra("goodCatId"));

        // the row recycled for a category of one sub-category shows none of the last one's
        ImageView top = (ImageView) row.findViewById(R.id.first_right_top);
        // The picture must hold a bitmap first, so that its being null afterwards proves the
        // adapter cleared it.
        waitFor(() -> top.getDrawable() instanceof BitmapDrawable);
        GoodSubCatInfoRO sub = new GoodSubCatInfoRO();
        sub.setTitle("软糖");
        GoodCatInfoRO category = new GoodCatInfoRO();
        category.setChildren(Collections.singletonList(sub));
        // The loaded row is passed back as the view to reuse, for a category with a single
        // sub-category.
        new CategoryAdapter(Collections.singletonList(category), main).getView(0, row, list);
        assertNull(top.getDrawable());
        // The single sub-category's title does not land on the bottom-left label; the label is
        // cleared instead.
        assertEquals("", ((TextView) row.findViewById(R.id.first_right_buttom_left_text)).getText().toString());
    }

    /**
     * A category list loads ten goods per page, and twelve in all for category 11. A pull up at
     * the last row asks for the next page. A failed page is asked for again on the next pull, and
     * nothing more is asked for once all twelve are loaded. The sort buttons reload from the first
     * page in a new order.
     */
    @Test
    public void categoryListPagesAndSorts() {
        Intent intent = new Intent().putExtra("title", "巧克力").putExtra("goodCatId", "11");
        CategoryListActivity activity = start(CategoryListActivity.class, intent);
        assertEquals("巧克力", activity.title.getText().toString());
        ListView list = (ListView) activity.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() == 10);
        // the last page comes with a pull up at the end of the list, asked again after a failure
        list.setSelection(9);
        // A pull up only asks for more once the last row is visible.
        waitFor(() -> list.getLastVisiblePosition() == 9);
        // The static URL format is swapped for a path the backend does not serve, so the page
        // request fails. Its five slots are filled with the category id, "default", false, 10 and
        // 10.
        String pages = HttpUrl.categoryList;
        HttpUrl.categoryList = backend.host() + "/lollipop/none/%s/%s/%s/%s/%s";
        drag(activity.findViewById(R.id.pullToRefreshView), 300, 20);
        waitFor(() -> backend.hits("/lollipop/none/11/default/false/10/10") == 1);
        // settle makes sure the failed answer is handled before the URL is put back.
        settle();
        // The format is static, so it is restored for the retry and for later tests.
        HttpUrl.categoryList = pages;
        drag(activity.findViewById(R.id.pullToRefreshView), 300, 20);
        waitFor(() -> list.getAdapter().getCount() == 12);
        list.setSelection(11);
        waitFor(() -> list.getLastVisiblePosition() == 11);
        drag(activity.findViewById(R.id.pullToRefreshView), 300, 20);
        waitFor(() -> true);
        // The second page's path was hit once. The failed attempt did not move the paging on, and
        // the pull after all twelve were loaded did not ask for that page again.
        assertEquals(1, backend.hits("/lollipop/goodInfo/11/default/false/10/10"));

        activity.findViewById(R.id.price).performClick();
        // Sorting by price resets the list to a first page of ten; the first two titles show the
        // new order.
        waitFor(() -> list.getAdapter().getCount() == 10 && "牛奶巧克力".equals(title(list, 0)));
        assertEquals("草莓巧克力", title(list, 1));
        activity.findViewById(R.id.count).performClick();
        waitFor(() -> "焦糖巧克力".equals(title(list, 0)));
        activity.findViewById(R.id.all).performClick();
        waitFor(() -> "牛奶巧克力".equals(title(list, 0)) && "黑巧克力".equals(title(list, 1)));

        // The row view passed is null, so the click handler must work from the position alone:
        // position 1 is good 102 in the default order.
        list.performItemClick(null, 1, 1);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals("102", ((GoodInfoRO) detail.getSerializableExtra("goodInfoROs")).getGoodId());
    }

    /**
     * Reads from the adapter rather than from rows, so positions that are not laid out can be
     * checked too.
     */
    private static String title(ListView list, int position) {
        return ((GoodInfoRO) list.getAdapter().getItem(position)).getTitle();
    }

    /**
     * With a whole good in the intent, the detail page loads its address at once, without a wait.
     * Add-to-cart opens the popup with from 0, and buy-now opens it with from 1.
     */
    @Test
    public void goodDetailShowsThePageAndOpensTheSpecPopup() {
        GoodDetailActivity activity = start(GoodDetailActivity.class,
                new Intent().putExtra("goodInfoROs", good("101", "9.90")));
        WebView webView = (WebView) activity.findViewById(R.id.webView);
        assertEquals(backend.host() + "/lollipop/goodInfo/goodDetail/101", shadowOf(webView).getLastLoadedUrl());
        activity.findViewById(R.id.addShopCat).performClick();
        Intent add = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddsShopCatActivity.class.getName(), add.getComponent().getClassName());
        assertEquals(0, add.getIntExtra("from", -1));
        assertEquals("101", ((GoodInfoRO) add.getSerializableExtra("goodInfoRO")).getGoodId());
        activity.findViewById(R.id.nowbuy).performClick();
        assertEquals(1, shadowOf(activity).getNextStartedActivity().getIntExtra("from", -1));
    }

    /**
     * Given only an id, the page asks the backend first, so the URL appears only after the answer.
     * For the unknown id 999 it toasts, loads nothing, and its add-to-cart button starts no
     * activity.
     */
    @Test
    public void goodDetailLoadsAGoodByIdOrShowsTheFailure() {
        GoodDetailActivity activity = start(GoodDetailActivity.class, new Intent().putExtra("goodId", "203"));
        WebView webView = (WebView) activity.findViewById(R.id.webView);
        waitFor(() -> shadowOf(webView).getLastLoadedUrl() != null);
        assertEquals(backend.host() + "/lollipop/goodInfo/goodDetail/203", shadowOf(webView).getLastLoadedUrl());

        GoodDetailActivity unknown = start(GoodDetailActivity.class, new Intent().putExtra("goodId", "999"));
        waitFor(() -> "商品信息加载失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf((WebView) unknown.findViewById(R.id.webView)).getLastLoadedUrl());
        unknown.findViewById(R.id.addShopCat).performClick();
        assertNull(shadowOf(unknown).getNextStartedActivity());
    }

    /**
     * The popup shows the price with a currency sign and builds labels and radio groups in
     * param_one: six children, with 口味 first, three choices in the first group and two in the
     * group at child 4. The counter never goes below 1. Confirming while logged out starts
     * LoginActivity.
     */
    @Test
    public void specPopupBuildsTheParameterGroupsAndCountsFromOne() {
        AddsShopCatActivity activity = start(AddsShopCatActivity.class,
                new Intent().putExtra("goodInfoRO", good("101", "9.90")));
        assertEquals("¥9.90", ((TextView) activity.findViewById(R.id.price)).getText().toString());
        ViewGroup params = (ViewGroup) activity.findViewById(R.id.param_one);
        waitFor(() -> params.getChildCount() == 6);
        assertEquals("请选择口味、规格", ((TextView) activity.findViewById(R.id.summary)).getText().toString());
        assertEquals("口味", ((TextView) params.getChildAt(0)).getText().toString());
        assertEquals(3, ((RadioGroup) params.getChildAt(1)).getChildCount());
        assertEquals(2, ((RadioGroup) params.getChildAt(4)).getChildCount());

        TextView num = (TextView) activity.findViewById(R.id.num);
        // Reducing at 1 leaves 1.
        activity.findViewById(R.id.reduce).performClick();
        assertEquals("1", num.getText().toString());
        activity.findViewById(R.id.add).performClick();
        activity.findViewById(R.id.add).performClick();
        activity.findViewById(R.id.reduce).performClick();
        assertEquals("2", num.getText().toString());
        // an emptied field counts as 1
        type(activity, R.id.num, "");
        activity.findViewById(R.id.reduce).performClick();
        assertEquals("1", num.getText().toString());
        type(activity, R.id.num, "");
        activity.findViewById(R.id.add).performClick();
        assertEquals("2", num.getText().toString());

        activity.findViewById(R.id.addOk).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The scan icon starts CaptureActivity for a result. An OK result opens GoodDetailActivity
     * with the scanned text as its goodId, and a cancel toasts.
     */
    @Test
    public void scanIconStartsTheScannerAndItsResultOpensTheGood() {
        BaseActivity activity = start(MainActivity.class, null);
        activity.scanImageView.performClick();
        Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());

        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("scan_result", "102"));
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("102", detail.getStringExtra("goodId"));

        // The result is delivered for the same intent the scan was started with, so it is routed
        // to that request.
        shadowOf(activity).receiveResult(scan, Activity.RESULT_CANCELED, null);
        assertEquals("扫描已取消", ShadowToast.getTextOfLatestToast());
    }
}
