/*
 * Drives the SQwanCore SDK singleton from a demo screen. onCreate wires seventeen views to this
 * activity's onClick, starts SDK initialization with the app key, and registers listeners for
 * account switches made from the floating window and for being sent back to the game login screen.
 * Every other lifecycle override calls its superclass first and then forwards the same event to
 * SQwanCore. onClick picks one case per view id and reports SDK results through toasts or standard
 * output. The back key and the exit button share the same exit-dialog flow, which ends the process
 * when the dialog reports success.
 */
package com.sy37.sdk.demo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.sqwan.msdk.SQwanCore;
import com.sqwan.msdk.api.SQAppConfig;
import com.sqwan.msdk.api.SQResultListener;

import java.util.HashMap;

/**
 * Acts as its own click listener, so a single switch in onClick handles every view registered in
 * onCreate. The SDK is always reached through SQwanCore.getInstance(); the only SDK result kept
 * between calls is the last app config.
 */
public class MainActivity extends Activity implements View.OnClickListener {

    /**
     * Passed to SQwanCore.init in onCreate, and read nowhere else.
     */
    private String appkey = "YOUR_APP_KEY";
    /**
     * Null until the getappconfigBtn case assigns it. Each press of that button replaces it, and
     * no other method reads it.
     */
    private SQAppConfig config;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below. Without it, each lookup
        // returns null and the setOnClickListener call on it throws.
        setContentView(R.layout.sy37_demo_main);
        // All listeners point at this activity, so these ids must match the cases in onClick. A
        // registered id with no case would fall through the switch and do nothing.
        findViewById(R.id.loginBtn).setOnClickListener(this);
        findViewById(R.id.changeAccountBtn).setOnClickListener(this);
        findViewById(R.id.payBtn).setOnClickListener(this);
        findViewById(R.id.payBtn2).setOnClickListener(this);
        findViewById(R.id.logoutBtn).setOnClickListener(this);
        findViewById(R.id.showExit).setOnClickListener(this);
        findViewById(R.id.creatRole).setOnClickListener(this);
        findViewById(R.id.creatRoleBtn).setOnClickListener(this);
        findViewById(R.id.submitDataBtn).setOnClickListener(this);
        findViewById(R.id.upgradeDataBtn).setOnClickListener(this);
        findViewById(R.id.submitStatisticsInfo).setOnClickListener(this);
        findViewById(R.id.getappconfigBtn).setOnClickListener(this);
        findViewById(R.id.wxShareBtn).setOnClickListener(this);
        findViewById(R.id.showSQWebBtn).setOnClickListener(this);
        findViewById(R.id.showPersonalBtn).setOnClickListener(this);
        findViewById(R.id.joinRoom).setOnClickListener(this);
        findViewById(R.id.quitRoom).setOnClickListener(this);
        // Init runs on every onCreate, with the activity as context. Its outcome is only shown by
        // toast. Nothing here waits for the callback or disables the buttons, so they can be
        // clicked before init reports back.
        SQwanCore.getInstance().init(MainActivity.this, appkey, new SQResultListener() {
            @Override
            public void onSuccess(Bundle data) {
                Toast.makeText(MainActivity.this, "初始化完成", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailture(int code, String msg) {
                Toast.makeText(MainActivity.this, "初始化失败", Toast.LENGTH_SHORT).show();
            }
        });
        // Registered in onCreate so that account switches started from the SDK's floating window
        // are reported even when no button was pressed. The success bundle is read with the same
        // token, gid and pid keys as the login callback.
        SQwanCore.getInstance().setSwitchAccountListener(new SQResultListener() {
            @Override
            public void onSuccess(Bundle data) {
                Toast.makeText(MainActivity.this, "悬浮窗切换账号成功:\n token:" + data.getString("token") + "\n gid:" + data.getString("gid") + "\n pid:" + data.getString("pid"), Toast.LENGTH_LONG)
                        .show();

            }

            @Override
            public void onFailture(int code, String msg) {
                Toast.makeText(MainActivity.this, "悬浮窗切换账号失败:\n msg=" + msg, Toast.LENGTH_LONG).show();
            }
        });
        // Fires when the SDK sends the game back to its login screen, and the player must log in
        // again. The failure branch has no body, so failures from this listener produce no output.
        SQwanCore.getInstance().setBackToGameLoginListener(new SQResultListener() {
            @Override
            public void onSuccess(Bundle bundle) {
                Toast.makeText(MainActivity.this, "重置游戏状态，回到游戏的登录界面，用户需要重新登录", Toast.LENGTH_LONG).show();
            }


            @Override
            public void onFailture(int code, String msg) {

            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each forwarding override calls super before the SDK. This keeps the SDK's calls in the
        // same order as the Activity's own lifecycle.
        SQwanCore.getInstance().onStart();
        
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SQwanCore.getInstance().onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SQwanCore.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SQwanCore.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SQwanCore.getInstance().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SQwanCore.getInstance().onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code, result code and data reach the SDK unchanged, after the superclass has
        // handled them.
        SQwanCore.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Passes intents delivered to an already running instance of this activity on to the SDK.
        SQwanCore.getInstance().onNewIntent(intent);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. Every case ends in break, so no case falls through
        // into the next.
        switch (v.getId()) {
            case R.id.loginBtn:
                // On success, the token, gid and pid keys from the bundle are shown. On failure,
                // the SDK's message is shown as it is.
                SQwanCore.getInstance().login(this, new SQResultListener() {
                    @Override
                    public void onSuccess(Bundle bundle) {
                        Toast.makeText(MainActivity.this, "登录成功:\n token:" + bundle.getString("token") + "\n gid:" + bundle.getString("gid") + "\n pid:" + bundle.getString("pid"), Toast.LENGTH_LONG)
                                .show();
                    }

                    @Override
                    public void onFailture(int code, String msg) {
                        Toast.makeText(MainActivity.this, msg, Toast.LENGTH_LONG).show();
                    }

                });
                break;
            case R.id.changeAccountBtn:
                // Reads the same bundle keys as login, but the switch starts from this button, not
                // from the floating window handled by the switch-account listener in onCreate.
                SQwanCore.getInstance().changeAccount(this, new SQResultListener() {

                    @Override
                    public void onSuccess(Bundle bundle) {
                        Toast.makeText(MainActivity.this, "主动切换账号成功:\n token:" + bundle.getString("token") + "\n gid:" + bundle.getString("gid") + "\n pid:" + bundle.getString("pid"), Toast.LENGTH_LONG)
                                .show();
                    }

                    @Override
                    public void onFailture(int code, String msg) {
                        Toast.makeText(MainActivity.this, msg, Toast.LENGTH_LONG).show();
                    }

                });
                break;
            case R.id.payBtn:
                // The order id is "A" plus the current time in milliseconds, so presses in
                // different milliseconds get different ids. For example, if currentTimeMillis
                // returns 5000, the id is A5000. Success only means the request was started; the
                // toast says the server decides the final result.
                SQwanCore.getInstance().pay(this, "A" + System.currentTimeMillis(), "一堆金币", "金币", "S001", "铁马金戈", "CP扩展字段", "RID0001", "路人甲", 1,
                        1.00f, 10, new SQResultListener() {

                            @Override
                            public void onSuccess(Bundle bundle) {
                                Toast.makeText(MainActivity.this, "成功发起充值请求(充值结果以服务端为准)", Toast.LENGTH_LONG).show();
                            }

                            @Override
                            public void onFailture(int code, String msg) {
                                Toast.makeText(MainActivity.this, msg, Toast.LENGTH_LONG).show();
                            }

                        });
                break;
            case R.id.payBtn2:
                // Identical to the payBtn call except for three arguments: a different product
                // title, an empty CP extension string, and 0.00f where payBtn passes 1.00f.
                SQwanCore.getInstance().pay(this, "A" + System.currentTimeMillis(), "一堆金币", "金币", "S001", "金戈铁马", "", "RID0001", "路人甲", 1, 0.00f, 10,
                        new SQResultListener() {

                            @Override
                            public void onSuccess(Bundle bundle) {
                                Toast.makeText(MainActivity.this, "成功发起充值请求(充值结果以服务端为准)", Toast.LENGTH_LONG).show();
                            }

                            @Override
                            public void onFailture(int code, String msg) {
                                Toast.makeText(MainActivity.this, msg, Toast.LENGTH_LONG).show();
                            }

                        });
                break;
            case R.id.logoutBtn:
                // Shows a toast only and makes no SDK call.
                Toast.makeText(MainActivity.this, "该接口已作废，不建议使用", Toast.LENGTH_LONG).show();
                break;
            case R.id.showExit:
                // If the dialog reports success, the process ends with System.exit(0) right after
                // the toast is queued. If it reports failure, the game keeps running and only a
                // toast is shown.
                SQwanCore.getInstance().showExitDailog(this, new SQResultListener() {

                    @Override
                    public void onSuccess(Bundle bundle) {
                        Toast.makeText(MainActivity.this, "登出完成，请处理游戏逻辑(例如清理资源、退出游戏等)", Toast.LENGTH_LONG).show();
                        // 调用退出
                        System.exit(0);
                    }

                    @Override
                    public void onFailture(int code, String msg) {
                        Toast.makeText(MainActivity.this, "取消登出，则不做退出处理，继续游戏", Toast.LENGTH_LONG).show();
                    }

                });
                 break;
            case R.id.showSQWebBtn:
                String url = "http://sdk-demo.example";
                // No listener is passed, so this screen gets no result from the web dialog.
                SQwanCore.getInstance().showSQWebDialog(url);
            	break;
            case R.id.creatRole:
                // Like logoutBtn, this case only shows a toast and makes no SDK call.
                Toast.makeText(MainActivity.this, "该接口已作废，不建议使用", Toast.LENGTH_LONG).show();
            	break;
            case R.id.creatRoleBtn:
                //角色创建
                HashMap<String, String> createRoleInfos = new HashMap<String, String>();
                // All values are strings, including both time fields. On creation roleLevelMTime
                // is "-1"; the upgrade case sends a timestamp string in that key instead.
                createRoleInfos.put("serverId", "yourServerId");
                createRoleInfos.put("serverName", "yourServerName");
                createRoleInfos.put("roleId", "yourRoleId");
                createRoleInfos.put("roleName", "yourRoleName");
                createRoleInfos.put("roleLevel", "yourRoleLevel");
                createRoleInfos.put("balance", "yourBalance");
                createRoleInfos.put("partyName", "yourPartyName");
                createRoleInfos.put("vipLevel", "yourVipLevel");
                createRoleInfos.put("roleCTime", "1458542706");
                createRoleInfos.put("roleLevelMTime", "-1");
                // The map is built fresh on each click and handed over after all puts. The toast
                // below prints it with HashMap.toString(), whose entry order need not follow the
                // put order.
                SQwanCore.getInstance().creatRoleInfo(createRoleInfos);
                // 用于测试打印出发送的数据
                Toast.makeText(getApplicationContext(), createRoleInfos.toString(), Toast.LENGTH_SHORT).show();
                break;
            case R.id.submitDataBtn:
                // 角色登录
                HashMap<String, String> loginRoleInfos = new HashMap<String, String>();
                // Uses the same first eight keys as the create and upgrade maps but neither time
                // field.
                loginRoleInfos.put("serverId", "yourServerId");
                loginRoleInfos.put("serverName", "yourServerName");
                loginRoleInfos.put("roleId", "yourRoleId");
                loginRoleInfos.put("roleName", "yourRoleName");
                loginRoleInfos.put("roleLevel", "yourRoleLevel");
                loginRoleInfos.put("balance", "yourBalance");
                loginRoleInfos.put("partyName", "yourPartyName");
                loginRoleInfos.put("vipLevel", "yourVipLevel");
                // No listener is given, so the only visible result is the toast printing the map.
                SQwanCore.getInstance().submitRoleInfo(loginRoleInfos);
                // 用于测试打印出发送的数据
                Toast.makeText(getApplicationContext(), loginRoleInfos.toString(), Toast.LENGTH_SHORT).show();
                break;
            case R.id.upgradeDataBtn:
                // 角色升级
                HashMap<String, String> upgradeRoleInfos = new HashMap<String, String>();
                // Carries all ten keys, including both time fields.
                upgradeRoleInfos.put("serverId", "yourServerId");//区服ID
                upgradeRoleInfos.put("serverName", "yourServerName");//区服名称
                upgradeRoleInfos.put("roleId", "yourRoleId");//角色id
                upgradeRoleInfos.put("roleName", "yourRoleName");//角色名称
                upgradeRoleInfos.put("roleLevel", "yourRoleLevel");//角色等级
                upgradeRoleInfos.put("balance", "yourBalance");//货币余额
                upgradeRoleInfos.put("partyName", "yourPartyName");//所属公会
                upgradeRoleInfos.put("vipLevel", "yourVipLevel");//vip等级
                upgradeRoleInfos.put("roleCTime", "1458542706");//角色创建时间 时间戳
                upgradeRoleInfos.put("roleLevelMTime", "145345667");//角色升级时间 时间戳
                //向上上传数据
                SQwanCore.getInstance().upgradeRoleInfo(upgradeRoleInfos);
                // 用于测试打印出发送的数据
                Toast.makeText(getApplicationContext(), upgradeRoleInfos.toString(), Toast.LENGTH_SHORT).show();
                break;
            case R.id.submitStatisticsInfo:
                // Both values are passed to submitStatisticsInfo as plain strings, and no result
                // comes back to this screen.
                String flag = "consume";
                String model = "特定数据格式";
                SQwanCore.getInstance().submitStatisticsInfo(flag, model);
                break;
            case R.id.getappconfigBtn:
                // Read again on every click, and the new result overwrites the config field. Only
                // gid, partner and refer are shown.
                config = SQwanCore.getInstance().getAppConfig();
                String gid = config.getGameid();
                String pid = config.getPartner();
                String refer = config.getRefer();
                Toast.makeText(MainActivity.this, "gid:" + gid + " \npid:" + pid + "\nrefer:" + refer, Toast.LENGTH_LONG)
                        .show();
                break;
            case R.id.wxShareBtn:
                String wxImageUrl = "http://image.sdk-images.example/upload/image/20161014/1476444668251122.png";
                // Arguments, in order: activity, title, description text, page link, image
                // address, 0 and a listener. Results go to standard output, not to a toast.
                SQwanCore.getInstance().shareToWX(MainActivity.this, "永恒纪元", "这里是介绍内容", "http://www.sdk-demo.example/dsf/", wxImageUrl, 0,

                        new SQResultListener() {

                            @Override
                            public void onSuccess(Bundle recallData) {
                                System.out.println("  恭喜你分享成功 ");
                            }

                            @Override
                            public void onFailture(int errorCode, String errorMsg) {
                                System.out.println(errorMsg);
                            }

                        });
                break;
            case R.id.showPersonalBtn:
                SQwanCore.getInstance().showSQPersonalDialog(MainActivity.this);
            	break;
            case R.id.joinRoom:
                // In one click, the join-room listener is set first and speechInit is called right
                // after it with its own listener. On success the join bundle is read for roomname,
                // memberid and timeout.
                SQwanCore.getInstance().onJoinRoomListener(MainActivity.this, new SQResultListener() {
                    @Override
                    public void onSuccess(Bundle data) {
                        Toast.makeText(MainActivity.this, "进入房间成功:\n roomname:" + data.getString("roomname")+ "\n memberid:" + data.getString("memberid") + "\n timeout:" + data.getString("timeout"), Toast.LENGTH_LONG)
                                .show();

                    }

                    @Override
                    public void onFailture(int code, String msg) {
                        Toast.makeText(MainActivity.this, "进入房间失败:\n msg=" + msg, Toast.LENGTH_LONG).show();
                    }
                });
                // Speech init reports only through short toasts; no result is stored.
                SQwanCore.getInstance().speechInit(MainActivity.this, new SQResultListener() {
                    @Override
                    public void onSuccess(Bundle data) {
                        Toast.makeText(MainActivity.this, "语音初始化完成", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailture(int code, String msg) {
                        Toast.makeText(MainActivity.this, "语音初始化失败", Toast.LENGTH_SHORT).show();
                    }
                });
            	break;
            case R.id.quitRoom:
                // Same pattern as joinRoom: the quit listener is registered, then quitRoom is
                // called in the same click. On success, the toast says this is where the game
                // should update its play-button state.
                SQwanCore.getInstance().onQuitRoomListener(this, new SQResultListener() {
                    @Override
                    public void onSuccess(Bundle data) {
                        Toast.makeText(MainActivity.this, "退出房间成功，cp在此进行相应处理-更新播放按钮ui", Toast.LENGTH_LONG)
                                .show();

                    }

                    @Override
                    public void onFailture(int code, String msg) {
                        Toast.makeText(MainActivity.this, "退出房间失败:\n msg=" + msg, Toast.LENGTH_LONG).show();
                    }
                });
                String roomName = "";
                int msTimeout = 200;
                // Called with an empty room name and a timeout of 200.
                SQwanCore.getInstance().quitRoom(roomName, msTimeout);
            	break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key opens the same exit dialog as the showExit button. Returning true consumes
        // the event, so default back handling does not finish the activity. Every other key goes
        // to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            SQwanCore.getInstance().showExitDailog(this, new SQResultListener() {

                @Override
                public void onSuccess(Bundle bundle) {
                    Toast.makeText(MainActivity.this, "登出完成，请处理游戏逻辑(例如清理资源、退出游戏等)", Toast.LENGTH_LONG).show();
                    // 调用退出
                    System.exit(0);
                }

                @Override
                public void onFailture(int code, String msg) {
                    Toast.makeText(MainActivity.this, "取消登出，则不做退出处理，继续游戏", Toast.LENGTH_LONG).show();

                }

            });
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
