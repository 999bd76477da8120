/*
 * Robolectric tests of the account screens, run against a test backend. They cover login,
 * registration with an SMS code, password reset, the mine tab, the settings screen with logout,
 * nickname change, and head picture upload from the camera or the album. Each test drives
 * activities by clicking and typing, uses waitFor where a reply arrives later, and then checks
 * toasts, started activities, App.userInfo, saved preferences and how often each backend path was
 * hit. AlbumProvider answers the album Uri query so the album upload can be tested both without
 * and with a picture file.
 */
package com.dj.lollipop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dj.lollipop.activity.ChangeHeadImageActivity;
import com.dj.lollipop.activity.ForgetPasswordActivity;
import com.dj.lollipop.activity.LoginActivity;
import com.dj.lollipop.activity.MainActivity;
import com.dj.lollipop.activity.MineOrderActivity;
import com.dj.lollipop.activity.ModifyNicknameActivity;
import com.dj.lollipop.activity.RealNameAuthActivity;
import com.dj.lollipop.activity.RegisterActivity;
import com.dj.lollipop.activity.SettingActivity;
import com.dj.lollipop.util.SharedUtil;
import com.dj.lollipop.view.tabview.BottomTabView;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends BackendTestCase {

    /**
     * Returns the class name of the next activity the given activity started. The shadow hands
     * each started intent out once, so successive calls walk through the starts in order.
     */
    private static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Downloads the whole body at a URL; the picture tests use it to compare the uploaded bytes
     * with what the server now serves.
     */
    private static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void loginChecksTheFieldsAndKeepsTheUser() {
        LoginActivity activity = start(LoginActivity.class, null);
        // An empty form is refused on the device with the empty-login-name toast, so it never
        // reaches the server.
        activity.findViewById(R.id.login).performClick();
        assertEquals("登录名不能为空", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.loginName, "13800138000");
        type(activity, R.id.password, "wrong");
        // Cleared so the wait below can only match a toast raised by this click.
        ShadowToast.reset();
        activity.findViewById(R.id.login).performClick();
        waitFor(() -> "手机号码或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A rejected login leaves App.userInfo unset.
        assertNull(App.userInfo);

        // Both links start their screens without any request; started consumes each intent in
        // turn.
        activity.findViewById(R.id.register).performClick();
        assertEquals(RegisterActivity.class.getName(), started(activity));
        activity.findViewById(R.id.forgetPassword).performClick();
        assertEquals(ForgetPasswordActivity.class.getName(), started(activity));

        // A good login finishes with result code 2. It stores the user id, the token, and a saved
        // user info string that contains that token.
        LoginActivity done = login("13800138000", "123456");
        assertEquals(2, shadowOf(done).getResultCode());
        assertEquals("小棒", App.userInfo.getNickName());
        assertEquals("1", SharedUtil.getString(done, "userId"));
        assertEquals(App.userInfo.getToken(), SharedUtil.getString(done, "userToken"));
        assertTrue(SharedUtil.getString(done, "userInfo").contains(App.userInfo.getToken()));
        // the empty form was not sent
        assertEquals(2, backend.hits("/lollipop/appUser/login"));
    }

    @Test
    public void registerWithTheSmsCodeMakesAnAccountThatLogsIn() {
        RegisterActivity activity = start(RegisterActivity.class, null);
        // The code button checks the number on the device: first empty, then a seven-digit number
        // with the wrong format, and only the eleven-digit number is sent.
        activity.findViewById(R.id.code).performClick();
        assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.cellphone, "1391234");
        activity.findViewById(R.id.code).performClick();
        assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.cellphone, "13912345678");
        activity.findViewById(R.id.code).performClick();
        waitFor(() -> ShadowToast.showedToast("短信发送成功"));
        // Exactly one SMS request went out; the two refused clicks sent nothing.
        assertEquals(1, backend.hits("/lollipop/sms"));
        // The code the backend issued for this number, used to build a wrong code and then the
        // right one.
        String code = backend.smsCode("13912345678");
        activity.findViewById(R.id.register).performClick();
        // Register with no code is refused on the device and does not count as a register hit.
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());

        // The real code with a digit appended reaches the server and is rejected there. That
        // request and the later good one make the two register hits.
        type(activity, R.id.verifyCode, code + "0");
        type(activity, R.id.password, "secret");
        activity.findViewById(R.id.register).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(activity, R.id.verifyCode, code);
        activity.findViewById(R.id.register).performClick();
        waitFor(() -> activity.isFinishing());
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, backend.hits("/lollipop/appUser/register"));
        // Logging in with the new account's password shows the server really created it.
        login("13912345678", "secret");
    }

    @Test
    public void resetPasswordNeedsTwoEqualPasswordsThenOnlyTheNewOneLogsIn() {
        ForgetPasswordActivity activity = start(ForgetPasswordActivity.class, null);
        type(activity, R.id.cellphone, "13800138000");
        activity.findViewById(R.id.code).performClick();
        waitFor(() -> ShadowToast.showedToast("短信发送成功"));
        type(activity, R.id.verifyCode, backend.smsCode("13800138000"));
        type(activity, R.id.password, "newpass");
        // A confirm field that differs is refused on the device, so only the matching attempt
        // counts as a retrievePasswd hit.
        type(activity, R.id.password1, "newpas");
        activity.findViewById(R.id.save).performClick();
        assertEquals("两次输入的密码不相同", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.password1, "newpass");
        activity.findViewById(R.id.save).performClick();
        waitFor(() -> activity.isFinishing());
        assertEquals(1, backend.hits("/lollipop/appUser/retrievePasswd"));

        // After the reset the old password is rejected, and the new one logs in.
        LoginActivity old = start(LoginActivity.class, null);
        type(old, R.id.loginName, "13800138000");
        type(old, R.id.password, "123456");
        old.findViewById(R.id.login).performClick();
        waitFor(() -> "手机号码或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        login("13800138000", "newpass");
    }

    /**
     * Taps the fourth tab. Child 1 of BottomTabView is its tab row, because the pager was added
     * first. The helper returns the view of the fourth fragment in the activity's fragment
     * manager.
     */
    private static View mineTab(MainActivity main) {
        BottomTabView tabView = (BottomTabView) main.findViewById(R.id.mBottomTabView);
        ((ViewGroup) tabView.getChildAt(1)).getChildAt(3).performClick();
        waitFor(() -> tabView.getViewPager().getCurrentItem() == 3);
        return main.getFragmentManager().getFragments().get(3).getView();
    }

    @Test
    public void mineTabAsksForALoginFirst() {
        MainActivity main = start(MainActivity.class, null);
        View mine = mineTab(main);
        // While logged out, opening the mine tab starts LoginActivity, and so do its settings and
        // waiting-payment entries.
        assertEquals(LoginActivity.class.getName(), started(main));
        mine.findViewById(R.id.mine_setting).performClick();
        assertEquals(LoginActivity.class.getName(), started(main));
        mine.findViewById(R.id.layout_wait_pay).performClick();
        assertEquals(LoginActivity.class.getName(), started(main));
    }

    @Test
    public void mineTabShowsTheUserAndOpensItsLinks() {
        // Logs in before MainActivity starts, so the tab shows the sample user and starts no login
        // screen.
        loginSample();
        MainActivity main = start(MainActivity.class, null);
        View mine = mineTab(main);
        assertEquals("小棒", ((TextView) mine.findViewById(R.id.nick_name)).getText().toString());
        assertEquals("金卡会员", ((TextView) mine.findViewById(R.id.member_level)).getText().toString());
        ImageView head = (ImageView) mine.findViewById(R.id.roundImage_head);
        // The head picture arrives later; a BitmapDrawable means it has loaded.
        waitFor(() -> head.getDrawable() instanceof BitmapDrawable);
        assertNull(shadowOf(main).getNextStartedActivity());

        // Each order entry opens MineOrderActivity with its own orderType extra, matched by index
        // with types.
        int[] links = {R.id.mine_all_order, R.id.layout_wait_pay, R.id.layout_wait_goods, R.id.layout_wait_comment};
        String[] types = {"allOrder", "waitPay", "waitGoods", "waitComment"};
        for (int i = 0; i < links.length; i++) {
            mine.findViewById(links[i]).performClick();
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(MineOrderActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(types[i], intent.getStringExtra("orderType"));
        }
        mine.findViewById(R.id.real_name_authentication).performClick();
        assertEquals(RealNameAuthActivity.class.getName(), started(main));
        mine.findViewById(R.id.mine_setting).performClick();
        assertEquals(SettingActivity.class.getName(), started(main));
    }

    @Test
    public void settingsShowTheUserAndLogOutAfterTheConfirm() throws Exception {
        loginSample();
        String token = App.userInfo.getToken();
        // Kept as a controller so the main screen can be paused and resumed after the logout.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        View mine = mineTab(main.get());
        SettingActivity activity = start(SettingActivity.class, null);
        assertEquals("小棒", ((TextView) activity.findViewById(R.id.nicknamevalue)).getText().toString());
        assertEquals("金卡会员", ((TextView) activity.findViewById(R.id.level)).getText().toString());
        // Each entry starts the activity named at the same index in screens.
        int[] links = {R.id.roundImage_head, R.id.layout_nick_name, R.id.address_manager, R.id.modify_password};
        String[] screens = {"ChangeHeadImageActivity", "ModifyNicknameActivity", "AddressManageActivity", "ForgetPasswordActivity"};
        for (int i = 0; i < links.length; i++) {
            activity.findViewById(links[i]).performClick();
            assertEquals("com.dj.lollipop.activity." + screens[i], started(activity));
        }

        activity.findViewById(R.id.quit).performClick();
        waitFor(() -> true);
        // Quit shows a dialog fragment tagged dialog, and nothing is cleared until its positive
        // button is clicked.
        AlertDialog dialog = (AlertDialog) ((DialogFragment) activity.getFragmentManager().findFragmentByTag("dialog")).getDialog();
        assertEquals("确定退出当前账号吗？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming finishes the screen and clears the user, the saved token and the saved info.
        // The server then answers the old token with 401 on the address list path.
        waitFor(() -> activity.isFinishing());
        assertNull(App.userInfo);
        assertNull(SharedUtil.getString(activity, "userToken"));
        assertNull(SharedUtil.getString(activity, "userInfo"));
        HttpURLConnection old = (HttpURLConnection) new URL(backend.host() + "/lollipop/consignee/1/" + token).openConnection();
        assertEquals(401, old.getResponseCode());

        // Pausing and resuming the main screen makes the mine tab show an empty nickname.
        main.pause().resume();
        assertEquals("", ((TextView) mine.findViewById(R.id.nick_name)).getText().toString());
    }

    @Test
    public void settingsShowAPlaceholderForAnEmptyNickname() {
        loginSample();
        // An empty nickname makes settings show the placeholder text instead.
        App.userInfo.setNickName("");
        SettingActivity activity = start(SettingActivity.class, null);
        assertEquals("昵称名称", ((TextView) activity.findViewById(R.id.nicknamevalue)).getText().toString());
    }

    @Test
    public void nicknameIsClearedTypedAndSaved() {
        loginSample();
        ModifyNicknameActivity activity = start(ModifyNicknameActivity.class, null);
        TextView name = (TextView) activity.findViewById(R.id.nick_name);
        assertEquals("小棒", name.getText().toString());
        // The clear button empties the field and hides itself.
        activity.findViewById(R.id.delete_nickname).performClick();
        assertEquals("", name.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.delete_nickname).getVisibility());
        name.setText("大棒");
        activity.findViewById(R.id.save).performClick();
        waitFor(() -> activity.isFinishing());
        assertEquals("大棒", App.userInfo.getNickName());
        SettingActivity settings = start(SettingActivity.class, null);
        assertEquals("大棒", ((TextView) settings.findViewById(R.id.nicknamevalue)).getText().toString());
        // Logging in again still gives the new nickname, so the change was stored on the server
        // and not only in App.userInfo.
        login("13800138000", "123456");
        assertEquals("大棒", App.userInfo.getNickName());
    }

    @Test
    public void cameraPictureIsSavedAsJpegAndUploaded() throws Exception {
        loginSample();
        // The camera path writes to external storage, which must report itself as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ChangeHeadImageActivity activity = start(ChangeHeadImageActivity.class, null);
        activity.findViewById(R.id.take_photo).performClick();
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());
        // An 8 by 8 bitmap is returned as the camera's data extra.
        Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        waitFor(() -> activity.isFinishing());

        // Exactly one picture file is written under dong/image. The portrait URL, under the user's
        // portrait path on the server, serves the same bytes.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "dong/image").listFiles();
        assertEquals(1, saved.length);
        assertTrue(App.userInfo.getPortraitUrl().startsWith(backend.host() + "/lollipop/pic/portrait-1-"));
        assertTrue(java.util.Arrays.equals(Files.readAllBytes(saved[0].toPath()), fetch(App.userInfo.getPortraitUrl())));
    }

    /**
     * The album app's side: its content Uri names the picture's file in the _data column, or has
     * no such column while there is no picture file.
     */
    public static class AlbumProvider extends ContentProvider {
        /**
         * When null, query returns a row without a _data column; when set, the row gives this
         * file's path. It is static so the test can change what the provider returns between
         * rounds.
         */
        static File picture;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            if (picture == null) {
                MatrixCursor cursor = new MatrixCursor(new String[]{"_id"});
                cursor.addRow(new Object[]{1});
                return cursor;
            }
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "_data"});
            cursor.addRow(new Object[]{1, picture.getPath()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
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

    @Test
    public void albumPictureIsUploadedFromItsFile() throws Exception {
        loginSample();
        // First round: with no _data column there is no file to read, so the upload fails with the
        // failure toast.
        AlbumProvider.picture = null;
        Robolectric.setupContentProvider(AlbumProvider.class, "album");
        ChangeHeadImageActivity activity = start(ChangeHeadImageActivity.class, null);
        activity.findViewById(R.id.pick_from_album).performClick();
        Intent album = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
        shadowOf(activity).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://album/1")));
        assertEquals("上传失败", ShadowToast.getTextOfLatestToast());

        // Second round: a four-byte temp file whose bytes must come back from the new portrait
        // URL.
        AlbumProvider.picture = File.createTempFile("album", ".jpg");
        Files.write(AlbumProvider.picture.toPath(), new byte[]{1, 2, 3, 4});
        activity.findViewById(R.id.pick_from_album).performClick();
        // Reuses the pick intent from the first round for the second result.
        shadowOf(activity).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://album/1")));
        waitFor(() -> activity.isFinishing());
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        assertTrue(java.util.Arrays.equals(new byte[]{1, 2, 3, 4}, fetch(App.userInfo.getPortraitUrl())));
    }
}
