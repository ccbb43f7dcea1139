/*
 * Shows a static page of four paragraphs about customer service, partnerships and contact
 * channels, under a title bar whose back button closes the activity. onCreate must set the layout
 * and bind the views before setData runs, because setData writes into the bound text views.
 */
package com.zalbera.baby.mvp.about;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbera.baby.R;
import com.zalbera.baby.mvp.BaseMvpActivity;
import com.zalbera.devlibrary.widget.TitleLayout;

public class BusinessActivity extends BaseMvpActivity implements TitleLayout.OnTitleClickListener
{

    @BindView(R.id.title)
    TitleLayout title;
    @BindView(R.id.text1)
    TextView    text1;
    @BindView(R.id.text2)
    TextView    text2;
    @BindView(R.id.text3)
    TextView    text3;
    @BindView(R.id.text4)
    TextView    text4;

    /**
     * Opens the page with a plain explicit intent that carries no extras.
     */
    public static void start(Context context)
    {
        Intent intent = new Intent(context, BusinessActivity.class);
        context.startActivity(intent);
    }

    @Override protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_business);
        ButterKnife.bind(this);

        title.setTitle("客户服务与业务合作");
        title.setOnTitleClickedListener(this);

        setData();
    }


    void setData()
    {
        // One colour span is shared by all four builders. Each setSpan covers characters 0 to 5,
        // which is the four-character heading plus its colon, so only the heading is drawn in the
        // primary colour.
        ForegroundColorSpan span = new ForegroundColorSpan(
                getResources().getColor(R.color.colorPrimary));

        SpannableStringBuilder builder = new SpannableStringBuilder(
                "客户服务：下载、安装、注册、登录、使用、账户注销以及购买、充值、协议条款和隐私政策等方面的问题；加入微信交流群；");
        builder.setSpan(span, 0, 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        text1.setText(builder);

        builder = new SpannableStringBuilder(
                "内容合作：医生、内容创作者加入我们，将有机会获得价值展示、流量支持、现金收益等；");
        builder.setSpan(span, 0, 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        text2.setText(builder);

        builder = new SpannableStringBuilder(
                "业务合作：在备孕怀孕业务领域的内容、产品、服务、运营以及流量、推广等方面与我们共享发展的机会；");
        builder.setSpan(span, 0, 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        text3.setText(builder);

        // This heading ends with an ASCII colon followed by a space. The span still stops after
        // the colon, because the space sits at index 5 and the end index is exclusive.
        builder = new SpannableStringBuilder("联系方式: \n微信号：demo_service    \n电子邮件：contact@mail.example");
        builder.setSpan(span, 0, 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        text4.setText(builder);
    }

    @Override public void onTitleBackClicked()
    {
        finish();
    }

    /**
     * Tapping the title or the right button does nothing on this page.
     */
    @Override public void onTitleClicked()
    {

    }

    @Override public void onTitleRightClicked()
    {

    }
}
