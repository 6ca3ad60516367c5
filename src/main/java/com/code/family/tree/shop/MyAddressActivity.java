/*
 * Shows the user's saved shipping addresses, loaded from the server, and lets them be added,
 * edited, deleted or, in choice mode, picked and returned to the caller. doGetMyAddress fetches
 * the list and rebuilds the adapter, and it runs again after every successful add, edit or delete.
 * The adapter reports row actions by sending messages to mhandler, which either confirms and
 * deletes or opens the edit screen. Add and edit screens are started for a result, and
 * onActivityResult reloads only when one of them returns RESULT_OK. mDatas and mAdapter are
 * replaced together on each load, so row positions always match the data.
 */
package com.code.family.tree.shop;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.code.family.tree.R;
import com.code.family.tree.adapter.AddressAdapter;
import com.code.family.tree.bean.Address;
import com.code.family.tree.comm.CommonRequestDataActivity;
import com.code.family.tree.http.UrlConfig;
import com.google.gson.Gson;
import com.evmelin.appdevcore.utils.ViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyAddressActivity extends CommonRequestDataActivity {


    @BindView(R.id.lv_my_address)
    ListView mLvMyAddress;
    @BindView(R.id.ll_add_address)
    LinearLayout mLlAddAddress;

    private ListView lv_my_address;

    /**
     * Backs both the adapter and item clicks. It is replaced wholesale after each non-empty load,
     * so that click positions index the same list the adapter shows.
     */
    private List<Address.DataBean> mDatas = new ArrayList<>();
    private AddressAdapter mAdapter;

    /**
     * Set only when the launching intent carries the isChoiceAddress extra, whatever its value. In
     * that mode tapping a row returns the address; otherwise a tap does nothing.
     */
    private boolean isChoiceAddress = false;

    /**
     * Request codes for the add and edit screens. onActivityResult reloads the list only for these
     * two codes.
     */
    private static final int REQ_ADD_ADDRESS=6;
    private static final int REQ_EDIT_ADDRESS=7;

    @Override
    protected int setContentViewId() {
        return R.layout.activity_my_address;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must happen before mLlAddAddress gets its listener below, or that field is still
        // null.
        ButterKnife.bind(this);
        if (getIntent() != null) {
            if (getIntent().hasExtra("isChoiceAddress")) {
                isChoiceAddress = true;
            }
        }
        setTitleMessage("地址列表");

        // Looked up by the same id that mLvMyAddress is bound to, so both fields refer to one
        // ListView. The rest of the class uses this one.
        lv_my_address = findViewById(R.id.lv_my_address);

        // mhandler is already set here because field initializers run before onCreate. The adapter
        // posts its Delete and Update messages to it.
        mAdapter = new AddressAdapter(this, mDatas, mhandler);
        lv_my_address.setAdapter(mAdapter);
        doGetMyAddress();

        mLlAddAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(mContext,AddMyAddressActivity.class),REQ_ADD_ADDRESS);
            }
        });

        lv_my_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes mDatas, which stays aligned with the adapter because
                // doGetMyAddress swaps the two together.
                Address.DataBean dataBean = mDatas.get(i);
                if (isChoiceAddress) {
                    Intent intent = new Intent();
                    // The caller receives the address as its toString text under the Data key,
                    // with RESULT_OK, and this screen closes.
                    intent.putExtra("Data", dataBean.toString());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==REQ_ADD_ADDRESS || requestCode==REQ_EDIT_ADDRESS){
            if(resultCode==RESULT_OK){
                doGetMyAddress();
            }
        }
    }

    private void doGetMyAddress() {
        mCustomProgressDialog.updateProgress("加载中...");
        loadData(UrlConfig.getInstances().api_get_address(), null, true, 2, new RequestSuccessLinstener() {
            @Override
            public void onSuccess(String data) {
                Address address = new Gson().fromJson(data, Address.class);
                // A null response or an empty data list clears the current adapter and prompts the
                // user to add an address. Otherwise a new adapter is built on the fresh list.
                if (address == null || address.getData().size() == 0) {
                    mAdapter.removeAll();
                    ViewUtil.showToast(mContext, "暂无收货地址，请添加");
                } else {
                    mDatas = address.getData();
                    mAdapter = new AddressAdapter(mContext, mDatas, mhandler);
                    lv_my_address.setAdapter(mAdapter);
                }
            }
        });
    }

    /**
     * Handles the adapter's row actions. The message bundle carries the chosen address as JSON
     * under data, and it is parsed once before the branch on msg.what.
     */
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle bd = msg.getData();
            String addressStr = bd.getString("data");
            final Address.DataBean choicAddress = JSON.parseObject(addressStr, Address.DataBean.class);
            // Delete asks for confirmation first. Only the positive button calls delAddress; the
            // negative button just dismisses the dialog.
            if (msg.what == AddressAdapter.Delete) {
                AlertDialog alertDialo = new AlertDialog.Builder(mContext)
                        .setTitle("提示")
                        .setMessage("是否删除此收货地址")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                delAddress(choicAddress);
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).create();
                alertDialo.show();
            } else if (msg.what == AddressAdapter.Update) {
                // Update opens the edit screen with the address text. A RESULT_OK reply from it
                // triggers a reload through onActivityResult.
                Intent intent = new Intent(mContext, EditMyAddressActivity.class);
                intent.putExtra("data", choicAddress.toString());
                startActivityForResult(intent,REQ_EDIT_ADDRESS);
            }
        }
    };

    private void delAddress(Address.DataBean choicAddress) {
        Map<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(choicAddress.getId()));
        // The address id travels in the delete URL itself, and the params argument passed to
        // loadData is null.
        String url = UrlConfig.getInstances().api_del_address(String.valueOf(choicAddress.getId()));
        mCustomProgressDialog.updateProgress("删除中...");
        loadData(url, null, false, 1, new RequestSuccessLinstener() {
            @Override
            public void onSuccess(String data) {
                // On success the dialog is closed, a toast confirms, and the list is fetched again
                // so the deleted row disappears.
                mCustomProgressDialog.closeProgrss();
                ViewUtil.showToast(mContext, "删除成功！");
                doGetMyAddress();
            }
        });
    }

}
