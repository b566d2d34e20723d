package com.template.user.arouter;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * What the app module offers the user module (route /provider/interact/app).
 */
public interface InteractApp extends IProvider {

    String getVersionName();

    String getAppConfigUrl();
}
