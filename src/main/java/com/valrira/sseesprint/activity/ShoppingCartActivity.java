/*
 * Loads the user's cart from the server, sums the course prices into a total, and lets the user
 * delete one course or send every course as one order. initData is the only refresh path. It
 * replaces the course list, redraws the adapter, resets the title count and the total, and records
 * the count as the activity result. A successful deletion and a successful order both call it
 * again. CartAdapter reads the shared courses list directly, so the list changes only on the main
 * thread, just before notifyDataSetChanged.
 */
package com.valrira.sseesprint.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.valrira.sseesprint.R;
import com.valrira.sseesprint.baseclass.BaseActivity;
import com.valrira.sseesprint.baseclass.BaseResponse;
import com.valrira.sseesprint.bean.ChapterData;
import com.valrira.sseesprint.bean.ShopCarDelData;
import com.valrira.sseesprint.bean.SubmitOrderBean;
import com.valrira.sseesprint.callback.HttpCallback;
import com.valrira.sseesprint.utils.ImageManager;
import com.valrira.sseesprint.view.TopBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;

/**
 * The courses in the cart: remove one, or check them all out into an order that
 * ConfirmOrderActivity then shows. The screen always answers result 1 with the cart's count under
 * "shopCarNum"; "shopping_num" is the count shown until the cart has loaded.
 */
public class ShoppingCartActivity extends BaseActivity {

    @BindView(R.id.topbar)
    public TopBar topbar;
    @BindView(R.id.lv_cart)
    public ListView lvCart;
    @BindView(R.id.tv_empty)
    public TextView tvEmpty;
    @BindView(R.id.tv_total)
    public TextView tvTotal;
    @BindView(R.id.btn_submit)
    public Button btnSubmit;

    /**
     * Backing list for CartAdapter. initData clears and refills it in place, so the adapter keeps
     * the same reference.
     */
    private List<ChapterData.CourseBean> courses = new ArrayList<ChapterData.CourseBean>();
    private CartAdapter adapter = new CartAdapter();

    @Override
    public int getLayoutId() {
        return R.layout.activity_shopping_cart;
    }

    @Override
    public void initView() {
        // The caller's count is only a placeholder. initData overwrites the title with the real
        // size once the list arrives.
        topbar.setTitle("购物车(" + getIntent().getIntExtra("shopping_num", 0) + ")");
        // With no rows the list hides itself and shows tvEmpty, including before the first load
        // returns.
        lvCart.setEmptyView(tvEmpty);
        lvCart.setAdapter(adapter);
    }

    @Override
    public void initData() {
        mAPIService.getShopCarList().enqueue(new HttpCallback<BaseResponse<List<ChapterData.CourseBean>>>() {
            @Override
            public void onSuccess(Call<BaseResponse<List<ChapterData.CourseBean>>> call, BaseResponse<List<ChapterData.CourseBean>> response) {
                // Clearing first makes each load a full replacement, so a course removed on the
                // server also drops out here.
                courses.clear();
                if (response.getData() != null) {
                    courses.addAll(response.getData());
                }
                adapter.notifyDataSetChanged();
                // Prices arrive as strings and are parsed on every load; for example "19.9" and
                // "30" give 49.9, which shows as 49.90.
                double total = 0;
                for (ChapterData.CourseBean course : courses) {
                    total += Double.parseDouble(course.getPrice());
                }
                topbar.setTitle("购物车(" + courses.size() + ")");
                // Locale.US keeps a dot as the decimal separator whatever the device locale is.
                tvTotal.setText(String.format(Locale.US, "合计：¥%.2f", total));
                // The result is set on every successful load, so the caller receives the count
                // from the last refresh that succeeded. A failed load leaves the earlier result in
                // place.
                Intent intent = new Intent();
                intent.putExtra("shopCarNum", courses.size());
                setResult(1, intent);
            }

            @Override
            public void onError(int code, String msg) {
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void bindListener() {
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (courses.isEmpty()) {
                    Toast.makeText(mContext, "购物车还是空的", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Builds text such as "3,7,12". The separator is added only once the builder
                // already holds text, so there is no leading comma.
                StringBuilder ids = new StringBuilder();
                for (ChapterData.CourseBean course : courses) {
                    ids.append(ids.length() == 0 ? "" : ",").append(course.getId());
                }
                submitOrder(ids.toString());
            }
        });
    }

    private void submitOrder(String courseIds) {
        // The order covers exactly the ids joined in bindListener; the two empty strings fill the
        // call's other parameters.
        mAPIService.postSubmitOrder(courseIds, "", "").enqueue(new HttpCallback<BaseResponse<SubmitOrderBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<SubmitOrderBean>> call, BaseResponse<SubmitOrderBean> response) {
                // The ordered courses have left the cart.
                initData();
                // The new order's id goes to ConfirmOrderActivity as a string under "id", and the
                // cart screen stays beneath it.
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

    private void removeCourse(ChapterData.CourseBean course) {
        // Deletes by course id, with null as the second argument. On success the whole cart
        // reloads instead of the row being dropped locally, so the total, title and result match
        // the server.
        mAPIService.postDelShopCar(course.getId(), null).enqueue(new HttpCallback<BaseResponse<ShopCarDelData>>() {
            @Override
            public void onSuccess(Call<BaseResponse<ShopCarDelData>> call, BaseResponse<ShopCarDelData> response) {
                initData();
            }

            @Override
            public void onError(int code, String msg) {
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Adapter over the activity's courses list. The item id is just the row position.
     */
    private class CartAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return courses.size();
        }

        @Override
        public Object getItem(int position) {
            return courses.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Recycled rows are reused, and every call rebinds the image, title, price and delete
            // listener, so a recycled row never keeps the previous course.
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.item_shopping_cart, parent, false);
            }
            final ChapterData.CourseBean course = courses.get(position);
            ImageManager.getInstance().loadUrlImage(course.getPic_url(), (ImageView) view.findViewById(R.id.iv_pic));
            ((TextView) view.findViewById(R.id.tv_title)).setText(course.getTitle());
            ((TextView) view.findViewById(R.id.tv_price)).setText("¥" + course.getPrice());
            // A new listener on each bind captures this row's course. The final local variable is
            // what lets the anonymous class capture it.
            view.findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeCourse(course);
                }
            });
            return view;
        }
    }
}
