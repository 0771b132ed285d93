// Stand-in for the SQwan SDK, which can't be had here. Its sign-in, billing, report and voice
// services are not rebuilt: this class plays them plainly on this device and logs under TAG.
package com.sqwan.msdk;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;

import com.sqwan.msdk.api.SQAppConfig;
import com.sqwan.msdk.api.SQResultListener;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

public class SQwanCore {
    public static final String TAG = "SQwanCore";
    /** Seconds a member may stay in a voice room. */
    public static final int ROOM_TIME_LIMIT = 600;
    private static final int FAIL = -1;
    private static SQwanCore instance;

    private Context activity;
    private SQAppConfig config;
    private SQResultListener switchAccountListener;
    private SQResultListener backToGameLoginListener;
    private SQResultListener joinRoomListener;
    private SQResultListener quitRoomListener;
    private String token;
    private Map<String, String> role;
    private String room;
    // No billing service is here: every order stays unpaid unless a test sets this.
    private boolean paid;

    public static synchronized SQwanCore getInstance() {
        if (instance == null) {
            instance = new SQwanCore();
        }
        return instance;
    }

    public void init(Context context, String appkey, SQResultListener listener) {
        activity = context;
        if (appkey == null || appkey.isEmpty()) {
            listener.onFailture(FAIL, "appkey is empty");
            return;
        }
        Properties settings = new Properties();
        try (Reader in = new InputStreamReader(context.getAssets().open("sq_app_config.properties"), StandardCharsets.UTF_8)) {
            settings.load(in);
        } catch (IOException e) {
            listener.onFailture(FAIL, e.getMessage());
            return;
        }
        config = new SQAppConfig(settings.getProperty("gameid"), settings.getProperty("partner"), settings.getProperty("refer"));
        listener.onSuccess(new Bundle());
    }

    public SQAppConfig getAppConfig() {
        return config;
    }

    public void setSwitchAccountListener(SQResultListener listener) {
        switchAccountListener = listener;
    }

    public void setBackToGameLoginListener(SQResultListener listener) {
        backToGameLoginListener = listener;
    }

    public void login(Context context, SQResultListener listener) {
        token = UUID.randomUUID().toString();
        Bundle account = new Bundle();
        account.putString("token", token);
        account.putString("gid", config.getGameid());
        account.putString("pid", config.getPartner());
        listener.onSuccess(account);
    }

    public void changeAccount(Context context, SQResultListener listener) {
        if (token == null) {
            listener.onFailture(FAIL, "未登录，无法切换账号");
        } else {
            login(context, listener);
        }
    }

    public void showSQPersonalDialog(Context context) {
        new AlertDialog.Builder(context).setTitle("个人中心")
                .setMessage(token == null ? "未登录" : "token:" + token + "\ngid:" + config.getGameid() + "\npid:" + config.getPartner())
                .setPositiveButton("切换账号", (dialog, which) -> changeAccount(context, switchAccountListener))
                .setNegativeButton("返回登录", (dialog, which) -> {
                    token = null;
                    backToGameLoginListener.onSuccess(new Bundle());
                })
                .show();
    }

    public void pay(Context context, String orderId, String productName, String moneyName, String serverId, String serverName,
                    String extend, String roleId, String roleName, int roleLevel, float money, int ratio, SQResultListener listener) {
        if (paid) {
            listener.onSuccess(new Bundle());
        } else {
            listener.onFailture(FAIL, "订单 " + orderId + " 金额 " + money + " 未支付");
        }
    }

    public void showExitDailog(Context context, SQResultListener listener) {
        new AlertDialog.Builder(context).setMessage("确定退出游戏吗？")
                .setPositiveButton("退出", (dialog, which) -> listener.onSuccess(new Bundle()))
                .setNegativeButton("取消", (dialog, which) -> listener.onFailture(FAIL, "取消退出"))
                .show();
    }

    public void showSQWebDialog(String url) {
        WebView web = new WebView(activity);
        web.loadUrl(url);
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(web);
        dialog.show();
    }

    /** The chat app is not here: the share goes to Android's own share sheet. */
    public void shareToWX(Context context, String title, String description, String url, String imageUrl, int type,
                          SQResultListener listener) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title)
                .putExtra(Intent.EXTRA_TEXT, title + "\n" + description + "\n" + url);
        try {
            context.startActivity(Intent.createChooser(send, title));
            listener.onSuccess(new Bundle());
        } catch (ActivityNotFoundException e) {
            listener.onFailture(FAIL, e.getMessage());
        }
    }

    public void creatRoleInfo(Map<String, String> info) {
        report("creatRoleInfo", info);
    }

    public void submitRoleInfo(Map<String, String> info) {
        report("submitRoleInfo", info);
    }

    public void upgradeRoleInfo(Map<String, String> info) {
        report("upgradeRoleInfo", info);
    }

    private void report(String what, Map<String, String> info) {
        role = info;
        Log.i(TAG, what + " " + info);
    }

    public void submitStatisticsInfo(String flag, String model) {
        Log.i(TAG, "submitStatisticsInfo flag=" + flag + " model=" + model);
    }

    public void onJoinRoomListener(Context context, SQResultListener listener) {
        joinRoomListener = listener;
    }

    public void onQuitRoomListener(Context context, SQResultListener listener) {
        quitRoomListener = listener;
    }

    /** Joins the voice room of the role last reported: its server is the room, its id the member. */
    public void speechInit(Context context, SQResultListener listener) {
        if (role == null) {
            listener.onFailture(FAIL, "no role reported");
            return;
        }
        listener.onSuccess(new Bundle());
        room = role.get("serverId");
        Bundle joined = new Bundle();
        joined.putString("roomname", room);
        joined.putString("memberid", role.get("roleId"));
        joined.putString("timeout", String.valueOf(ROOM_TIME_LIMIT));
        joinRoomListener.onSuccess(joined);
    }

    /** An empty roomName means the room the member is in. */
    public void quitRoom(String roomName, int msTimeout) {
        if (room != null && (roomName.isEmpty() || roomName.equals(room))) {
            room = null;
            quitRoomListener.onSuccess(new Bundle());
        } else {
            quitRoomListener.onFailture(FAIL, "not in room " + roomName);
        }
    }

    public void onStart() {
        Log.i(TAG, "onStart");
    }

    public void onRestart() {
        Log.i(TAG, "onRestart");
    }

    public void onResume() {
        Log.i(TAG, "onResume");
    }

    public void onPause() {
        Log.i(TAG, "onPause");
    }

    public void onStop() {
        Log.i(TAG, "onStop");
    }

    public void onDestroy() {
        Log.i(TAG, "onDestroy");
        activity = null;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult requestCode=" + requestCode + " resultCode=" + resultCode + " data=" + data);
    }

    public void onNewIntent(Intent intent) {
        Log.i(TAG, "onNewIntent " + intent);
    }
}
