/*
 * Robolectric tests of the address list and the add and edit form, run against a test backend.
 * They cover which row shows the default flag, reloading when the screen returns, picking province
 * and city in spinners, refusing an empty name, editing an address and the default one, moving the
 * default flag, deleting, and handing an address back in pick mode. The sample account starts with
 * two addresses, and the first one is the default.
 */
package com.dj.lollipop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dj.lollipop.activity.AddressAddActivity;
import com.dj.lollipop.activity.AddressManageActivity;
import com.dj.lollipop.model.AddressInfoRO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class AddressTest extends BackendTestCase {

    /**
     * Waits until both the adapter count and the number of drawn rows equal count, so callers can
     * use getChildAt on the list it returns.
     */
    private static ListView list(AddressManageActivity activity, int count) {
        ListView list = (ListView) activity.findViewById(R.id.address_list);
        waitFor(() -> list.getAdapter().getCount() == count && list.getChildCount() == count);
        return list;
    }

    /**
     * Reads the model object from the adapter, not from the drawn row.
     */
    private static AddressInfoRO address(ListView list, int position) {
        return (AddressInfoRO) list.getAdapter().getItem(position);
    }

    /**
     * Waits until the spinner is filled, then selects the first entry equal to name, and fails the
     * test if no entry matches.
     */
    private static void choose(Spinner spinner, String name) {
        waitFor(() -> spinner.getAdapter().getCount() > 0);
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (name.equals(spinner.getAdapter().getItem(i))) {
                spinner.setSelection(i);
                waitFor(() -> true);
                return;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    @Test
    public void listFlagsTheDefaultAndReloadsOnReturn() {
        loginSample();
        ActivityController<AddressManageActivity> controller = Robolectric.buildActivity(AddressManageActivity.class).setup();
        ListView list = list(controller.get(), 2);
        // The default address shows its flag and hides the set-default button; the other row shows
        // the reverse.
        View first = list.getChildAt(0), second = list.getChildAt(1);
        assertEquals("张三", ((TextView) first.findViewById(R.id.name)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.default_address_flag).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.btn_set_default_address).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.default_address_flag).getVisibility());
        assertEquals(View.VISIBLE, second.findViewById(R.id.btn_set_default_address).getVisibility());

        String path = "/lollipop/consignee/1/" + App.userInfo.getToken();
        // Going through stop and restart back to resume fetches the list again, which makes two
        // hits on the list path in all.
        controller.pause().stop().restart().resume();
        waitFor(() -> backend.hits(path) == 2);
    }

    @Test
    public void addPicksProvinceAndCityFromTheFileAndSaves() {
        loginSample();
        AddressAddActivity activity = start(AddressAddActivity.class, null);
        Spinner province = (Spinner) activity.findViewById(R.id.province_select);
        Spinner city = (Spinner) activity.findViewById(R.id.city_select);
        // The province spinner has 34 entries as soon as the form opens.
        assertEquals(34, province.getAdapter().getCount());
        choose(province, "广东省");
        // Choosing the province refills the city spinner, here with 4 cities.
        waitFor(() -> city.getAdapter().getCount() == 4);
        // the city shown after the province changes is the one saved
        assertEquals("广州市", city.getSelectedItem());
        type(activity, R.id.address_name, "王五");
        type(activity, R.id.address_phone, "13700137000");
        type(activity, R.id.address_detail, "福田区1号");
        activity.findViewById(R.id.save).performClick();
        waitFor(() -> activity.isFinishing());
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());

        ListView list = list(start(AddressManageActivity.class, null), 3);
        // The new address is the third row and is not the default. Its province and city are
        // stored as codes, 440000 and 440100.
        AddressInfoRO added = address(list, 2);
        assertEquals("王五", added.getName());
        assertEquals("440000", added.getProv());
        assertEquals("440100", added.getCity());
        assertEquals(Boolean.FALSE, added.getIsDefault());
    }

    @Test
    public void addWithAnEmptyFieldIsRefused() {
        loginSample();
        AddressAddActivity activity = start(AddressAddActivity.class, null);
        // The name is left empty, so the form is refused on the device and stays open.
        type(activity, R.id.address_phone, "13700137000");
        type(activity, R.id.address_detail, "福田区1号");
        activity.findViewById(R.id.save).performClick();
        assertEquals("收货人姓名不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(false, activity.isFinishing());
        type(activity, R.id.address_name, "王五");
        activity.findViewById(R.id.save).performClick();
        waitFor(() -> activity.isFinishing());
        // only the filled form was sent
        assertEquals(1, backend.hits("/lollipop/consignee/1/" + App.userInfo.getToken()));
    }

    @Test
    public void editOpensTheFormFilledAndSavesTheChange() {
        loginSample();
        AddressManageActivity manage = start(AddressManageActivity.class, null);
        // Edit on the second row starts AddressAddActivity with an intent that carries that
        // address, and the test starts the form itself from that intent.
        list(manage, 2).getChildAt(1).findViewById(R.id.edit_address).performClick();
        Intent edit = shadowOf(manage).getNextStartedActivity();
        AddressAddActivity activity = start(AddressAddActivity.class, edit);
        waitFor(() -> true);
        assertEquals("李四", ((TextView) activity.findViewById(R.id.address_name)).getText().toString());
        // Both spinners are preset from the province and city of the edited address.
        assertEquals("广东省", ((Spinner) activity.findViewById(R.id.province_select)).getSelectedItem());
        assertEquals("深圳市", ((Spinner) activity.findViewById(R.id.city_select)).getSelectedItem());
        type(activity, R.id.address_detail, "南山区科技园9号");
        activity.findViewById(R.id.save).performClick();
        waitFor(() -> activity.isFinishing());

        // The edited address keeps id 2 and its city code, and only its detail changes.
        AddressInfoRO edited = address(list(start(AddressManageActivity.class, null), 2), 1);
        assertEquals("2", edited.getId());
        assertEquals("南山区科技园9号", edited.getAddress());
        assertEquals("440300", edited.getCity());
    }

    @Test
    public void editingTheDefaultAddressKeepsItDefault() {
        loginSample();
        AddressManageActivity manage = start(AddressManageActivity.class, null);
        list(manage, 2).getChildAt(0).findViewById(R.id.edit_address).performClick();
        AddressAddActivity activity = start(AddressAddActivity.class, shadowOf(manage).getNextStartedActivity());
        waitFor(() -> true);
        // The default box is already checked for the default address, and saving without changes
        // keeps it the default.
        assertTrue(((CheckBox) activity.findViewById(R.id.defaultAddress)).isChecked());
        activity.findViewById(R.id.save).performClick();
        waitFor(() -> activity.isFinishing());
        assertEquals(Boolean.TRUE, address(list(start(AddressManageActivity.class, null), 2), 0).getIsDefault());
    }

    @Test
    public void tickingSetDefaultMovesTheFlag() {
        loginSample();
        AddressManageActivity activity = start(AddressManageActivity.class, null);
        ListView list = list(activity, 2);
        // Tapping set-default on the second row changes both list items and redraws the rows. The
        // flag moves to row 1 and row 0 shows its button again.
        list.getChildAt(1).findViewById(R.id.btn_set_default_address).performClick();
        waitFor(() -> address(list, 1).getIsDefault() && !address(list, 0).getIsDefault() && list.getChildCount() == 2);
        waitFor(() -> list.getChildAt(1).findViewById(R.id.default_address_flag).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.btn_set_default_address).getVisibility());
    }

    @Test
    public void deleteRemovesTheAddress() {
        loginSample();
        AddressManageActivity activity = start(AddressManageActivity.class, null);
        // Deleting the first row leaves a single row, the former second address.
        list(activity, 2).getChildAt(0).findViewById(R.id.delete_address).performClick();
        ListView list = list(activity, 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("李四", address(list, 0).getName());
    }

    @Test
    public void pickModeHandsTheAddressBack() {
        loginSample();
        // With an address extra the list works in pick mode: tapping a row stores that address in
        // App.addressInfo and finishes the screen.
        AddressManageActivity activity = start(AddressManageActivity.class, new Intent().putExtra("address", "1"));
        list(activity, 2).getChildAt(1).performClick();
        assertTrue(activity.isFinishing());
        assertEquals("李四", App.addressInfo.getName());
    }
}
