/*
 * Shows one surname's culture detail. It parses a record passed as JSON in the hosting activity's
 * "data" extra and renders it at once. It then requests the full detail by the record's id and
 * renders the response over it. Rendering places up to two surname characters, each with its
 * pinyin, and fills the origin text.
 */
package com.code.family.tree.culture;

import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.code.family.tree.R;
import com.code.family.tree.comm.CommonFragmentOa;
import com.code.family.tree.http.UrlConfig;
import com.evmelin.appdevcore.utils.StringUtils;
import com.evmelin.appdevcore.utils.ViewUtil;

/**
 * 姓氏文化详情 历史渊源 源流
 */
public class XingshiCultureDetailFragment extends CommonFragmentOa {


    /**
     * Starts as the record parsed from the intent and is replaced by the server's detail on
     * success. Both renders read it.
     */
    private SurnameCulture currentSurnameCulture;
    @BindView(R.id.tv_big1)
    TextView mTvBig1;
    @BindView(R.id.tv_bihua_1)
    TextView mTvBihua1;
    @BindView(R.id.tv_big2)
    TextView mTvBig2;
    @BindView(R.id.tv_bihua_2)
    TextView mTvBihua2;
    @BindView(R.id.tv_title_qiyuan)
    TextView mTvTitleQiyuan;
    @BindView(R.id.tv_qiyuan_content)
    TextView mTvQiyuanContent;
    @BindView(R.id.tv_title_mingwang)
    TextView mTvTitleMingwang;
    @BindView(R.id.tv_mingwang_content)
    TextView mTvMingwangContent;
    @BindView(R.id.sv_content)
    ScrollView mSvContent;


    @Override
    protected int inflateContentView() {
        return R.layout.fragment_xingshi_culture;
    }

    @Override
    protected void initContainerView() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        String data = getActivity().getIntent().getExtras().getString("data");
        if (StringUtils.isNotBlank(data)) {
            currentSurnameCulture = JSON.parseObject(data, SurnameCulture.class);
            loadDetailData();
            // Runs while the request is still pending, so the passed-in record shows until
            // onSuccess renders again.
            initData();
        }
    }


    /**
     * 异步获取详情数据
     */
    private void loadDetailData() {
        if (currentSurnameCulture == null) {
            ViewUtil.showToast(getContext(), "数据传输异常！");
            return;
        }
        // The record's id is appended to the detail endpoint URL.
        loadData(UrlConfig.getInstances().api_get_surname_detail() + currentSurnameCulture.getId(), null, true, 2, new RequestSuccessLinstener() {
            @Override
            public void onSuccess(String response) {
                RespSurnameCultureDetail respData = JSON.parseObject(response, RespSurnameCultureDetail.class);
                // If the response carries no data, this becomes null and initData returns early,
                // keeping the earlier render.
                currentSurnameCulture = respData.getData();
                initData();
            }
        });
    }

    /**
     * 将当前获取的数据封装进入ui
     */
    private void initData() {
        if (currentSurnameCulture == null) return;
        String surnames = currentSurnameCulture.getSurname();
        String pinyins = currentSurnameCulture.getPinyin();
        // The default holds the whole pinyin string. Multi-character surnames split it on single
        // spaces, e.g. "ou yang" gives ["ou", "yang"].
        String[] pinyinArr = {pinyins};
        if (surnames.length() > 1 && pinyins != null) {
            pinyinArr = pinyins.split(" ");
        }
        // A one-character surname uses only the first pair, with its full pinyin, and hides the
        // second pair.
        if (surnames.length() == 1) {
            mTvBig2.setVisibility(View.GONE);
            mTvBihua2.setVisibility(View.GONE);
            mTvBig1.setText(currentSurnameCulture.getSurname());
            mTvBihua1.setText(currentSurnameCulture.getPinyin());
        } else {
            mTvBig1.setText(surnames.charAt(0) + "");
            mTvBihua1.setText(pinyinArr[0]);
            // If the pinyin had no space, pinyinArr has one element and index 1 throws. The catch
            // leaves the second pinyin text unchanged. Characters past the second are not shown.
            try {
                mTvBig2.setVisibility(View.VISIBLE);
                mTvBihua2.setVisibility(View.VISIBLE);
                mTvBig2.setText(surnames.charAt(1) + "");
                mTvBihua2.setText(pinyinArr[1]);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        mTvQiyuanContent.setText(currentSurnameCulture.getIntroduction());
    }
}
