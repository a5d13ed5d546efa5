/*
 * Shows MyToneArchiveBean entries as rows with a title, a date and a row number, and keeps one row
 * highlighted through positionSelected. onBindViewHolder fills each reused MyToneListViewHolder
 * and sets its highlight from positionSelected. A tap or long press moves positionSelected,
 * reports the row to the OnItemClickListener and redraws the whole list. The data methods edit or
 * replace mtArchiveList and then call notifyDataSetChanged themselves. Click handlers are attached
 * only while binding and only when a listener exists, so the listener must be set before rows are
 * bound.
 */
package com.welvirix.gapa.ui.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvirix.gapa.GapaApplication;
import com.welvirix.gapa.R;
import com.welvirix.gapa.bean.MyToneArchiveBean;

import java.util.LinkedList;

public class MyToneListAdapter extends RecyclerView.Adapter<MyToneListAdapter.MyToneListViewHolder>{

    /**
     * Backing list for the rows, where the list index equals the adapter position; LinkedList
     * gives addDataFirst a cheap addFirst.
     */
    private LinkedList<MyToneArchiveBean> mtArchiveList = new LinkedList<MyToneArchiveBean>();
    private Context context;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Adapter position of the highlighted row, or -1 when no row is highlighted; clearData and
     * setDataList leave it unchanged.
     */
    private int positionSelected = -1;

    private Context getContext() {
        return context;
    }

