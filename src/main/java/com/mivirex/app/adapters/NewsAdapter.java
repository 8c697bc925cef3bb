/*
 * Shows news articles as list rows with the date, the headline and a plain-text preview of the
 * body. Each row's click sends its adapter position to an optional RecyclerViewItemClicked
 * listener, so the caller looks the article up in its own copy of the list.
 */
package com.mivirex.app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivirex.app.R;
import com.mivirex.app.api.models.NewsArticle;
import com.mivirex.app.interfaces.RecyclerViewItemClicked;

import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * The list is kept as given and read again on every bind and count, so it must not be null.
	 */
	private List<NewsArticle> newsArticleList;
	private RecyclerViewItemClicked mRecyclerViewItemClicked;


	private class ViewHolder extends RecyclerView.ViewHolder {

		LinearLayout newsArticleLayout;

		TextView date;

		TextView header;

		TextView body;

		ViewHolder( View itemView ) {
			super( itemView );

			newsArticleLayout = itemView.findViewById( R.id.fragment_news_article_layout );
			date = itemView.findViewById( R.id.fragment_news_article_date );
			header = itemView.findViewById( R.id.fragment_news_article_header );
			body = itemView.findViewById( R.id.fragment_news_article_body );

			// Handle item click and set the selection
			newsArticleLayout.setOnClickListener( new View.OnClickListener() {
				@Override
				public void onClick( View v ) {
					// A click listener is optional, so taps before setRecyclerViewItemClicked is
					// called, or after it is set to null, do nothing.
					if (mRecyclerViewItemClicked != null) {
						// The position is read at click time, not at bind time, so it matches the
						// row's current place in the adapter.
						mRecyclerViewItemClicked.itemClicked(getAdapterPosition());
					}
				}
			} );
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		// Create a new view;
		View news_view_item = LayoutInflater.from( parent.getContext() ).inflate( R.layout.news_article_item, parent, false );
		return new ViewHolder( news_view_item );
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		ViewHolder vh = (ViewHolder) holder;
		vh.date.setText( newsArticleList.get( position ).getPostDate() );
		vh.header.setText( newsArticleList.get( position ).getHeadline() );
		String bodyContent = newsArticleList.get( position ).getBody();

		if(bodyContent != null){
			// The non-greedy pattern removes each HTML tag on its own, so "<p>Hi <b>there</b></p>"
			// becomes "Hi there" and not an empty string.
			bodyContent = bodyContent.replaceAll("\\<.*?\\>", "");
			// The cut happens after the tags are stripped, so the limit counts only visible text:
			// 200 visible characters become the first 150 plus "...", which is 153 in all.
			if (bodyContent.length() > 150){
				vh.body.setText( bodyContent.substring( 0, 150 ) + "..." );
			} else {
				vh.body.setText( bodyContent );
			}
		} else {
			// A null body still needs an explicit empty text, or a recycled row would keep the
			// previous article's preview.
			vh.body.setText( "" );
		}
	}

	@Override
	public int getItemCount() {
		return newsArticleList.size();
	}

	public NewsAdapter(List<NewsArticle> newsArticleList) {
		this.newsArticleList = newsArticleList;
	}

	public void setRecyclerViewItemClicked(RecyclerViewItemClicked recyclerViewItemClicked) {
		mRecyclerViewItemClicked = recyclerViewItemClicked;
	}

}
