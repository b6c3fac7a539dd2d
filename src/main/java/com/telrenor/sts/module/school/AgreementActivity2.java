/*
 * Shows the agreement layout, pops a short toast and fills its content TextView with fixed text
 * when the view is set up.
 */
package com.telrenor.sts.module.school;

import android.widget.TextView;
import android.widget.Toast;

import com.telrenor.sts.R;
import com.telrenor.sts.base.BaseActivity;

public class AgreementActivity2 extends BaseActivity {
    private String cate = "";

    @Override
    protected void initView() {
        Toast.makeText(this, "dddd", Toast.LENGTH_SHORT).show();
        TextView tv_content = findViewById(R.id.tv_content);
        tv_content.setText("dsfeeeeeee4rfsdds");
    }



    @Override
    protected int getLayoutID() {
        return R.layout.agreement;
    }

    @Override
    protected void initData() {

    }
}
