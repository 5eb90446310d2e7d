/*
 * Shows the subjects as text items with one position selected. onBindViewHolder sets each row's
 * selected state by comparing its position with selectPos. setSelectPos just stores the value,
 * while setSelectPosAndUpdata stores it and calls notifyDataSetChanged.
 */
package com.valrira.sseesprint.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrira.sseesprint.R;
import com.valrira.sseesprint.bean.SubjectAndModuleBean;

import java.util.ArrayList;

/**
 * Grid of the subjects of the AI practice choice. The item at the select position (the first at start)
 * is drawn selected. Clicks are handled by AISubjectChooseActivity.
 */
public class RvSubjectChooseAdapter extends BaseRvAdapter<SubjectAndModuleBean.SubjectsBean, RvSubjectChooseAdapter.ViewHolder> {
    private int selectPos = 0;

    public RvSubjectChooseAdapter(Context context, ArrayList<SubjectAndModuleBean.SubjectsBean> list) {
        super(context, list);
    }

    public int getSelectPos() {
        return selectPos;
    }

    /**
     * No redraw happens here, so visible rows update only when next bound; a caller that needs the
     * change shown at once uses setSelectPosAndUpdata.
     */
    public void setSelectPos(int selectPos) {
        this.selectPos = selectPos;
    }

    public void setSelectPosAndUpdata(int selectPos) {
        this.selectPos = selectPos;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.item_rv_choose_text, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tvName.setText(mList.get(position).getName());
        // Setting false on every other row clears any mark a recycled view still carries.
        holder.tvName.setSelected(position == selectPos);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName;

        public ViewHolder(View itemView) {
            super(itemView);
            // The inflated item is a bare TextView, which is used whole as the name view.
            tvName = (TextView) itemView;
        }
    }
}
