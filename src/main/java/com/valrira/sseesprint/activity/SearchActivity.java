/*
 * Sends the trimmed keyword to the course search and shows each result as its title and price.
 * Tapping a row opens VideoDetailActivity with that course's id as "cid". courses and the
 * adapter's rows are refilled together in the same order, so the row position indexes courses. An
 * empty keyword is stopped before any request is sent.
 */
package com.valrira.sseesprint.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.valrira.sseesprint.R;
import com.valrira.sseesprint.baseclass.BaseActivity;
import com.valrira.sseesprint.baseclass.BaseResponse;
import com.valrira.sseesprint.bean.ChapterData;
import com.valrira.sseesprint.callback.HttpCallback;
import com.valrira.sseesprint.view.TopBar;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * Finds courses by a word of their title; a found course opens VideoDetailActivity.
 */
public class SearchActivity extends BaseActivity {

    @BindView(R.id.topbar)
    public TopBar topbar;
    @BindView(R.id.et_search)
    public EditText etSearch;
    @BindView(R.id.tv_search)
    public TextView tvSearch;
    @BindView(R.id.lv_result)
    public ListView lvResult;
    @BindView(R.id.tv_empty)
    public TextView tvEmpty;

    /**
     * Parallel to adapter: row i shows courses[i].
     */
    private List<ChapterData.CourseBean> courses = new ArrayList<ChapterData.CourseBean>();
    private ArrayAdapter<String> adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void initView() {
        topbar.setTitle("搜索课程");
        adapter = new ArrayAdapter<String>(mContext, R.layout.item_lv_text);
        lvResult.setAdapter(adapter);
    }

    /**
     * Nothing loads until the user searches.
     */
    @Override
    public void initData() {

    }

    @Override
    public void bindListener() {
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String keyword = etSearch.getText().toString().trim();
                // Input made only of spaces also counts as empty, since the text was trimmed.
                if (keyword.length() == 0) {
                    Toast.makeText(mContext, "请输入要搜索的课程", Toast.LENGTH_SHORT).show();
                    return;
                }
                search(keyword);
            }
        });
        lvResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, VideoDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("cid", courses.get(position).getId());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    private void search(String keyword) {
        mAPIService.searchCourse(keyword).enqueue(new HttpCallback<BaseResponse<List<ChapterData.CourseBean>>>() {
            @Override
            public void onSuccess(Call<BaseResponse<List<ChapterData.CourseBean>>> call, BaseResponse<List<ChapterData.CourseBean>> response) {
                // Results replace the previous ones. A null data list counts as no results.
                courses.clear();
                if (response.getData() != null) {
                    courses.addAll(response.getData());
                }
                adapter.clear();
                for (ChapterData.CourseBean course : courses) {
                    // For example, a course titled "A" priced 10 becomes "A  ¥10", with two spaces
                    // before the sign.
                    adapter.add(course.getTitle() + "  ¥" + course.getPrice());
                }
                // The empty notice shows only after a search with no results. A failed request
                // leaves the old list and notice as they were.
                tvEmpty.setVisibility(courses.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(int code, String msg) {
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
