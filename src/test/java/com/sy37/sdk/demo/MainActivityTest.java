/*
 * Robolectric tests that drive MainActivity through its buttons, dialogs, back key and lifecycle,
 * and check each result in the latest toast, in SQwanCore log lines under its TAG, in started
 * intents or in printed output. Before each test, the static SQwanCore instance is cleared by
 * reflection and a new activity is set up, so no login token, reported role, voice room or paid
 * flag carries over from another test. The click helper returns the latest toast. The clickDialog
 * helper presses a button on the latest alert dialog and then runs pending main-looper work.
 * Several tests depend on call order, such as logging in before switching account or reporting a
 * role before joining a room.
 */
package com.sy37.sdk.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import com.sqwan.msdk.SQwanCore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Kept so tests can drive further lifecycle steps, new intents and a rebuilt activity after
     * setup.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    /**
     * The reset must come before setup, because setup runs the SDK init whose toast the first test
     * reads.
     */
    @Before
    public void startApp() throws Exception {
        // The SDK is a process-wide singleton: each test starts with a fresh one.
        setField(SQwanCore.class, null, "instance", null);
        controller = Robolectric.buildActivity(MainActivity.class);
        activity = controller.setup().get();
    }

    /**
     * A null target sets a static field. getDeclaredField sees only fields declared on type
     * itself, so renaming instance, paid or appkey makes the affected tests throw
     * NoSuchFieldException.
     */
    private static void setField(Class<?> type, Object target, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    /**
     * If the click shows no toast, this still returns the text of an earlier one, which is why
     * some tests call ShadowToast.reset() before asserting.
     */
    private String click(int id) {
        activity.findViewById(id).performClick();
        return toast();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Joins every message logged under the SDK tag into one newline-separated string, so tests can
     * search it with contains or with a (?s) regex.
     */
    private static String sdkLog() {
        return ShadowLog.getLogsForTag(SQwanCore.TAG).stream().map(log -> log.msg).collect(Collectors.joining("\n"));
    }

    /**
     * Idling the main looper lets work posted by the click run, so the toast it shows exists
     * before the test reads it.
     */
    private static void clickDialog(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startShowsButtonsInitConfigAndLifecycle() {
        ViewGroup list = (ViewGroup) activity.findViewById(R.id.loginBtn).getParent();
        // Counts the siblings of the login button, so adding or removing a button in the list
        // means changing 17.
        assertEquals(17, list.getChildCount());
        assertEquals("退出房间", ((Button) activity.findViewById(R.id.quitRoom)).getText().toString());
        assertEquals("初始化完成", toast());
        assertEquals("gid:YOUR_GAME_ID \npid:YOUR_PARTNER_ID\nrefer:YOUR_REFER", click(R.id.getappconfigBtn));
        assertEquals("该接口已作废，不建议使用", click(R.id.logoutBtn));
        // The logout and role buttons show the same text; without the reset the second assertion
        // could pass on the first toast.
        ShadowToast.reset();
        assertEquals("该接口已作废，不建议使用", click(R.id.creatRole));

        activity.startActivityForResult(new Intent("pick"), 7);
        // RESULT_OK is -1, which is why the log line checked below reads resultCode=-1 and carries
        // the picked intent.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, new Intent("picked"));
        // Stopping and then restarting is what produces onRestart, and newIntent produces the
        // onNewIntent line.
        controller.newIntent(new Intent("again")).pause().stop().restart().start().resume().pause().stop().destroy();
        String log = sdkLog();
        // Only presence is checked, not order or count; onStart and onResume were already logged
        // once during setup.
        for (String call : new String[] {"onStart", "onRestart", "onResume", "onPause", "onStop", "onDestroy"}) {
            assertTrue(call, log.contains(call));
        }
        assertTrue(log, log.contains("onActivityResult requestCode=7 resultCode=-1 data=Intent { act=picked }"));
        assertTrue(log, log.contains("onNewIntent Intent { act=again }"));
    }

    @Test
    public void emptyAppkeyFailsInit() throws Exception {
        // Clears the init toast from the activity built in @Before, so the toast read below comes
        // from this second activity.
        ShadowToast.reset();
        controller = Robolectric.buildActivity(MainActivity.class);
        // The field is replaced on the constructed but not yet created activity, so the empty key
        // is what setup hands to init.
        setField(MainActivity.class, controller.get(), "appkey", "");
        controller.setup();
        assertEquals("初始化失败", toast());
    }

    @Test
    public void loginAndChangeAccount() {
        assertEquals("未登录，无法切换账号", click(R.id.changeAccountBtn));
        String login = click(R.id.loginBtn);
        assertTrue(login, login.startsWith("登录成功:\n token:") && login.endsWith("\n gid:YOUR_GAME_ID\n pid:YOUR_PARTNER_ID"));
        String changed = click(R.id.changeAccountBtn);
        assertTrue(changed, changed.startsWith("主动切换账号成功:\n token:"));
        // Index 1 is the token line, so for "登录成功:\n token:abc\n gid:…" it compares " token:abc"
        // against the new one.
        assertNotEquals(login.split("\n")[1], changed.split("\n")[1]);
    }

    @Test
    public void personalCenterSwitchesAccountAndGoesBackToLogin() {
        // The first switch happens before any login, so it must report failure.
        click(R.id.showPersonalBtn);
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        assertTrue(toast(), toast().startsWith("悬浮窗切换账号失败"));

        String login = click(R.id.loginBtn);
        click(R.id.showPersonalBtn);
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        String switched = toast();
        assertTrue(switched, switched.startsWith("悬浮窗切换账号成功:\n token:") && switched.endsWith("\n gid:YOUR_GAME_ID\n pid:YOUR_PARTNER_ID"));
        assertNotEquals(login.split("\n")[1], switched.split("\n")[1]);

        click(R.id.showPersonalBtn);
        // The negative button clears the login, so the change-account button fails again below.
        clickDialog(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("重置游戏状态，回到游戏的登录界面，用户需要重新登录", toast());
        assertEquals("未登录，无法切换账号", click(R.id.changeAccountBtn));
    }

    @Test
    public void payIsUnpaidUnlessBillingSaysPaid() throws Exception {
        String unpaid = click(R.id.payBtn);
        // The order id is an A followed by digits, and the amount differs between the two pay
        // buttons (1.0 and 0.0).
        assertTrue(unpaid, unpaid.matches("订单 A\\d+ 金额 1\\.0 未支付"));
        String unpaid2 = click(R.id.payBtn2);
        assertTrue(unpaid2, unpaid2.matches("订单 A\\d+ 金额 0\\.0 未支付"));
        // Sets the flag on the same singleton the activity uses, which the reset in @Before makes
        // a fresh one.
        setField(SQwanCore.class, SQwanCore.getInstance(), "paid", true);
        assertEquals("成功发起充值请求(充值结果以服务端为准)", click(R.id.payBtn));
    }

    @Test
    public void exitDialogCancelsFromButtonAndBackKey() {
        click(R.id.showExit);
        clickDialog(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("取消登出，则不做退出处理，继续游戏", toast());

        ShadowToast.reset();
        // A true return means the back key was consumed, and the exit dialog opens instead of the
        // activity finishing.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        clickDialog(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("取消登出，则不做退出处理，继续游戏", toast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void webDialogLoadsUrl() {
        click(R.id.showSQWebBtn);
        // setContentView puts the WebView as the first child of the dialog's content frame.
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        assertEquals("http://sdk-demo.example", shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl());
    }

    @Test
    public void shareGoesToShareSheet() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // The share success text goes to System.out rather than to a toast. The finally block
        // restores the stream even if the click throws.
        System.setOut(new PrintStream(printed, true));
        try {
            click(R.id.wxShareBtn);
        } finally {
            System.setOut(out);
        }
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real ACTION_SEND intent in EXTRA_INTENT. Its text is the title,
        // description and url joined by newlines.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("永恒纪元\n这里是介绍内容\nhttp://www.sdk-demo.example/dsf/", send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(printed.toString().contains("恭喜你分享成功"));
    }

    @Test
    public void roleAndStatisticsReportsReachLog() {
        click(R.id.creatRoleBtn);
        click(R.id.submitDataBtn);
        click(R.id.upgradeDataBtn);
        click(R.id.submitStatisticsInfo);
        String log = sdkLog();
        // matches() needs the whole log, so (?s) and the leading and trailing .* let the pattern
        // span other lines. Create logs a level time of -1, while upgrade logs 145345667.
        assertTrue(log, log.matches("(?s).*creatRoleInfo \\{.*roleLevelMTime=-1.*"));
        assertTrue(log, log.matches("(?s).*submitRoleInfo \\{.*serverId=yourServerId.*"));
        assertTrue(log, log.matches("(?s).*upgradeRoleInfo \\{.*roleLevelMTime=145345667.*"));
        assertTrue(log, log.contains("submitStatisticsInfo flag=consume model=特定数据格式"));
    }

    @Test
    public void voiceRoomNeedsRoleAndQuitsOnlyWhenIn() {
        // No role has been reported yet, so the voice join fails and there is no room to leave.
        assertEquals("语音初始化失败", click(R.id.joinRoom));
        // The trailing space follows "not in room"; the room name after it is empty.
        assertEquals("退出房间失败:\n msg=not in room ", click(R.id.quitRoom));

        // Reporting the role supplies the server id used as the room name and the role id used as
        // the member id.
        click(R.id.submitDataBtn);
        assertEquals("进入房间成功:\n roomname:yourServerId\n memberid:yourRoleId\n timeout:600", click(R.id.joinRoom));
        // showedToast searches all toasts, because the join toast has replaced the init toast as
        // the latest.
        assertTrue(ShadowToast.showedToast("语音初始化完成"));
        assertEquals("退出房间成功，cp在此进行相应处理-更新播放按钮ui", click(R.id.quitRoom));
        // The room was already left, so a second quit fails.
        assertTrue(click(R.id.quitRoom).startsWith("退出房间失败"));
    }
}
