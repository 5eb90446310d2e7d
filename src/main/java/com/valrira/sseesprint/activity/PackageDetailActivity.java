/*
 * Loads one package by the "sid" extra and fills the screen from the reply in showPackage: title,
 * picture, counts, course grid, picture list and prices. The course grid and the courses list are
 * filled together in the same order, so a grid position indexes courses when a course is tapped.
 * Buy submits an order for the package and passes the new order id on. The cart button adds the
 * package once and afterwards opens the cart.
 */
package com.valrira.sseesprint.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.valrira.sseesprint.R;
import com.valrira.sseesprint.baseclass.BaseActivity;
import com.valrira.sseesprint.baseclass.BaseResponse;
import com.valrira.sseesprint.bean.ChapterData;
import com.valrira.sseesprint.bean.PackageDetailBean;
import com.valrira.sseesprint.bean.ShopCarAddData;
import com.valrira.sseesprint.bean.SubmitOrderBean;
import com.valrira.sseesprint.callback.HttpCallback;
import com.valrira.sseesprint.utils.ImageManager;
import com.valrira.sseesprint.utils.StringUtils;
import com.valrira.sseesprint.view.IconTextView;
import com.valrira.sseesprint.view.MyGridView;
import com.valrira.sseesprint.view.MyListView;
import com.valrira.sseesprint.view.TopBar;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * A package ("sid"): picture, description, counts, its courses (each opens VideoDetailActivity),
 * its pictures and prices; buy it (an order for ConfirmOrderActivity) or put it in the cart.
 */
public class PackageDetailActivity extends BaseActivity {

    @BindView(R.id.topbar)
    public TopBar topbar;
    @BindView(R.id.tv_desc)
    public TextView tvDesc;
    @BindView(R.id.iv_pre_view)
    public ImageView ivPreView;
    @BindView(R.id.mlv_img_list)
    public MyListView mlvImgList;
    @BindView(R.id.icon_course)
    public IconTextView iconCourse;
    @BindView(R.id.tv_course)
    public TextView tvCourse;
    @BindView(R.id.icon_video)
    public IconTextView iconVideo;
    @BindView(R.id.tv_video)
    public TextView tvVideo;
    @BindView(R.id.icon_exercise)
    public IconTextView iconExercise;
    @BindView(R.id.tv_exercise)
    public TextView tvExercise;
    @BindView(R.id.tv_course_count)
    public TextView tvCourseCount;
    @BindView(R.id.tv_course_num)
    public TextView tvCourseNum;
    @BindView(R.id.gv_courses)
    public MyGridView gvCourses;
    @BindView(R.id.scrollView)
    public ScrollView scrollView;
    @BindView(R.id.btn_buy)
    public Button btnBuy;
    @BindView(R.id.btn_addcart)
    public Button btnAddcart;
    @BindView(R.id.tv_now_price)
    public TextView tvNowPrice;
    @BindView(R.id.tv_old_price)
    public TextView tvOldPrice;
    @BindView(R.id.ll_yprice_container)
    public LinearLayout llYpriceContainer;
    @BindView(R.id.tv_old_price_line)
    public TextView tvOldPriceLine;
    @BindView(R.id.ll_price_container)
    public LinearLayout llPriceContainer;
    @BindView(R.id.layout_btn)
    public RelativeLayout layoutBtn;

