/*
 * Merges two DBManager queries into one list each time the screen resumes: rows still downloading
 * come first, finished rows after, and downloadingCount marks the boundary. Both the row text and
 * the click handler test position against that boundary, so a running download shows its percent
 * and only gives a toast when tapped.
 */
package com.valrira.sseesprint.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.valrira.sseesprint.R;
import com.valrira.sseesprint.baseclass.BaseActivity;
import com.valrira.sseesprint.bean.VideoDownloadInfo;
import com.valrira.sseesprint.sqlite.DBManager;
import com.valrira.sseesprint.view.TopBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载列表: downloads in progress with their percent, then finished ones. A finished video plays
 * full screen; refreshed each time the screen is shown.
 */
public class DownloadListActivity extends BaseActivity {

    @BindView(R.id.topbar_download)
    public TopBar topBar;
    @BindView(R.id.lv_download)
    public ListView lvDownload;
    @BindView(R.id.tv_empty)
    public TextView tvEmpty;

    private final List<VideoDownloadInfo> downloads = new ArrayList<>();
    /**
     * Number of leading entries in downloads that are still in progress; with a count of 2,
     * position 2 is the first finished row.
     */
    private int downloadingCount;
    private DBManager dbManager;
    private ArrayAdapter<VideoDownloadInfo> adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_download_list;
    }

    @Override
    public void initView() {
        topBar.setTitle("我的下载");
        adapter = new ArrayAdapter<VideoDownloadInfo>(mContext, android.R.layout.simple_list_item_2, android.R.id.text1, downloads) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The parent fills text1 with the item's toString; both lines are then overwritten
                // with the title and the state.
                View view = super.getView(position, convertView, parent);
                VideoDownloadInfo info = getItem(position);
                ((TextView) view.findViewById(android.R.id.text1)).setText(info.getTitle());
                ((TextView) view.findViewById(android.R.id.text2)).setText(
                        position < downloadingCount ? "正在下载 " + info.getPercent() + "%" : "已下载");
                return view;
            }
        };
        lvDownload.setAdapter(adapter);
        lvDownload.setEmptyView(tvEmpty);
    }

    @Override
    public void initData() {
        // Created here because onResume reads from it on every return to the screen.
        dbManager = new DBManager(mContext);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every resume so downloads that progressed or finished meanwhile show their
        // new state; the list is cleared first so rows never double.
        List<VideoDownloadInfo> downloading = dbManager.getDownloadingFiles();
        downloadingCount = downloading.size();
        downloads.clear();
        downloads.addAll(downloading);
        downloads.addAll(dbManager.getDownloadFinishFiles());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void bindListener() {
        lvDownload.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VideoDownloadInfo info = downloads.get(position);
                if (position < downloadingCount) {
                    Toast.makeText(mContext, "视频正在下载中", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(mContext, VideoFullActivity.class);
                Bundle bundle = new Bundle();
                // The video id goes as "pl_id", and canShare is passed as false for downloaded
                // videos.
                bundle.putString("pl_id", info.getVid());
                bundle.putString("title", info.getTitle());
                bundle.putBoolean("canShare", false);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }
}
