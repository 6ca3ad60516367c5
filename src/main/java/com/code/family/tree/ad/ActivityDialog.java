/*
 * Shows a prompt offering a points reward for watching an ad, with the app's usage interval
 * (SystemApplication's intervalMin) built into the title text. OK opens InterstitialAdActivity and
 * closes this screen, while Cancel only closes it.
 */
package com.code.family.tree.ad;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.code.family.tree.R;
import com.code.family.tree.start.SystemApplication;

public class ActivityDialog extends AppCompatActivity {


    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.btn_cancel)
    Button mBtnCancel;
    @BindView(R.id.btn_ok)
    Button mBtnOk;

    public ActivityDialog() {
    }


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_tip_ok_cancel_ad);
        // Binding must come after setContentView, because the bound views are looked up in the
        // layout that call inflates.
        ButterKnife.bind(this);
        mTvTitle.setText("您已经使用App" + SystemApplication.getInstance().intervalMin + "分钟，奖励您一次获取积分的机会，看完广告即可获取积分哦~,是否去看广告获取奖励?");
        mBtnOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(ActivityDialog.this, InterstitialAdActivity.class);
                startActivity(intent);
                // finish() after starting the ad removes this prompt from the back stack, so
                // leaving the ad does not bring the prompt back.
                finish();
            }
        });
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
    }
}
