/*
 * Renders a two-level report as one flat list of TreeItem<ReportListData> in mList: subject header
 * rows of type SUBJECT_FLAG and module rows of type MODULE_FLAG. getItemViewType reads the type
 * stored in each item, onCreateViewHolder picks the matching layout and holder, and
 * onBindViewHolder routes to bindParentHolder or bindChildHolder. A header's expand/collapse row
 * edits mList in place and flips the item's expand flag, inserting or removing that subject's
 * children after its first child. It uses getCurrentPosition to find the header's current index by
 * uuid, because indices shift as other subjects expand or collapse.
 */
package com.valrira.sseesprint.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.sseesprint.R;
import com.valrira.sseesprint.bean.ReportListData;
import com.valrira.sseesprint.bean.TreeItem;
import com.valrira.sseesprint.utils.DensityUtil;
import com.valrira.sseesprint.utils.StringUtils;
import com.valrira.sseesprint.view.IconTextView;

import java.util.List;

public class RvAIReportAdapter extends BaseRvAdapter<TreeItem<ReportListData>, RecyclerView.ViewHolder> {
    public static final int SUBJECT_FLAG = 1;//一级科目标识
    public static final int MODULE_FLAG = 2;//二级模块标识

    public RvAIReportAdapter(Context context, List<TreeItem<ReportListData>> list) {
        super(context, list);
    }

