package com.huawei.ai.view.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.huawei.ai.R;
import com.huawei.ai.model.bean.RecommendArticleBean;

import java.util.List;

/**
 * Articles recommended for the report's scores, one card each: banner picture and title.
 */
public class RecommendArticleListAdapter extends RecyclerView.Adapter<RecommendArticleListAdapter.ArticleHolder> {
    private final List<RecommendArticleBean> articles;

    /**
     * @param articles the list the report fills; the adapter shows it as it is
     */
    public RecommendArticleListAdapter(List<RecommendArticleBean> articles) {
        this.articles = articles;
    }

    @NonNull
    @Override
    public ArticleHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend_article, parent, false);
        return new ArticleHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ArticleHolder holder, int position) {
        RecommendArticleBean article = articles.get(position);
        holder.title.setText(article.getTitle());
        // The report replaces the banner id with its download address once the cloud gave it.
        String banner = article.getBannerImgId();
        if (!TextUtils.isEmpty(banner) && banner.contains("://")) {
            Glide.with(holder.banner).load(banner).into(holder.banner);
        } else {
            holder.banner.setImageResource(R.drawable.ai8_card_bg);
        }
    }

    @Override
    public int getItemCount() {
        return articles.size();
    }

    static class ArticleHolder extends RecyclerView.ViewHolder {
        final ImageView banner;

        final TextView title;

        ArticleHolder(View itemView) {
            super(itemView);
            banner = itemView.findViewById(R.id.article_banner);
            title = itemView.findViewById(R.id.article_title);
        }
    }
}
