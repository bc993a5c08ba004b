/*
 * Stores the user's authority entries in a private SharedPreferences file named "UserAuth",
 * through one lazily built instance.
 */
package com.obsatro.pinnengenterprise.model.login;

import android.content.Context;
import android.content.SharedPreferences;

import com.obsatro.pinnengenterprise.MyApplication;
import com.obsatro.pinnengenterprise.bean.user.login.AuthBean;

import java.util.List;

public class UserAuth {
    private SharedPreferences sp;
    private final static String BLANK_VALUE = "";
    private Context mContext;

    private UserAuth(Context context) {
        mContext = context;
        sp = mContext.getSharedPreferences("UserAuth", Context.MODE_PRIVATE);
    }

    private static class StorageHandler {
        /**
         * The holder class loads on the first getInstance call, so the instance is created then,
         * once, under class-initialization locking.
         */
        public final static UserAuth INSTANCE = new UserAuth(MyApplication.getContext());
    }

    public static UserAuth getInstance() {
        return StorageHandler.INSTANCE;
    }

    public void setAuthList(List<AuthBean> authList) {
        SharedPreferences.Editor editor = sp.edit();
        for (AuthBean bean : authList) {
            // Name "Report", level 2 and pid 7 are stored as "Report Level: 2 Pid7" under the
            // entry's id; a repeated id overwrites the earlier value.
            String entry = bean.getName() + " Level: " + bean.getLevel() + " Pid" + bean.getPid();
            editor.putString(bean.getId(), entry).apply();
        }
    }


}
