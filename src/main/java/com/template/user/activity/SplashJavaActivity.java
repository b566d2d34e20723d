/*
 * Drives the splash screen from privacy consent to the next screen. initView reads a stored
 * consent flag or shows a dialog that cannot be dismissed, and after consent waits 1.5 seconds
 * before calling checkPermissions. checkPermissions initializes Zendesk and LeanCloud, then either
 * calls loadAppConfig directly or requests runtime permissions, whose result callback calls it.
 * The fetched config is turned into JSON and passed to SkipRequest, whose callbacks open the main
 * screen, an in-app web page, an external browser or a forced-update screen. unGrantedPermissions
 * is shared by the permission check and the permission result callback.
 */
package com.template.user.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.leancloud.AVOSCloud;

import com.google.gson.Gson;
import com.jingewenku.abrahamcaijin.commonutil.AppApplicationMgr;
import com.lxj.xpopup.XPopup;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.template.common.base.BaseActivity;
import com.template.common.net.AppConfig;
import com.template.common.net.RetrofitManager;
import com.template.common.utils.SPUtils;
import com.template.common.utils.ZendeskUtils;
import com.template.user.R;
import com.template.user.dialog.PrivacyDialog;
import com.template.user.utils.ARouterUtil;
import com.template.user.utils.SPKeys;
import com.zm.skip.ForceUpdateActivity;
import com.zm.skip.H5Activity;
import com.zm.skip.SkipCallback;
import com.zm.skip.SkipRequest;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class SplashJavaActivity extends BaseActivity {
    private QMUIEmptyView mQMUIEmptyView;
    private TextView tvAppName;
    //申请权限
    private String[] PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };
    /**
     * Permissions still missing: checkPermissions adds to it, and onRequestPermissionsResult
     * rebuilds it from the grant results.
     */
    private List<String> unGrantedPermissions = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initView() {
        mQMUIEmptyView = findViewById(R.id.mQMUIEmptyView);
        tvAppName = findViewById(R.id.tvAppName);
        // Consent is stored as a boolean under a per-context privacy key, so the dialog only
        // appears until the user agrees once. postDelayed on the view runs checkPermissions on the
        // main thread after 1.5 seconds.
        if (SPUtils.INSTANCE.getBoolean(this, SPKeys.INSTANCE.getPrivacyKey(this))) {
            mQMUIEmptyView.setLoadingShowing(false);
            mQMUIEmptyView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkPermissions();
                }
            }, 1500L);
        } else {
            // Outside touches and the back button cannot close the dialog, so the user must either
            // agree or cancel, and cancelling closes the splash screen.
            new XPopup.Builder(this).dismissOnTouchOutside(false).dismissOnBackPressed(false).asCustom(new PrivacyDialog(SplashJavaActivity.this, new PrivacyDialog.PrivacyListener() {
                @Override
                public void onCancel() {
                    finish();
                }

                @Override
                public void onAgreed() {
                    // The flag is saved before continuing, so the next launch skips the dialog and
                    // takes the same delayed path.
                    SPUtils.INSTANCE.put(SplashJavaActivity.this, SPKeys.INSTANCE.getPrivacyKey(SplashJavaActivity.this), true);
                    mQMUIEmptyView.setLoadingShowing(false);
                    mQMUIEmptyView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            checkPermissions();
                        }
                    }, 1500L);
                }
            })).show();
        }
    }

    @Override
    public void initData() {
        tvAppName.setText(AppApplicationMgr.getAppName(this));
    }

    /**
     * Zendesk and LeanCloud are initialized first, so both are ready on every branch that leads to
     * loadAppConfig.
     */
    private void checkPermissions() {
        ZendeskUtils.INSTANCE.init(this);
        AVOSCloud.initialize(this, "YOUR_LEANCLOUD_APP_ID", "YOUR_LEANCLOUD_APP_KEY");
        SPUtils.INSTANCE.put(this, SPKeys.INSTANCE.getPermissionKey(this), true);
        if (!SPUtils.INSTANCE.getBoolean(this, SPKeys.INSTANCE.getPermissionKey(this))) {

            SPUtils.INSTANCE.put(this, SPKeys.INSTANCE.getPermissionKey(this), true);
            for (String permission : PERMISSIONS) {
                // Runtime permissions and checkSelfPermission exist only from API 23, so on older
                // devices nothing is added to the list.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    unGrantedPermissions.add(permission);
                }
            }
            if (unGrantedPermissions.size() == 0) {
                loadAppConfig();
            } else {
                // The array is sized to the list so that toArray fills it rather than allocating a
                // new one.
                String[] temp = new String[unGrantedPermissions.size()];
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(unGrantedPermissions.toArray(temp), 0);
                } else {
                    loadAppConfig();
                }
            }
        } else {
            loadAppConfig();
        }

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The list is cleared so it only holds denials from this request; for example, with CAMERA
        // denied it ends as just CAMERA.
        unGrantedPermissions.clear();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                unGrantedPermissions.add(permissions[i]);
            }
        }
        // The config loads whether or not the user granted the permissions.
        loadAppConfig();
    }


    private void loadAppConfig() {
        // Disposed at onDestroy, so a closed splash screen no longer goes on to the next one.
        addDisposable(RetrofitManager.INSTANCE.loadAppConfig(ARouterUtil.INSTANCE.newInteract().getAppConfigUrl(), new Function1<AppConfig, Unit>() {
            @Override
            public Unit invoke(AppConfig appConfig) {
                // A null config means there is no routing data, so the user goes straight to the
                // main screen.
                if (appConfig == null) {
                    intentToMainActivity();
                } else {
                    // SkipRequest.init takes raw JSON text, so the parsed AppConfig is serialized
                    // back to a string with Gson.
                    parseAppConfig(new Gson().toJson(appConfig));
                }
                return null;
            }
        }));
    }

    private void parseAppConfig(String data) {
        SkipRequest.init(data, new SkipCallback() {
            @Override
            public void onSkipMainActivity() {
                intentToMainActivity();
            }

            @Override
            public void onSkipWebView(@NotNull String url) {
                // The URL is passed under the "url" extra, and the splash screen finishes so that
                // Back does not return to it.
                Intent intent = new Intent(SplashJavaActivity.this, H5Activity.class);
                intent.putExtra("url", url);
                startActivity(intent);
                finish();
            }

            @Override
            public void onSkipBrowser(@NotNull String url) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                // resolveActivity returns null when no installed app handles the VIEW intent; the
                // URL then opens in the in-app H5Activity, which also finishes this screen.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                } else {
                    onSkipWebView(url);
                }
            }

            @Override
            public void onSkipForceUpdateActivity(@NotNull String url) {
                Intent intent = new Intent(SplashJavaActivity.this, ForceUpdateActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
                finish();
            }

            @Override
            public void onError(@NotNull Exception e) {
                // Any error while routing falls back to the main screen, so the user is not left
                // on the splash screen.
                intentToMainActivity();
            }
        });
    }

    /**
     * Finishing after routing removes the splash screen from the back stack.
     */
    private void intentToMainActivity() {
        ARouterUtil.INSTANCE.toMainActivity();
        finish();
    }


}
