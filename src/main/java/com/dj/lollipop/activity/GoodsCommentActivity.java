/*
 * Submits a rating for one order. Three RatingBars score description match, service attitude and
 * shipping speed. submit posts these scores to HttpUrl.evaluation, formatted with the saved userId
 * and token and the orderId from the launching intent. The intent also supplies picUrl, which the
 * ImageLoader instance shows in goods_image. Success closes the screen, and failure shows the
 * server's message as a toast.
 */
package com.dj.lollipop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.dj.lollipop.R;
import com.dj.lollipop.contant.AppContant;
import com.dj.lollipop.contant.HttpUrl;
import com.dj.lollipop.http.AbModelHttpResponseListener;
import com.dj.lollipop.http.AbRequestParams;
import com.dj.lollipop.image.ImageLoader;
import com.dj.lollipop.util.SharedUtil;
import com.dj.lollipop.util.ToastUtil;

/**
 * 商品评价页面
 */
public class GoodsCommentActivity extends BaseActivity implements
        View.OnClickListener {
    private RatingBar descp_match, servce_attitude, shipping_speed;// 商品符合度、服务态度，送货速度
    private Button comment_submit;// 提交按钮
    private ImageView goods_image;//商品图片
    private String orderId;//订单id
    private ImageLoader imageLoader;//商品图片加载

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContent(R.layout.goods_comment);
        showTitle(AppContant.RIGHT_TEXT_TITLE);
        title.setText(getResources().getString(R.string.goods_evaluate));
        rightTextView.setText(getResources().getString(R.string.more));// 显示“更多”按钮
        initView();

        Intent intent = getIntent();
        // orderId comes only from this extra. If the extra is absent, the value is null, and
        // String.format writes it into the URL as the text "null".
        orderId = intent.getStringExtra("orderId");
        String picUrl = intent.getStringExtra("picUrl");
        imageLoader = ImageLoader.getInstance(this);
        imageLoader.display(goods_image, picUrl);
    }

    public void initView() {
        descp_match = (RatingBar) findViewById(R.id.descp_match);// 商品符合度
        servce_attitude = (RatingBar) findViewById(R.id.servce_attitude);// 服务态度
        shipping_speed = (RatingBar) findViewById(R.id.shipping_speed);// 送货速度
        comment_submit = (Button) findViewById(R.id.comment_submit);// 提交
        goods_image = (ImageView)findViewById(R.id.goods_image);
        comment_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comment_submit:
                submit();
                break;
        }

    }
    
    /**
     * 提交评论
     */
    public void submit(){
        // The cast truncates, so a half-star rating such as 3.5 is sent as 3. Each score goes to
        // the server as a decimal string.
        int descpMatch=(int)descp_match.getRating();
        int servceAttitude=(int)servce_attitude.getRating();
        int shippingSpeed= (int)shipping_speed.getRating();
        AbRequestParams params = new AbRequestParams();
        params.put("descpMatch",String.valueOf(descpMatch));
        params.put("servceAttitude", String.valueOf(servceAttitude));
        params.put("shippingSpeed", String.valueOf(shippingSpeed));
        
        String userId=SharedUtil.getString(this, "userId");
        String token=SharedUtil.getString(this,"userToken");
        // The arguments must follow the placeholder order in HttpUrl.evaluation: userId, then
        // token, then orderId.
        String requestUrl=String.format(HttpUrl.evaluation, userId,token,orderId);
        
        httpUtil.postJson(requestUrl, params, new AbModelHttpResponseListener<String>() {

            @Override
            public void onStart() {
                
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                // No success toast is shown; the screen simply closes.
                finish();
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                ToastUtil.showToast(GoodsCommentActivity.this, content);
            }

            @Override
            public void onFinish() {
               
            }
            
        });
        
    }
}
