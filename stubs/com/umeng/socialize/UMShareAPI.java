// Stand-in for UMeng share (not served): there is no sign-in service, so getPlatformInfo
// reports an error to its listener.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {

    public static UMShareAPI get(Context context) {
        return new UMShareAPI();
    }

    public void setShareConfig(UMShareConfig config) {
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        // Action 2 is the library's ACTION_GET_PROFILE.
        listener.onStart(platform);
        listener.onError(platform, 2, new IllegalStateException("登录服务不可用"));
    }
}
