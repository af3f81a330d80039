/*
 * Lets the user pick their current area from a device location fix. On creation it lays out the
 * views, checks location permissions and, if they are held, runs init(), which reads the most
 * accurate last-known fix and reverse-geocodes it. init() shows "area·locality" in current_city
 * and builds a comma-joined country, area and locality string in user_allocation. flag records
 * whether both location permissions are held and gates every init() call; the permission callback
 * sets it and retries. Tapping the current-location row refreshes the fix and posts
 * user_allocation on EventBus with code 1030 before finishing.
 */
package cn.calravel.hkbger.ui.main_activity.user.child;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.bean.CityEntity;
import cn.calravel.hkbger.eventbus.BaseEventBus;
import cn.calravel.hkbger.ui.BaseActivity;
import cn.calravel.hkbger.utils.BgerToastHelper;
import cn.calravel.hkbger.utils.SystemUtil;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class LocationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Filled by init(); onClick treats empty text as "no usable location".
     */
    public TextView current_city;
    public RelativeLayout title_root_layout;
    public String provider;

    /**
     * True once both location permissions are known to be granted; below API 23 it is set without
     * asking because permissions are granted at install.
     */
    public boolean flag = false;

    /**
     * Three empty slots handed to FragmentLocation when it is created; nothing in this class fills
     * them.
     */
    public CityEntity[] location = new CityEntity[]{null,null,null};
    /**
     * Stays empty until a geocode succeeds, so a failed lookup posts the empty string only if
     * current_city already holds older text.
     */
    public String user_allocation = "";
    private void checkPermission(){
        // Runtime permission checks exist only from API 23; both coarse and fine must be granted,
        // otherwise both are requested with request code 1 and the result arrives in
        // onRequestPermissionsResult.
        if(Build.VERSION.SDK_INT>=23){
            //检查权限(6.0以上做权限判断)
            if(ContextCompat.checkSelfPermission(LocationActivity.this,Manifest.permission.ACCESS_COARSE_LOCATION)== PackageManager.PERMISSION_GRANTED
                    &&ContextCompat.checkSelfPermission(LocationActivity.this,Manifest.permission.ACCESS_FINE_LOCATION)== PackageManager.PERMISSION_GRANTED){
                flag = true;
            }else {
                ActivityCompat.requestPermissions(LocationActivity.this,
                        new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION},1);
            }
        }else{
            flag = true;
        }
        // When a request was just issued, flag is still false here and init() runs later from the
        // permission callback instead.
        if(flag){
            try {
                init();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    private void init() throws IOException {
        // Without GPS enabled it toasts and returns before touching the geocoder, leaving
        // current_city and user_allocation unchanged.
        if(!SystemUtil.checkGpsIsOpen(LocationActivity.this)){
            BgerToastHelper.shortShow(getString(R.string.location_fail_check));
            return;
        }
        Location lastKnownLocation = beginLocation();
        if (lastKnownLocation == null) {
            BgerToastHelper.shortShow(getString(R.string.location_fail));
            return;
        }
        provider=lastKnownLocation.getProvider();
        // getFromLocation can throw IOException when the geocoding service is unreachable; each
        // caller catches it and only prints the stack trace.
        Geocoder geocoder=new Geocoder(LocationActivity.this, Locale.CHINESE);
        List<Address> addressList=null;
        addressList=geocoder.getFromLocation(lastKnownLocation.getLatitude(),lastKnownLocation.getLongitude(),1);
        if(addressList!=null && addressList.size()>0){
            Address address=addressList.get(0);
            String country = address.getCountryName();
            // Null admin area or locality become empty strings so the text and joined string never
            // contain "null".
            String city = address.getAdminArea() != null ? address.getAdminArea() : "";
            String adCode = address.getLocality() != null ? address.getLocality() : "";
            current_city.setText(city+"·"+adCode);
            // Removes the literal words "province" and "city" only, so an admin area of "Hubei
            // province" becomes "Hubei " with its space kept, giving "China,Hubei ,Wuhan " for
            // locality "Wuhan city".
            user_allocation = country+","+city.replace("province","")+","+adCode.replace("city","");
        }
        else {
            BgerToastHelper.shortShow(getString(R.string.location_fail));
        }
    }

    private void initView() {
        title_root_layout = findViewById(R.id.title_root_layout);
        TextView title = findViewById(R.id.title_text);
        current_city = findViewById(R.id.current_city);
        RelativeLayout current_location_layout = findViewById(R.id.current_location_layout);
        title.setText("Select Area");

        findViewById(R.id.img_left).setOnClickListener(this);
        current_location_layout.setOnClickListener(this);
    }

    /**
     * Prefers the network provider over GPS among enabled providers and returns null when neither
     * is enabled.
     */
    private String judgeProvider(LocationManager locationManager) {
        List<String> prodiverlist = locationManager.getProviders(true);
        if (prodiverlist.contains(LocationManager.NETWORK_PROVIDER)) {
            return LocationManager.NETWORK_PROVIDER;
        } else if (prodiverlist.contains(LocationManager.GPS_PROVIDER)) {
            return LocationManager.GPS_PROVIDER;
        } else {
            return null;
        }
    }

    /**
     * Walks every provider, enabled or not, and keeps the cached fix with the smallest accuracy
     * radius; with radii 30, 12 and 12 the first 12 is kept because a tie does not replace it.
     * Returns null when no provider has a cached fix.
     */
    public Location beginLocation() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        @SuppressLint("MissingPermission") List<String> locationProviders = locationManager.getAllProviders();
        Location bestLocation = null;
        for (String provider : locationProviders) {
            @SuppressLint("MissingPermission") Location location = locationManager.getLastKnownLocation(provider);
            if (location != null) {
                if (bestLocation != null && !(location.getAccuracy() < bestLocation.getAccuracy())) {
                    continue;
                }
                bestLocation = location;
            }
        }
        return bestLocation;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                onBackPressed();
                break;
            case R.id.current_location_layout:
                // With permission held, tapping re-runs init() so the posted value reflects the
                // latest fix.
                if(flag){
                    try {
                        init();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }else{
                    // Without permission this tap only asks for it and returns; even if
                    // checkPermission finds the permissions granted and runs init(), the user must
                    // tap again to post.
                    checkPermission();
                    return;
                }

                if(StringUtils.isEmpty(current_city.getText().toString())){
                    BgerToastHelper.shortShow(R.string.not_have_valid_location);
                    return;
                }
                // Delivers the joined location string to subscribers with code 1030, then closes
                // this screen.
                EventBus.getDefault().post(new BaseEventBus(1030,user_allocation));
                finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void fullScreenEvent(BaseEventBus baseEventBus) {
        if (baseEventBus.getCode() == 769) {
            // Only applies the background while this activity is the top one, so an event posted
            // while another screen is in front has no effect here.
            if (!ActivityUtils.getTopActivity().getClass().getSimpleName().equalsIgnoreCase(LocationActivity.class.getSimpleName())){
                return;
            }
            Bitmap bitmap = (Bitmap) baseEventBus.getObject();
            // A recycled bitmap can no longer be drawn, so it is ignored.
            if (bitmap.isRecycled()) {
                return;
            }
            getWindow().getDecorView().setBackgroundDrawable(new BitmapDrawable(bitmap));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemUtil.setStatusBarColor(getWindow(), Color.TRANSPARENT);
        setContentView(R.layout.activity_location);
        // initView must run before checkPermission because init() writes into current_city.
        initView();
        checkPermission();
        loadRootFragment(R.id.container,FragmentLocation.newInstance(0,0,location));
        // EventBus rejects a second registration of the same subscriber, so registration is
        // guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }




    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode){
            case 1:
                // 请求被中断时结果数组可能为空
                flag = grantResults.length > 1
                        && grantResults[0]==PackageManager.PERMISSION_GRANTED
                        && grantResults[1]==PackageManager.PERMISSION_GRANTED;
        }
        // Reports the outcome, granted or not, through the base class's uploadPermission.
        if(flag){
            uploadPermission(getString( R.string.choose_location),"定位权限",true);
        }else{
            uploadPermission(getString( R.string.choose_location),"定位权限",false);
        }

        if(flag){
            try {
                init();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
