/*
 * Lets the user switch the app between English and Japanese. Picking the already stored language
 * only shows a toast. Otherwise the application context is switched to the new language, the
 * application object and toast helper receive the returned context, the token is refreshed, and
 * the app returns to MainActivity after this screen is closed. getSystemLocale reads the device's
 * primary locale, using LocaleList from API 24.
 */
package cn.calravel.hkbger.ui.main_activity.user.child;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.calravel.hkbger.BgerVideoApplication;
import cn.calravel.hkbger.R;
import cn.calravel.hkbger.adapter.LanguageAdapter;
import cn.calravel.hkbger.bean.LanguageEntity;
import cn.calravel.hkbger.databinding.ActivityChangeLanguageBinding;
import cn.calravel.hkbger.multi.MultiServer;
import cn.calravel.hkbger.ui.BaseActivity;
import cn.calravel.hkbger.ui.main_activity.MainActivity;
import cn.calravel.hkbger.utils.ActivityJumpHelper;
import cn.calravel.hkbger.utils.BgerToastHelper;
import cn.calravel.hkbger.utils.RefreshTokenHelper;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ChangeLanguageActivity extends BaseActivity implements LanguageAdapter.OnItemClickListener {

    public ActivityChangeLanguageBinding changBinding;
    public List<LanguageEntity> mEntityList = new ArrayList<>();
    public String languageType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        changBinding = DataBindingUtil.setContentView(this, R.layout.activity_change_language);
        initData();
    }

    private void initData() {
        mEntityList.add(new LanguageEntity(getString(R.string.english), "en"));
        mEntityList.add(new LanguageEntity(getString(R.string.japanese), "ja"));

        //prefs 存储 用户选择的语言类型
        languageType = SPUtils.getInstance("user").getString("", "en");
        LanguageAdapter adapter = new LanguageAdapter(mEntityList);
        adapter.setOnItemClickListener(this);
        changBinding.languaRecy.setLayoutManager(new LinearLayoutManager(this));
        changBinding.languaRecy.setAdapter(adapter);
        ((ImageView) findViewById(R.id.img_left)).setOnClickListener(this);
    }

    /**
     * The comparison ignores case. The context swap happens only when the Application is a
     * BgerVideoApplication; the token refresh and return to MainActivity follow in every
     * non-matching case.
     */
    @Override
    public void OnItemClickListener(String type) {
        if (languageType.equalsIgnoreCase(type)) {
            BgerToastHelper.longShow(R.string.already_cur_language);
            return;
        }
        // change language
        Context context = MultiServer.changeLanguage(getApplicationContext(), type);
        if (getApplication() instanceof BgerVideoApplication) {
            BgerVideoApplication bgerVideoApplication = (BgerVideoApplication) getApplication();
            bgerVideoApplication.context = context;
            BgerToastHelper.initContext(context);
        }
        RefreshTokenHelper.refreshToken(getToken(), getUid(), false);

        // Finishes every ChangeLanguageActivity instance before the jump helper opens MainActivity
        // and closes this one.
        ActivityUtils.finishActivity(ChangeLanguageActivity.class);
        ActivityJumpHelper.jumperAndKillSelf(getApplication(), this, MainActivity.class, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                onBackPressedSupport();
                break;
        }
    }

    public Locale getSystemLocale() {
        // From API 24 the first entry of the default LocaleList is the primary locale; older
        // versions only offer Locale.getDefault.
        if (Build.VERSION.SDK_INT >= 24) {
            return LocaleList.getDefault().get(0);
        } else {
            return Locale.getDefault();
        }
    }
}
