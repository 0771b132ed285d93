// Stand-in for the SDK's result callback (the real SDK can't be had here).
package com.sqwan.msdk.api;

import android.os.Bundle;

public interface SQResultListener {
    void onSuccess(Bundle data);

    void onFailture(int code, String msg);
}
