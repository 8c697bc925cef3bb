/*
 * Shows weekly tip sheets as rows with the issue number, game dates and title, on backgrounds that
 * alternate between two colors. Tapping a row passes that sheet's asset URL to the
 * PointSpreadDownloadClick handler; the row is not handed to the caller, only the URL.
 */
package com.mivirex.app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.mivirex.app.App;
import com.mivirex.app.R;
import com.mivirex.app.api.models.TipSheet;
import com.mivirex.app.controls.TextViewEx;
import com.mivirex.app.interfaces.PointSpreadDownloadClick;

import java.util.List;

public class TipSheetAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private List<TipSheet> tipSheets;

	private PointSpreadDownloadClick mPointSpreadDownloadClick;

	private class ViewHolder extends RecyclerView.ViewHolder {

		TextViewEx issue;

		TextViewEx dates;

		TextViewEx title;

		LinearLayout background;

		ViewHolder( View itemView ) {
			super( itemView );
			issue = itemView.findViewById( R.id.weekly_tip_sheet_issue );
			dates = itemView.findViewById( R.id.weekly_tip_sheet_dates );
			title = itemView.findViewById( R.id.weekly_tip_sheet_title );
			background = itemView.findViewById( R.id.weekly_tip_sheet_layout );

			background.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The sheet is looked up by its position at tap time. The handler is called
					// with no null check, so setPointSpreadDownloadClick must be called before any
					// row can be tapped.
					mPointSpreadDownloadClick.downloadClicked( tipSheets.get( getAdapterPosition()).getAssetUrl());
				}
			});
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		// Create a new view;
		View itemView = LayoutInflater.from( parent.getContext() ).inflate( R.layout.weekly_tip_sheet_item, parent, false );
		return new ViewHolder( itemView );
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		ViewHolder vh = (ViewHolder) holder;
		// The issue number is put after a fixed prefix, so issue 12 shows as "Issue #12".
		String issue = "Issue #" + tipSheets.get(position).getIssueNumber();
		vh.issue.setText(issue);
		vh.dates.setText(tipSheets.get( position).getGameDates());

		vh.title.setText( tipSheets.get(position).getTitle() );

		// Both branches set the background, so a recycled row always gets the right color:
		// position 0 is white, 1 off-white, 2 white again.
		if(position % 2 == 0) {
			vh.background.setBackground( ContextCompat.getDrawable(App.getContext(), R.color.colorWhite));
		} else{
			vh.background.setBackground( ContextCompat.getDrawable(App.getContext(), R.color.colorOffWhite));
		}
	}

	@Override
	public int getItemCount() {
		return tipSheets.size();
	}

	public TipSheetAdapter(List<TipSheet> tipSheets) {
		this.tipSheets = tipSheets;
	}

	/**
	 * The handler is stored and read on each tap.
	 */
	public void setPointSpreadDownloadClick(PointSpreadDownloadClick pointSpreadDownloadClick) {
		mPointSpreadDownloadClick = pointSpreadDownloadClick;
	}

}
