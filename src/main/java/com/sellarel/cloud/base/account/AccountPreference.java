/*
 * Keeps per-account settings in an Android preference file whose name is the package name plus the
 * account id, so each account gets a separate file. The overrides setupPreferenceName and
 * setupContext give the AbstractPreferenceWrapper base class that file name and the application
 * Context. Reads go through getFromPreferences with a default value, and writes go through
 * saveToPreferences with a key-value map. getInstance creates the single instance lazily, and
 * while the account field is null the file name follows AccountProxy's current account.
 */
package com.sellarel.cloud.base.account;

import android.content.Context;
import android.text.TextUtils;

import com.sellarel.CloudApplication;
import com.sellarel.base.preference.AbstractPreferenceWrapper;
import com.sellarel.framework.data.bean.Account;

import java.util.HashMap;
import java.util.Locale;

/**
 * 有关账户的偏好设置 注意，当自身的account为null时，等于AccountProxy
 *
 */
public class AccountPreference extends AbstractPreferenceWrapper {
    protected static AccountPreference INSTANCE = null;

    private Account account = null;

    /**
     * Synchronized so that concurrent first calls cannot create two instances; later calls return
     * the same object until releaseInstance clears it.
     */
    public static synchronized AccountPreference getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new AccountPreference();
        }
        return INSTANCE;
    }

    /**
     * 销毁单例
     */
    public void releaseInstance() {
        // Clears the static reference, so the next getInstance call constructs a fresh instance.
        if (INSTANCE != null) {
            INSTANCE = null;
        }

    }

    /**
     * 构造偏好文件名，与<b>当前使用的Account做了匹配</b>
     *
     * @return
     */
    @Override
    protected String setupPreferenceName() {
        // For package com.example and account id 42, the name built here is
        // com.example_account.configuration.42.
        final StringBuilder name = new StringBuilder();
        name.append(setupContext().getPackageName());
        name.append("_account.configuration.");

        if (account == null) {
            Account account = AccountProxy.getInstance().getCurrentAccount();
            if (account == null) {
                // With neither a set account nor a current account there is no id to name the
                // file, so this throws IllegalArgumentException instead of falling back to a
                // shared file.
                throw new IllegalArgumentException("account is null");
            } else
                name.append(account.getId());
        } else {
            name.append(this.account.getId());
        }
        return name.toString();
    }

    @Override
    protected Context setupContext() {
        return CloudApplication.getInstance().getApplicationContext();
    }

    private AccountPreference() {
    }

    /**
     * 如果不手动设置Account<br/>
     * 默认使用AccountProxy中当前使用的Account
     *
     * @param account
     */
    @Deprecated
    public void setAccount(Account account) {
    }

    /**
     * 获得account_flag标记位
     *
     * @return
     *
     */
    public int getAccountFlag() {
        // Returns 5 when the key has never been stored.
        return getFromPreferences("account_flag", 5);
    }

    /**
     * 是否为糖尿病项目的用户
     *
     * @param defaultValue 默认是否可能为糖尿病
     * @return
     */
    public boolean isSickDiabetes(boolean defaultValue) {

        String sick_diabetes = getFromPreferences("sick_diabetes", defaultValue ? "y" : "n");
        // The stored value is compared case-insensitively, so "Y" and "y" both count as true, and
        // any other string, including the "n" default, yields false. Lowercasing with a fixed
        // locale keeps the result independent of the device's locale.
        String lowerCase = sick_diabetes.toLowerCase(Locale.CHINA);
        return TextUtils.equals("y", lowerCase);
    }

    /**
     * 设置血压页面是自动播放还是手动播放
     *
     * @param bAuto
     */
    public void setBpAutoPlay(boolean bAuto) {
        final HashMap<String, Object> data = obtainMap();
        data.put("account_flag_bp_autoplay", bAuto);
        saveToPreferences(data);
    }

    /**
     * 血压页面是自动播放还是手动播放
     *
     * @param defaultValue 未设置时的默认值
     * @return
     */
    public boolean isBpAutoPlay(boolean defaultValue) {
        return getFromPreferences("account_flag_bp_autoplay", defaultValue);
    }

    /**
     * 设置/保存头像地址
     *
     * @param faceAddr
     */
    public void setFaceAddr(String faceAddr) {
        final HashMap<String, Object> lhm = new HashMap<String, Object>();
        lhm.put("face_addr", faceAddr);
        saveToPreferences(lhm);
    }

    /**
     * 获取头像地址
     *
     * @return
     */
    public String getFaceAddr() {
        // An empty string means no face address has been saved for this account.
        return getFromPreferences("face_addr", "");
    }

}
