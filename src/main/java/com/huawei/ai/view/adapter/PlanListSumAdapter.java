package com.huawei.ai.view.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.ai.R;
import com.huawei.ai.model.bean.UserPlanInfo;
import com.huawei.ai.model.cloud.CloudDataManager;
import com.huawei.commoblib.util.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Skin-care plans suited to the report, one card each: name, description and whether the user
 * takes part. A plan the user takes part in can be left from its card; the plan is then deleted
 * on the skin cloud and the listener reloads the list.
 */
public class PlanListSumAdapter extends RecyclerView.Adapter<PlanListSumAdapter.PlanHolder> {
    private static final String TAG = "PlanListSumAdapter";

    private final List<UserPlanInfo> plans = new ArrayList<>();

    private final OnItemClickListener listener;

    private final Activity activity;

    /**
     * @param plans plans to show
     * @param listener told when the plans changed
     * @param from page the list is on (2: the skin report)
     * @param activity the screen
     */
    public PlanListSumAdapter(List<UserPlanInfo> plans, OnItemClickListener listener, int from, Activity activity) {
        this.plans.addAll(plans);
        this.listener = listener;
        this.activity = activity;
        LogUtil.i(TAG, "plans for page " + from + ": " + plans.size());
    }

    /**
     * Replaces the plans shown.
     *
     * @param newPlans plans to show
     */
    public void setNewData(List<UserPlanInfo> newPlans) {
        plans.clear();
        if (newPlans != null) {
            plans.addAll(newPlans);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public PlanHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_plan_sum, parent, false);
        return new PlanHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PlanHolder holder, int position) {
        UserPlanInfo plan = plans.get(position);
        holder.name.setText(plan.getName());
        holder.description.setText(plan.getDescription());
        if (plan.isJoined()) {
            holder.action.setVisibility(View.VISIBLE);
            holder.action.setText(R.string.plan_quit);
            holder.action.setOnClickListener(view -> leavePlan(plan));
            holder.state.setText(R.string.plan_joined);
        } else {
            holder.action.setVisibility(View.GONE);
            holder.action.setOnClickListener(null);
            holder.state.setText("");
        }
    }

    private void leavePlan(UserPlanInfo plan) {
        CloudDataManager.getInstance().deleteSkinCarePlan(Collections.singletonList(plan.getId()),
            (errCode, message) -> {
                LogUtil.i(TAG, "delete plan " + plan.getId() + ": " + errCode);
                if (errCode == 0 && listener != null && !activity.isDestroyed()) {
                    activity.runOnUiThread(listener::onDeletePlan);
                }
            });
    }

    @Override
    public int getItemCount() {
        return plans.size();
    }

    /**
     * Changes of the plans made from the cards.
     */
    public interface OnItemClickListener {
        /**
         * A plan was left.
         */
        void onDeletePlan();

        /**
         * A plan was joined.
         */
        void onJoinPlan();
    }

    static class PlanHolder extends RecyclerView.ViewHolder {
        final TextView name;

        final TextView description;

        final TextView state;

        final TextView action;

        PlanHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.plan_name);
            description = itemView.findViewById(R.id.plan_description);
            state = itemView.findViewById(R.id.plan_state);
            action = itemView.findViewById(R.id.plan_action);
        }
    }
}
