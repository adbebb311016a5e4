/*
 * Drives the login gate, the register and login screens, the Mine tab and its subscreens through
 * Robolectric, with account calls answered by the test server that AppTestBase sets up. A test
 * walks screens by tapping a view, taking the intent that tap started, and building that activity
 * with build after checking its target class. gate reaches login from a start with no saved user;
 * main starts with a saved user. Each test registers its own phone number, 13100000001 to
 * 13100000006, so accounts kept on the server don't clash between tests.
 */
package com.minofen.tyrj;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.Switch;
import android.widget.TextView;

import com.example.api.WebActivity;
import com.minofen.tyrj.ui.MainActivity;
import com.minofen.tyrj.ui.wode.*;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import lib.common.app.utils.SpUtils;

/** The login gate, the account screens and the Mine tab, against the API server stand-in. */
public class AccountTest extends AppTestBase {
    /**
     * PW has six characters, enough for the register screen's minimum. ME is the saved user's
     * phone, which is why the "nickName_" + ME entry shows on the Mine tab.
     */
    static final String PW = "abc123", ME = "12300000000";
    /**
     * Keeps the controller of the latest started MainActivity so a test can drive its lifecycle,
     * as pause().resume() does.
     */
    ActivityController<MainActivity> mainCtrl;

    static <T extends Activity> T build(Class<T> c, Intent i) {
        assertEquals(c.getName(), i.getComponent().getClassName());
        // setup runs create, start and resume, so the screen is fully shown when returned.
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /** Clicks a view and returns the intent it started (or null). */
    static Intent click(Activity a, int id) {
        a.findViewById(id).performClick();
        // getNextStartedActivity takes the intent out of the queue, so each started screen is
        // returned once, and null when the tap started nothing.
        return shadowOf(a).getNextStartedActivity();
    }

    static <T extends Activity> T open(Activity a, int id, Class<T> c) {
        return build(c, click(a, id));
    }

    /** Clicks a view and returns the toast that follows, also one posted back by a server task. */
    static String toast(Activity a, int id) {
        // Resetting first keeps a toast from an earlier step from meeting the wait. waitFor polls
        // until a toast appears, which covers toasts posted back from a background server call.
        ShadowToast.reset();
        a.findViewById(id).performClick();
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        return ShadowToast.getTextOfLatestToast();
    }

    static String text(Activity a, int... ids) {
        String s = "";
        // Joins the texts with '|': two views showing "男" and "" give "男|".
        for (int i = 0; i < ids.length; i++) s += (i > 0 ? "|" : "") + ((TextView) a.findViewById(ids[i])).getText();
        return s;
    }

    static void fill(Activity a, int[] ids, String... values) {
        // Values are matched to ids by index, so there must be at least as many values as ids.
        for (int i = 0; i < ids.length; i++) ((TextView) a.findViewById(ids[i])).setText(values[i]);
    }

    static void fillLogin(Activity l, String phone, String pw) {
        fill(l, new int[]{R.id.phone_edit, R.id.password_edit}, phone, pw);
    }

    static void fillRegister(Activity r, String... v) {
        fill(r, new int[]{R.id.nickname_edit, R.id.phone_edit, R.id.password_edit, R.id.password_2_edit}, v);
    }

    static void tick(Activity a) {
        // Each tap toggles the agreement tick; it does not just set it.
        a.findViewById(R.id.xieyi_layout).performClick();
    }

    static String page(Intent i) {
        assertEquals(WebActivity.class.getName(), i.getComponent().getClassName());
        return i.getStringExtra("url");
    }

    /** MainActivity with no saved user: the LoginActivity it opens "from" main. */
    static LoginActivity gate() {
        agreed();
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With no saved user, MainActivity finishes itself and starts login; the wait makes sure
        // that intent is queued before it is read.
        waitFor(m::isFinishing);
        LoginActivity l = build(LoginActivity.class, shadowOf(m).getNextStartedActivity());
        assertEquals("main", l.getIntent().getStringExtra("from"));
        return l;
    }

    /** 注册 on the login screen, then a new phone registered with the stand-in. */
    static void register(LoginActivity l, String phone) {
        RegisterActivity r = open(l, R.id.register_tv, RegisterActivity.class);
        fillRegister(r, "小明", phone, PW, PW);
        tick(r);
        assertEquals("注册成功", toast(r, R.id.register_tv));
        assertTrue(r.isFinishing());
    }

    /** Logs in on a login screen opened from main; returns the MainActivity it starts, tabs built. */
    MainActivity loginToMain(LoginActivity l, String phone) {
        fillLogin(l, phone, PW);
        tick(l);
        l.findViewById(R.id.login_tv).performClick();
        waitFor(l::isFinishing);
        // A successful login stores the phone in share_data under "phone".
        assertEquals(phone, SpUtils.get(app(), "phone", ""));
        return started(Robolectric.buildActivity(MainActivity.class, shadowOf(l).getNextStartedActivity()));
    }

    /** A start of MainActivity with a saved user. */
    MainActivity main() throws Exception {
        agreed();
        loggedIn();
        return started(Robolectric.buildActivity(MainActivity.class));
    }

    MainActivity started(ActivityController<MainActivity> c) {
        mainCtrl = c.setup();
        MainActivity m = c.get();
        // The pager adapter is set some time after setup, so tests wait for it before touching
        // tabs or pages.
        waitFor(() -> m.viewPager.getAdapter() != null);
        return m;
    }

    /** Taps the 我的 tab (page 3). */
    static void mineTab(MainActivity m) {
        m.tabLayout.getChildAt(3).performClick();
        // Idling the main looper runs the posted page change before the current item is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, m.viewPager.getCurrentItem());
    }

    @Test
    public void loginGateOpensLoginAndLoginRestartsMainWithTabs() {
        LoginActivity l = gate();
        register(l, "13100000001");
        MainActivity m = loginToMain(l, "13100000001");
        assertFalse(m.isFinishing());
        // A full main screen has four pages and four tab views.
        assertEquals(4, m.viewPager.getAdapter().getCount());
        assertEquals(4, m.tabLayout.getChildCount());
    }

    @Test
    public void loginFromMineTabOpensPagesRegistersLogsInAndCloses() throws Exception {
        MainActivity m = main();
        // An empty phone makes the Mine tab show its login entry, which opens LoginActivity
        // without a "from" extra.
        SpUtils.put(app(), "phone", "");
        mineTab(m);
        LoginActivity l = open(m, R.id.login_tv, LoginActivity.class);
        assertNull(l.getIntent().getStringExtra("from"));
        TextView tv = l.findViewById(R.id.tv);
        ClickableSpan[] links = ((Spanned) tv.getText()).getSpans(0, tv.length(), ClickableSpan.class);
        // The first link of the agreement text opens the user agreement; the second opens the
        // privacy page.
        links[0].onClick(tv);
        assertEquals("file:///android_asset/agreement.html", page(shadowOf(l).getNextStartedActivity()));
        links[1].onClick(tv);
        assertEquals("file:///android_asset/privacy.html", page(shadowOf(l).getNextStartedActivity()));
        register(l, "13100000002");
        fillLogin(l, "13100000002", PW);
        tick(l);
        l.findViewById(R.id.login_tv).performClick();
        waitFor(l::isFinishing);
        // not from main: it only closes; the phone and the server's user record (7 days) are kept
        assertNull(shadowOf(l).getNextStartedActivity());
        assertEquals("13100000002", SpUtils.get(app(), "phone", ""));
        // Checked only loosely, as expiring more than one day after now.
        assertTrue(SpUtils.getUserInfo(app()).expires_time > System.currentTimeMillis() + 86400000L);
    }

    @Test
    public void registerNewPhoneClosesAndTakenPhoneIsRefused() {
        LoginActivity l = gate();
        register(l, "13100000003");
        RegisterActivity r = open(l, R.id.register_tv, RegisterActivity.class);
        fillRegister(r, "小红", "13100000003", PW, PW);
        tick(r);
        assertEquals("该手机号已注册", toast(r, R.id.register_tv));
        // A refused registration leaves the register screen open.
        assertFalse(r.isFinishing());
    }

    @Test
    public void mineTabRows() throws Exception {
        File cached = new File(app().getCacheDir(), "c.bin");
        // 2048 zero bytes in the internal cache make getCacheSize report "2.0KB".
        Files.write(cached.toPath(), new byte[2048]);
        MainActivity m = main();
        SpUtils.put(app(), "nickName_" + ME, "小明");
        mineTab(m);
        assertEquals("小明", text(m, R.id.login_tv));
        assertEquals(PersonCenterActivity.class.getName(), click(m, R.id.login_tv).getComponent().getClassName());
        // no phone: read again when the screen resumes
        SpUtils.put(app(), "phone", "");
        mainCtrl.pause().resume();
        assertEquals("登录/注册", text(m, R.id.login_tv));
        assertEquals(LoginActivity.class.getName(), click(m, R.id.photo_iv).getComponent().getClassName());

        assertEquals("2.0KB", text(m, R.id.cache_tv));
        m.findViewById(R.id.cache_layout).performClick();
        // Tapping the cache row deletes the cache files and shows the new size, "0.0KB".
        assertEquals("0.0KB", text(m, R.id.cache_tv));
        assertFalse(cached.exists());

        m.findViewById(R.id.version_layout).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // The version check dialog closes itself within 1.5 s of looper time and then toasts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertFalse(d.isShowing());
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());

        assertEquals(OpinionActivity.class.getName(), click(m, R.id.opinion_layout).getComponent().getClassName());
        Intent dial = click(m, R.id.phone_layout);
        // The service row only opens the dialer with a tel: URI; it does not place a call.
        assertEquals(Intent.ACTION_DIAL + " tel:13000000001", dial.getAction() + " " + dial.getData());
        assertEquals(AboutActivity.class.getName(), click(m, R.id.about_layout).getComponent().getClassName());

        Switch sw = m.findViewById(R.id.view_switch);
        assertTrue(sw.isChecked());
        sw.performClick();
        // "gexinghua" is read with a default of true, so the switch starts on. Turning it off
        // writes false, and a fresh main screen reads that back.
        assertFalse(MMKV.defaultMMKV().decodeBool("gexinghua", true));
        MainActivity again = main();
        mineTab(again);
        assertFalse(((Switch) again.findViewById(R.id.view_switch)).isChecked());
    }