    public MyToneListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public MyToneListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the row's layout params apply without adding
        // the view to the RecyclerView here.
        return new MyToneListViewHolder(LayoutInflater.from(getContext())
                .inflate(R.layout.item_setting_mt_list, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyToneListViewHolder holder, final int position) {

        holder.tvTitle.setText(mtArchiveList.get(position).getTitle());
        holder.tvDate.setText(mtArchiveList.get(position).getDate());
        // The number shown is the zero-based adapter position, so the first row reads 0.
        holder.tvNum.setText(String.valueOf(position));

        // Holders are reused, so both branches are needed: a holder that last showed the
        // highlighted row must be reset to the plain look.
        if(position != positionSelected){
            holder.setSelected(false);
        }
        else{
            holder.setSelected(true);
        }

        // With no listener set, newly bound rows get no handlers, and holders bound earlier keep
        // the handlers they already had.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the row that is already highlighted does nothing; getLayoutPosition
                    // is read at click time because the bound position can be stale after inserts.
                    if(!holder.isSelected) {
                        positionSelected = holder.getLayoutPosition();
                        mOnItemClickListener.onItemClick(holder.itemView, positionSelected);

                        notifyDataSetChanged();
                    }
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // A long press always moves the highlight, even onto the row that is already
                    // selected.
                    positionSelected = holder.getLayoutPosition();

                    mOnItemClickListener.onItemLongClick(holder.itemView, holder.getLayoutPosition());

                    notifyDataSetChanged();
                    // Returning false leaves the long press unconsumed, so Android may also
                    // deliver a normal click when the touch ends.
                    return false;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mtArchiveList.size();
    }

    public class MyToneListViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvDate;
        TextView tvNum;
        RelativeLayout tvBack;

        private boolean isSelected = false;

        public MyToneListViewHolder(View itemView) {
            super(itemView);

            tvTitle = itemView.findViewById(R.id.tv_item_setting_title);
            tvDate = itemView.findViewById(R.id.tv_item_setting_date);
            tvNum = itemView.findViewById(R.id.tv_item_setting_num);
            tvBack = itemView.findViewById(R.id.tv_item_back);

            setScreenRatio();
            setTypeFace();
        }

        private void setTypeFace() {
            Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/KlavikaRegular.otf");
            tvTitle.setTypeface(typeface);
            tvDate.setTypeface(typeface);
            tvNum.setTypeface(typeface);
        }

        private void setScreenRatio() {
            // Each size is a base pixel value scaled by GapaApplication.heightRate or widthRate
            // and truncated to int, e.g. a heightRate of 1.5 gives 54 * 1.5 = 81 px text.
            tvNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (GapaApplication.heightRate * 54.0));
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (GapaApplication.heightRate * 54.0));
            tvDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (GapaApplication.heightRate * 54.0));

            // These casts assume the three TextViews sit directly in a RelativeLayout; any other
            // parent type throws ClassCastException.
            RelativeLayout.LayoutParams tvNumLP = (RelativeLayout.LayoutParams) tvNum.getLayoutParams();
            RelativeLayout.LayoutParams tvTitleLP = (RelativeLayout.LayoutParams) tvTitle.getLayoutParams();
            RelativeLayout.LayoutParams tvDateLP = (RelativeLayout.LayoutParams) tvDate.getLayoutParams();
            ViewGroup.LayoutParams tvBackLP = tvBack.getLayoutParams();
            int numL = (int) (GapaApplication.widthRate * 45.0);
            int titleL = (int) (GapaApplication.widthRate * 180.0);
            int dateR = (int) (GapaApplication.widthRate * 59.0);
            int dateW = (int) (GapaApplication.widthRate * 461.0);
            int backH = (int) (GapaApplication.heightRate * 86.0);

            tvNumLP.leftMargin = numL;
            tvTitleLP.leftMargin = titleL;
            tvDateLP.rightMargin = dateR;
            tvDateLP.width = dateW;

            tvBackLP.height = backH;

            tvNum.setLayoutParams(tvNumLP);
            tvTitle.setLayoutParams(tvTitleLP);
            tvDate.setLayoutParams(tvDateLP);

            tvBack.setLayoutParams(tvBackLP);
        }


        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            // Selected rows get the selected drawable and black text, others a transparent
            // background and white text; isSelected records the state that the tap handler checks.
            if (selected) {
                itemView.setBackground(getContext().getResources().getDrawable(R.drawable.dialog_list_item_selected));

                tvTitle.setTextColor(getContext().getResources().getColor(R.color.Black));
                tvDate.setTextColor(getContext().getResources().getColor(R.color.Black));
                tvNum.setTextColor(getContext().getResources().getColor(R.color.Black));
            }
            else {
                itemView.setBackgroundColor(getContext().getResources().getColor(R.color.Transparency));

                tvTitle.setTextColor(getContext().getResources().getColor(R.color.White));
                tvDate.setTextColor(getContext().getResources().getColor(R.color.White));
                tvNum.setTextColor(getContext().getResources().getColor(R.color.White));
            }
            isSelected = selected;
        }
    }

    public void setDataList(LinkedList mtAList) {
        // Stores the caller's list itself rather than a copy, so later changes the caller makes to
        // mtAList show up here.
        mtArchiveList = mtAList;
        notifyDataSetChanged();
    }

    public void addDataFirst(MyToneArchiveBean data) {
        mtArchiveList.addFirst(data);
        // Keeps the highlight on the same item: if row 2 was selected, inserting at the front
        // moves that item to 3, so positionSelected becomes 3.
        if (positionSelected != -1) {
            positionSelected++;
        }
        notifyDataSetChanged();
    }

    public void addDataLast(MyToneArchiveBean data) {
        mtArchiveList.addLast(data);
        notifyDataSetChanged();
    }

    public void replace(int position, MyToneArchiveBean data) {
        // LinkedList.set throws IndexOutOfBoundsException when position is outside 0 to size - 1.
        mtArchiveList.set(position, data);
        notifyDataSetChanged();
    }

    public void clearData() {
        mtArchiveList.clear();
        notifyDataSetChanged();
    }


    public int getPositionSelected() {
        return positionSelected;
    }

    public void setPositionSelected(int positionSelected) {
        // Does not call notifyDataSetChanged, so visible rows keep their old highlight until they
        // are bound again.
        this.positionSelected = positionSelected;
    }

    public MyToneArchiveBean getDataByPosition(int position) {
        return mtArchiveList.get(position);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
        void onItemLongClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        mOnItemClickListener = onItemClickListener;
    }
}
