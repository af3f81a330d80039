/*
 * Shows one level of a server-side location tree, where each fragment lists the children of a
 * parent id at a given level. newInstance packs id, level and the shared choice array into
 * arguments, onCreate unpacks them, and onCreateView builds the list before requesting that level.
 * Choosing an entry stores it in the array at the slot the last response named in ExData. If the
 * entry has more levels, a new instance is pushed with that entry's id and level + 1. Otherwise
 * event 1029 is posted with the array and the host activity is finished.
 */
package cn.calravel.hkbger.ui.main_activity.user.child;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.adapter.CityAdapter;
import cn.calravel.hkbger.bean.CityEntity;
import cn.calravel.hkbger.eventbus.BaseEventBus;
import cn.calravel.hkbger.network.BgerServiceHelper;
import cn.calravel.hkbger.network.IntegerExDataResult;
import cn.calravel.hkbger.network.RequestGetLocationList;
import cn.calravel.hkbger.ui.BaseFragment;
import cn.calravel.hkbger.utils.BgerLogHelper;
import cn.calravel.hkbger.utils.DialogUtils;
import cn.calravel.hkbger.utils.ListHelper;
import cn.calravel.hkbger.view.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentLocation extends BaseFragment implements NoDoubleClickListener.OnDoubleClick
        , CityAdapter.OnItemClickListener {

    public RecyclerView city_layout;
    public CityAdapter cityAdapter;

    public List<CityEntity> list = new ArrayList<>();

    /**
     * Both values come only from the arguments, so every level needs newInstance.
     */
    public int id, level;//id:父级id，level:要请求的层级
    /**
     * One array is shared by every level. Each choice writes the slot given by the server's
     * ExData, so deeper levels fill later slots. The array must be long enough for every index the
     * server returns. A level restored from its arguments holds its own copy, with the choices made
     * above it.
     */
    public CityEntity[] location;
    /**
     * The array index for choices at this level, taken from ExData in the response. It stays 0
     * until a response arrives.
     */
    public int exData = 0;

    /**
     * The array is put into the arguments as a Serializable, not copied field by field, so each
     * level receives the choices made above it.
     */
    public static FragmentLocation newInstance(int id, int level, CityEntity[] location) {
        Bundle args = new Bundle();
        FragmentLocation fragment = new FragmentLocation();
        args.putInt("id", id);
        args.putInt("level", level);
        args.putSerializable("location", location);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        id = getArguments().getInt("id");
        level = getArguments().getInt("level");
        // The getArguments() call would fail for an instance that was not built by newInstance.
        location = (CityEntity[]) getArguments().getSerializable("location");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_location, container, false);
        // initView must run before the request, because the response callback adds rows through
        // cityAdapter.
        initView(view);
        //根据id和level请求一波子类
        requestLocation(id, level);
        return attachToSwipeBack(view);
    }

    /**
     * The request carries uid, token, parent id and level. The loading dialog is closed on every
     * path, including a null body and a network failure.
     */
    private void requestLocation(int id, int level) {
        showLoadingDialog(getString(R.string.loading));
        RequestGetLocationList requestGetLocationList = new RequestGetLocationList(getUid(), getToken(), id, level);
        BgerServiceHelper.getBgerService().getLocationList(requestGetLocationList).enqueue(
                new Callback<IntegerExDataResult<List<CityEntity>>>() {
                    @Override
                    public void onResponse(Call<IntegerExDataResult<List<CityEntity>>> call, Response<IntegerExDataResult<List<CityEntity>>> response) {
                        IntegerExDataResult<List<CityEntity>> body = response.body();
                        // With no body, the list stays empty and exData keeps its previous value.
                        if (body == null) {
                            hideLoadingDialog();
                            return;
                        }
                        BgerLogHelper.dq("当前EXDATA为" + body.ExData);
                        // ExData is saved before the list is filled, so any tap on a row already
                        // has the slot index for this level.
                        exData = body.ExData;
                        List<CityEntity> data = body.Data;
                        if (!ListHelper.listIsEmpty(data)) {
                            // Rows are appended rather than replaced, and an empty or null Data
                            // leaves the adapter untouched.
                            list.addAll(data);
                            cityAdapter.notifyDataSetChanged();
                        }
                        hideLoadingDialog();
                    }

                    @Override
                    public void onFailure(Call<IntegerExDataResult<List<CityEntity>>> call, Throwable t) {

                        hideLoadingDialog();
                    }
                }
        );
    }

    public void initView(View view) {
        city_layout = (RecyclerView) view.findViewById(R.id.city_layout);
        cityAdapter = new CityAdapter(list);
        // The layout manager uses the application context, so it does not hold this fragment's
        // activity.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity().getApplicationContext(),
                RecyclerView.VERTICAL, false);
        city_layout.setLayoutManager(layoutManager);
        city_layout.setAdapter(cityAdapter);
        cityAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onDoubleClick(View v) {

    }

    @Override
    public void OnItemClickListener(int position) {
        CityEntity cityEntity = list.get(position);
        // The choice is written before branching, so both the next level and the final event see
        // it in the array.
        location[exData] = cityEntity;
        int has_next = cityEntity.has_next;
        // Only has_next values of 1 and 0 act. Any other value records the choice but neither
        // moves on nor closes the screen.
        if (has_next == 1) {
            //开启下一个该类自己
            start(newInstance(cityEntity.id, level + 1, location));
        } else if (has_next == 0) {
            //发送EventBus，关闭自己
            EventBus.getDefault().post(new BaseEventBus(1029, location));
            getActivity().finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getFragmentManager().beginTransaction().remove(this);
    }

    private void showLoadingDialog(String tips) {
        // The cast requires this fragment to be hosted by an AppCompatActivity.
        DialogUtils.waitDialog((AppCompatActivity) this.getActivity(), tips);
    }

    private void hideLoadingDialog() {
        DialogUtils.shutDownWaitDialog();
    }
}
