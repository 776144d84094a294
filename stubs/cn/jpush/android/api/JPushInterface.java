// Stand-in for JPush (not served): there is no push service, so the alias is not sent anywhere.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static void setAlias(Context context, int sequence, String alias) {
    }
}