    @Test
    public void personCenterShowsEditsLogsOutAndDeletes() throws Exception {
        MainActivity m = main();
        SpUtils.put(app(), "nickName_" + ME, "小明");
        SpUtils.put(app(), "password_" + ME, PW);
        mineTab(m);
        Intent i = click(m, R.id.login_tv);
        PersonCenterActivity p = build(PersonCenterActivity.class, i);
        int[] rows = {R.id.phone_tv, R.id.nickname_tv, R.id.sex_tv, R.id.qianming_tv};
        // A missing sex or signature shows "未填写".
        assertEquals(ME + "|小明|未填写|未填写", text(p, rows));
        for (int sex : new int[]{R.id.boy_tv, R.id.girl_tv}) {
            p.findViewById(R.id.sex_layout).performClick();
            ShadowDialog.getLatestDialog().findViewById(sex).performClick();
            assertEquals(sex == R.id.boy_tv ? "男" : "女", text(p, R.id.sex_tv));
        }
        for (String sign : new String[]{"加油", ""}) {
            p.findViewById(R.id.qianming_layout).performClick();
            Dialog d = ShadowDialog.getLatestDialog();
            ((TextView) d.findViewById(R.id.edit)).setText(sign);
            d.findViewById(R.id.btn).performClick();
            assertFalse(d.isShowing());
            // Saving an empty signature shows "未填写" again.
            assertEquals(sign.isEmpty() ? "未填写" : sign, text(p, R.id.qianming_tv));
        }
        // 退出登录 removes only the phone
        p.findViewById(R.id.out_login_iv).performClick();
        assertTrue(p.isFinishing());
        // A default of "-" coming back proves the key was removed, not just emptied.
        assertEquals("-", SpUtils.get(app(), "phone", "-"));
        SpUtils.put(app(), "phone", ME);
        p = build(PersonCenterActivity.class, i);
        // The sex of 女 from the last loop is kept, and the signature stays cleared.
        assertEquals(ME + "|小明|女|未填写", text(p, rows));
        // 删除用户 removes the phone and that phone's entries
        p.findViewById(R.id.delete_user_tv).performClick();
        assertTrue(p.isFinishing());
        for (String key : new String[]{"phone", "nickName_" + ME, "password_" + ME, "sex_" + ME, "qianming_" + ME})
            assertEquals(key, "-", SpUtils.get(app(), key, "-"));
    }