    @Override
    public int getItemViewType(int position) {
        // Each item's own view type decides its row kind, and both onCreateViewHolder and
        // onBindViewHolder branch on this value.
        return mList.get(position).getViewType();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == SUBJECT_FLAG) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_ai_practice_subject_report, parent, false);
            return new ParentViewHolder(view);
        } else if (viewType == MODULE_FLAG) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_ai_practice_module_report, parent, false);
            return new ChildViewHolder(view);

        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_ai_practice_subject_report, parent, false);
        return new ParentViewHolder(view);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only SUBJECT_FLAG goes to the header binder. Every other type is cast to
        // ChildViewHolder.
        int viewType = getItemViewType(position);
        if (viewType == SUBJECT_FLAG) {
            bindParentHolder(position, (ParentViewHolder) holder);
        } else {
            bindChildHolder(position, (ChildViewHolder) holder);
        }
    }

    /**
     * 绑定二级列表数据
     */
    private void bindChildHolder(int position, ChildViewHolder holder) {
        TreeItem<ReportListData> item = mList.get(position);
        ReportListData data = item.getData();
        if (data == null) {
            return;
        }
        //科目模块名称
        String name = data.getName();
        TreeItem<ReportListData> subjectTreeItem = item.getParentBean();
        // The plain module name is set first. It is replaced with the subject name, a space and
        // the module name when the parent item and its data exist, so a parent named A and a
        // module named B show "A B".
        holder.tvSubjectModule.setText(name);
        if (subjectTreeItem != null && subjectTreeItem.getData() != null) {
            ReportListData subjectData = subjectTreeItem.getData();
            holder.tvSubjectModule.setText(subjectData.getName() + " " + name);//上级科目 + 科目名称
        }
        //已练习题目数量
        holder.tvPracticedNum.setText(data.getNumber() + "");
        //正确率
        holder.tvPracticedRate.setText(data.getRate());
    }

    /**
     * 绑定父节点数据
     */
    private void bindParentHolder(int position, ParentViewHolder holder) {
        // Every header except the first gets a 16 dp top margin to separate subjects, and the
        // first gets 0 so the list starts flush. Both branches write the value because holders are
        // reused.
        if (position == 0) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
            params.topMargin = DensityUtil.dip2px(mContext, 0);
        } else {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
            params.topMargin = DensityUtil.dip2px(mContext, 16);
        }
        TreeItem<ReportListData> item = mList.get(position);
        StringUtils.setLetterSpace(holder.tvSubject, 0.3f);
        // The name must be non-null here, because it is read through getData() and then switched
        // on, and a switch on a null String throws.
        String name = item.getData().getName();
        holder.tvSubject.setText(name);
        //按科目设置背景
        switch (name) {
            case "语文":
                holder.itemView.setBackgroundResource(R.drawable.shape_ai_report_chinese_bg);
                break;
            case "英语":
                holder.itemView.setBackgroundResource(R.drawable.shape_ai_report_english_bg);
                break;
            case "高中数学":
                holder.itemView.setBackgroundResource(R.drawable.shape_ai_report_hm_bg);
                break;
            case "初中数学":
                holder.itemView.setBackgroundResource(R.drawable.shape_ai_report_mm_bg);
                break;
            case "小学数学":
                holder.itemView.setBackgroundResource(R.drawable.shape_ai_report_pm_bg);
                break;
            case "物理":
                holder.itemView.setBackgroundResource(R.drawable.shape_ai_report_physics_bg);
                break;
            case "化学":
                holder.itemView.setBackgroundResource(R.drawable.shape_ai_report_chemistry_bg);
                break;
            // Names not listed fall back to the same background as 小学数学.
            default:
                holder.itemView.setBackgroundResource(R.drawable.shape_ai_report_pm_bg);
                break;
        }
        //科目展开状态
        if (item.isExpand()) {
            holder.tvExpandCollapse.setText("收起全部");
            holder.itvExpandCollapse.setText(R.string.up_triangle);
        } else {
            holder.tvExpandCollapse.setText("展开全部");
            holder.itvExpandCollapse.setText(R.string.down_triangle);
        }
        //只有一个子条目，收起/展开按钮必须隐藏，不可点击
        // A null or empty child list has nothing to expand either.
        if (item.getChildrenList() == null || item.getChildrenList().size() <= 1) {
            holder.llExpandCollapse.setVisibility(View.GONE);
        } else {
            holder.llExpandCollapse.setVisibility(View.VISIBLE);
        }
        // A new listener is set on every bind and closes over this item and holder, so it acts on
        // the subject currently bound.
        holder.llExpandCollapse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header's index is looked up by uuid at click time because expanding or
                // collapsing earlier subjects moves it. The code treats the first child as sitting
                // right after the header, at startPosition + 1, and leaves that child in place in
                // both states.
                int startPosition = getCurrentPosition(item.getUuid());
                if (item.isExpand()) {//true,则需要收起
                    item.setExpand(false);
                    holder.tvExpandCollapse.setText("展开全部");
                    holder.itvExpandCollapse.setText(R.string.down_triangle);
                    // Collapse clears a subList view of mList, which removes those entries from
                    // mList itself. For example, a header at index 3 with 4 children occupies rows
                    // 3 to 7 with its children at rows 4 to 7; subList(5, 8) drops rows 5, 6 and
                    // 7, leaving only row 4.
                    List<TreeItem<ReportListData>> list = mList.subList((startPosition + 1 + 1), (startPosition + 1 + 1 + item.getChildrenList().size() - 1));
                    list.clear();
                    // The removed count, which is the number of children minus 1, must match what
                    // was cleared so RecyclerView's positions stay in step with mList.
                    notifyItemRangeRemoved(startPosition + 1 + 1, item.getChildrenList().size() - 1);
                } else {//false,则需要展开
                    item.setExpand(true);
                    holder.tvExpandCollapse.setText("收起全部");
                    holder.itvExpandCollapse.setText(R.string.up_triangle);
                    // Expand copies children from index 1 to the end back in after the first
                    // child. With the same example, three items go in at index 5, giving rows 5 to
                    // 7 again.
                    List<TreeItem<ReportListData>> list = item.getChildrenList().subList(1, item.getChildrenList().size());
                    mList.addAll((startPosition + 1 + 1), list);
                    notifyItemRangeInserted(startPosition + 1 + 1, list.size());
                }
            }
        });
    }

    /**
     * childviewholder
     */
    public static class ChildViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_subject_module)
        public TextView tvSubjectModule;
        @BindView(R.id.tv_practiced_num)
        public TextView tvPracticedNum;
        @BindView(R.id.tv_practiced_rate)
        public TextView tvPracticedRate;

        public ChildViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * parentviewholder
     */
    public static class ParentViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_subject)
        public TextView tvSubject;
        @BindView(R.id.tv_expand_collapse)
        public TextView tvExpandCollapse;
        @BindView(R.id.itv_expand_collapse)
        public IconTextView itvExpandCollapse;
        @BindView(R.id.ll_expand_collapse)
        public LinearLayout llExpandCollapse;

        public ParentViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Returns the first row whose uuid equals the given one, ignoring case, or -1 when none does.
     * uuid must not be null.
     */
    public int getCurrentPosition(String uuid) {
        for (int i = 0; i < mList.size(); i++) {
            // Because equalsIgnoreCase is called on the argument, a list item with a null uuid is
            // simply a non-match.
            if (uuid.equalsIgnoreCase(mList.get(i).getUuid())) {
                return i;
            }
        }
        return -1;
    }

}