    /**
     * The package id from the "sid" extra. It is used for loading, ordering and the cart.
     */
    private String sid;
    /**
     * Set after a successful add to cart. It lasts only as long as this screen, so a reopened
     * screen starts with the add action again.
     */
    private boolean cartAdded;
    /**
     * Parallel to courseAdapter's titles: index i of one is row i of the other.
     */
    private List<ChapterData.CourseBean> courses = new ArrayList<ChapterData.CourseBean>();
    private List<String> imgs = new ArrayList<String>();
    private ArrayAdapter<String> courseAdapter;
    /**
     * Fills the picture list with one ImageView per URL in imgs, reusing a view when the list
     * hands back an old one.
     */
    private BaseAdapter imgAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return imgs.size();
        }

        @Override
        public Object getItem(int position) {
            return imgs.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ImageView imageView = (ImageView) view;
            // A new view gets adjustViewBounds so its height follows the picture's aspect. A
            // reused view already has it and only receives the next URL.
            if (imageView == null) {
                imageView = new ImageView(mContext);
                imageView.setAdjustViewBounds(true);
            }
            ImageManager.getInstance().loadUrlImage(imgs.get(position), imageView);
            return imageView;
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_package_detail;
    }

    @Override
    public void initView() {
        // The intent must carry a bundle with "sid", because getExtras() is read without a check.
        sid = getIntent().getExtras().getString("sid");
        // Each course title becomes one text row from item_lv_text.
        courseAdapter = new ArrayAdapter<String>(mContext, R.layout.item_lv_text);
        gvCourses.setAdapter(courseAdapter);
        mlvImgList.setAdapter(imgAdapter);
    }

    @Override
    public void initData() {
        // The loading window is closed on both the success and the error path.
        showLoadWindow("正在加载中...");
        mAPIService.getPackageDetail(sid).enqueue(new HttpCallback<BaseResponse<PackageDetailBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<PackageDetailBean>> call, BaseResponse<PackageDetailBean> response) {
                hideLoadWindow();
                showPackage(response.getData());
            }

            @Override
            public void onError(int code, String msg) {
                hideLoadWindow();
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showPackage(PackageDetailBean bean) {
        topbar.setTitle(bean.getTitle());
        ImageManager.getInstance().loadUrlImage(bean.getImg2(), ivPreView);
        tvDesc.setText(bean.getDesc());
        // The counts carry unit words: 门 for courses, 集 for video episodes and 题 for questions.
        // course_num also fills the "共…门" total line.
        tvCourse.setText(bean.getCourse_num() + "门");
        tvVideo.setText(bean.getVideo_num() + "集");
        tvExercise.setText(bean.getQuestion_num() + "题");
        tvCourseNum.setText("共" + bean.getCourse_num() + "门");
        // Both lists are rebuilt rather than appended, so a repeated load does not duplicate rows.
        // A null list from the server leaves them empty.
        courses.clear();
        if (bean.getCourses() != null) {
            courses.addAll(bean.getCourses());
        }
        courseAdapter.clear();
        for (ChapterData.CourseBean course : courses) {
            courseAdapter.add(course.getTitle());
        }
        imgs.clear();
        if (bean.getImgs() != null) {
            imgs.addAll(bean.getImgs());
        }
        // imgs is the adapter's own data, so a data-changed notice is all it needs.
        imgAdapter.notifyDataSetChanged();
        // Prices are shown as returned, after a ¥ sign; for example, a price of 99 gives "¥99".
        tvNowPrice.setText("¥" + bean.getPrice());
        tvOldPrice.setText("¥" + bean.getYprice());
        // The line over the old price is as wide as its text.
        tvOldPriceLine.setWidth(StringUtils.getTextViewWidth(tvOldPrice) + 2);
    }

    @Override
    public void bindListener() {
        gvCourses.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, VideoDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("cid", courses.get(position).getId());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        btnBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buyPackage();
            }
        });
        btnAddcart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first press adds the package. Once addToCart has succeeded, the same button
                // opens the cart.
                if (cartAdded) {
                    startActivity(new Intent(mContext, ShoppingCartActivity.class));
                } else {
                    addToCart();
                }
            }
        });
    }

    private void buyPackage() {
        // On success the server's order id is turned into a string and passed as "id" to
        // ConfirmOrderActivity. A failure only shows a toast.
        mAPIService.postSubmitOrder("", sid, "").enqueue(new HttpCallback<BaseResponse<SubmitOrderBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<SubmitOrderBean>> call, BaseResponse<SubmitOrderBean> response) {
                Intent intent = new Intent(mContext, ConfirmOrderActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("id", String.valueOf(response.getData().getId()));
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void onError(int code, String msg) {
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Type 1: the id is a package's.
     */
    private void addToCart() {
        mAPIService.postAddShopCar(sid, 1).enqueue(new HttpCallback<BaseResponse<ShopCarAddData>>() {
            @Override
            public void onSuccess(Call<BaseResponse<ShopCarAddData>> call, BaseResponse<ShopCarAddData> response) {
                // An exist of 1 picks the already-in-cart message, and any other value picks the
                // added message. Both cases then set the button to "前往购物车" and cartAdded to true.
                Toast.makeText(mContext, response.getData().getExist() == 1 ? "套餐已在购物车中" : "套餐已成功加入购物车",
                        Toast.LENGTH_SHORT).show();
                btnAddcart.setText("前往购物车");
                cartAdded = true;
            }

            @Override
            public void onError(int code, String msg) {
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