    @Test
    public void aboutShowsVersionCopiesEmailAndOpensPages() throws Exception {
        MainActivity m = main();
        mineTab(m);
        AboutActivity a = open(m, R.id.about_layout, AboutActivity.class);
        assertEquals("1.0.0", text(a, R.id.version_tv));
        // Tapping the email row copies the text shown in email_tv and toasts.
        assertEquals("复制成功", toast(a, R.id.email_layout));
        ClipboardManager cm = app().getSystemService(ClipboardManager.class);
        assertEquals(text(a, R.id.email_tv), cm.getPrimaryClip().getItemAt(0).getText().toString());
        // Inside About, the yinsi row opens the privacy page and about_layout opens the agreement.
        assertEquals("file:///android_asset/privacy.html", page(click(a, R.id.yinsi_layout)));
        assertEquals("file:///android_asset/agreement.html", page(click(a, R.id.about_layout)));
    }

    @Test
    public void opinionNeedsBothFieldsThenThanks() throws Exception {
        MainActivity m = main();
        mineTab(m);
        OpinionActivity o = open(m, R.id.opinion_layout, OpinionActivity.class);
        // The opinion text is checked before the contact field.
        assertEquals("请描述您的意见", toast(o, R.id.btn));
        fill(o, new int[]{R.id.edit_1}, "很好用");
        assertEquals("请填写您的联系方式", toast(o, R.id.btn));
        fill(o, new int[]{R.id.edit_2}, "13100000000");
        o.findViewById(R.id.btn).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertFalse(d.isShowing());
        // Both fields are cleared after a submit, so the joined text is just the separator.
        assertEquals("|", text(o, R.id.edit_1, R.id.edit_2));
        assertEquals("我们已收到您的宝贵意见", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginChecksInOrderThenServerRefusals() {
        LoginActivity l = gate();
        // Each step fills only what the checks before it need, so the toast shows which check
        // comes next. "1310000000" has ten digits and fails the format check, and the agreement
        // tick is checked after the phone format.
        String[][] steps = {{"", "", "请输入手机号码"}, {"131", "", "请输入密码"},
                {"1310000000", "x", "请输入正确手机号码"}, {"13100000005", "x", "请阅读用户协议和隐私条款并勾选"}};
        for (String[] s : steps) {
            fillLogin(l, s[0], s[1]);
            assertEquals(s[2], toast(l, R.id.login_tv));
        }
        tick(l);
        // Only after every local check passes does the server answer, here with an unknown phone.
        assertEquals("用户不存在", toast(l, R.id.login_tv));
        register(l, "13100000005");
        fillLogin(l, "13100000005", "wrong1");
        assertEquals("密码错误", toast(l, R.id.login_tv));
        assertFalse(l.isFinishing());
        // A refused login leaves the user record at its 0 defaults.
        assertEquals(0, SpUtils.getUserInfo(app()).expires_time);
    }

    @Test
    public void registerChecksInOrderThenTick() {
        // A fresh register screen starts unticked, so all seven steps fail before the agreement is
        // reached.
        RegisterActivity r = open(gate(), R.id.register_tv, RegisterActivity.class);
        // each step fails the checks after it too, so only the order picks the toast
        String[][] steps = {{"", "", "", "", "请输入昵称"}, {"小明", "", "", "", "请输入手机号码"},
                {"小明", "131", "", "1", "请输入密码"}, {"小明", "131", "12345", "1234", "密码不一致，请重新输入密码"},
                {"小明", "131", "12345", "12345", "请输入正确手机号码"}, {"小明", "13100000004", "12345", "12345", "密码最少要6位"},
                {"小明", "13100000004", "123456", "123456", "请阅读用户协议和隐私条款并勾选"}};
        for (String[] s : steps) {
            fillRegister(r, s);
            assertEquals(s[4], toast(r, R.id.register_tv));
        }
        // a second tap unticks
        tick(r);
        tick(r);
        // After two taps the box is unticked again, so registration stops at the agreement check.
        assertEquals("请阅读用户协议和隐私条款并勾选", toast(r, R.id.register_tv));
        assertFalse(r.isFinishing());
    }

    @Test
    public void logoutClearsUserAndClearDeletesAccountOnServer() {
        LoginActivity l = gate();
        register(l, "13100000006");
        MainActivity m = loginToMain(l, "13100000006");
        mineTab(m);
        // 退出登录: the "user" record and the phone go; login opens from main
        l = open(m, R.id.out_layout, LoginActivity.class);
        assertTrue(m.isFinishing());
        assertEquals("main", l.getIntent().getStringExtra("from"));
        assertEquals(0, SpUtils.getUserInfo(app()).expires_time);
        assertEquals("", SpUtils.get(app(), "phone", "-"));
        // log in again, then 注销账号: the stand-in drops the user, the record is cleared
        m = loginToMain(l, "13100000006");
        mineTab(m);
        // A fresh login saves a user record with a positive id, which the account deletion needs.
        assertTrue(SpUtils.getUserInfo(app()).id > 0);
        l = open(m, R.id.clear, LoginActivity.class);
        assertTrue(m.isFinishing());
        assertEquals("main", l.getIntent().getStringExtra("from"));
        // Deletion is confirmed with the server in the background, so the test waits for the
        // record to clear.
        waitFor(() -> SpUtils.getUserInfo(app()).expires_time == 0);
        fillLogin(l, "13100000006", PW);
        tick(l);
        // The server no longer has the phone, so logging in with it is refused as an unknown user.
        assertEquals("用户不存在", toast(l, R.id.login_tv));
    }
}
