/*
 * Checks three building blocks under Robolectric with no server involved. It covers how
 * HttpCallback sends a server answer or a transport failure to onSuccess or onError, how
 * BaseRvAdapter keeps its rows and counts a header, and how CacheUtils returns defaults and stores
 * objects. Each test builds its subject directly and asserts on its visible results.
 */
package com.valrira.sseesprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.valrira.sseesprint.adapter.BaseRvAdapter;
import com.valrira.sseesprint.baseclass.BaseResponse;
import com.valrira.sseesprint.callback.HttpCallback;
import com.valrira.sseesprint.utils.cache.CacheUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/** Rules that every screen rests on: the callback's code mapping, the adapters' rows, the cache. */
@RunWith(RobolectricTestRunner.class)
public class FoundationTest {

    /**
     * Only the latest outcome is kept in result, so each assertion reads the call made just before
     * it.
     */
    private static class Recorder extends HttpCallback<BaseResponse> {
        String result;

        @Override
        public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
            result = "success";
        }

        @Override
        public void onError(int code, String msg) {
            // Code and message are joined with a colon, so code 3 with its message becomes "3:"
            // followed by that message.
            result = code + ":" + msg;
        }
    }

    private static BaseResponse response(int code, String msg) {
        BaseResponse body = new BaseResponse();
        body.setCode(code);
        body.setMsg(msg);
        return body;
    }

    @Test
    public void httpCallbackSplitsSuccessServerErrorAndNetworkFailure() {
        Recorder recorder = new Recorder();
        // A null Call is passed, so the outcome depends on the body's code alone: 0 reaches
        // onSuccess and 3 reaches onError(3, msg).
        recorder.onResponse(null, Response.success(response(0, "ok")));
        assertEquals("success", recorder.result);
        recorder.onResponse(null, Response.success(response(3, "验证码错误")));
        assertEquals("3:验证码错误", recorder.result);
        // The exception's own text "refused" is dropped; any failure reports NETWORK_ERROR with a
        // fixed network message.
        recorder.onFailure(null, new IOException("refused"));
        assertEquals(HttpCallback.NETWORK_ERROR + ":网络连接失败，请检查网络", recorder.result);
    }

    private static class TextAdapter extends BaseRvAdapter<String, RecyclerView.ViewHolder> {
        TextAdapter(Context context, List<String> list) {
            super(context, list);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // No row is ever created, because the test checks only the counts and view types.
            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        }
    }

    @Test
    public void adapterKeepsRowsWhenGivenItsOwnListAndCountsTheHeader() {
        Context context = RuntimeEnvironment.getApplication();
        TextAdapter adapter = new TextAdapter(context, new ArrayList<>(Arrays.asList("a", "b")));
        // The adapter's own list is handed back to upData, and the rows must survive that call.
        adapter.upData(adapter.getData());
        assertEquals(Arrays.asList("a", "b"), adapter.getData());
        adapter.setHeaderView(new android.view.View(context));
        // With a header set, the count is rows plus one (2 + 1 = 3). Position 0 reports type 0 and
        // the first data row, at position 1, reports type 1.
        assertEquals(3, adapter.getItemCount());
        assertEquals(0, adapter.getItemViewType(0));
        assertEquals(1, adapter.getItemViewType(1));
    }

    @Test
    public void cacheDefaultsAndStoresObjects() {
        Context context = RuntimeEnvironment.getApplication();
        // An unset "wx_id" reads as "0", which is the default the home tests wait to see change.
        assertEquals("0", CacheUtils.getString(context, "wx_id"));
        CacheUtils.putObject(context, "contact", new ArrayList<>(Arrays.asList("service-01")));
        assertEquals(Arrays.asList("service-01"), CacheUtils.getObject(context, "contact"));
        // Storing null under a key makes the next read of that key return null.
        CacheUtils.putObject(context, "contact", null);
        assertNull(CacheUtils.getObject(context, "contact"));
    }
}
