/*
 * Binds game scores to tile rows: status badge, date or clock, team names, scores, total, spread
 * and money lines. onBindViewHolder works out each field from the Score's fields and resets every
 * view it may have changed before, so recycled rows show nothing from an earlier game. The game
 * status, lowercased, first picks the badge, the time text and the winner's bold font. It then
 * decides whether scores appear, and a last check can replace the badge for postponed, delayed or
 * suspended games. Taps pass the adapter position to an optional listener.
 */
package com.mivirex.app.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.mivirex.app.App;
import com.mivirex.app.R;
import com.mivirex.app.api.models.Score;
import com.mivirex.app.controls.TextViewEx;
import com.mivirex.app.interfaces.RecyclerViewItemClicked;
import com.mivirex.app.util.Utils;

import java.util.List;

public class ScoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private List<Score> scoreList;

	/**
	 * Stays null until setRecyclerViewItemClicked is called; the row's onClick checks for null
	 * first.
	 */
	private RecyclerViewItemClicked mRecyclerViewItemClicked;

	private class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		LinearLayout scoreLayout;
		TextViewEx matchTime;
		TextViewEx matchDate;
		TextViewEx matchStatus;
		TextViewEx awayTeam;
		TextViewEx awayTeamScore;
		TextViewEx homeTeam;
		TextViewEx homeTeamScore;
		TextViewEx spread;
		TextViewEx totalPoints;
		TextViewEx awayTeamML;
		TextViewEx homeTeamML;

		ViewHolder( View itemView ) {
			super( itemView );
			scoreLayout = itemView.findViewById( R.id.fragment_home_score_item_layout );
			matchTime = itemView.findViewById( R.id.fragment_home_match_time );
			matchDate = itemView.findViewById( R.id.fragment_home_match_date );
			matchStatus = itemView.findViewById( R.id.fragment_home_match_status );
			awayTeam = itemView.findViewById( R.id.fragment_home_away_team );
			awayTeamScore = itemView.findViewById( R.id.fragment_home_away_score );
			homeTeam = itemView.findViewById( R.id.fragment_home_home_team );
			homeTeamScore = itemView.findViewById( R.id.fragment_home_home_score );
			totalPoints = itemView.findViewById(R.id.fragment_home_total_points);
			awayTeamML = itemView.findViewById(R.id.fragment_home_money_line_away_team);
			homeTeamML = itemView.findViewById(R.id.fragment_home_money_line_home_team);
			spread = itemView.findViewById(R.id.fragment_home_spread);
			itemView.setOnClickListener(this);
		}

		@Override
		public void onClick(View view) {
			if (mRecyclerViewItemClicked != null) {
				mRecyclerViewItemClicked.itemClicked(getAdapterPosition());
			}
		}
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

		// Create a new view;
		View score_view_item = LayoutInflater.from( parent.getContext() ).inflate( R.layout.scores_item, parent, false );
		return new ViewHolder( score_view_item );
	}

	public void setRecyclerViewItemClicked(RecyclerViewItemClicked recyclerViewItemClicked) {
		mRecyclerViewItemClicked = recyclerViewItemClicked;
	}

	/**
	 * This is method is responsible for
	 * adding a divider between tiles by using
	 * padding, it works only for larger screens
	 * @param holder - holder of viewholder
	 * @param position - index
	 */
	private void addDividerUsingPadding(ViewHolder holder, int position){
		// Padding is only set on large screens, where tiles sit two to a row. Elsewhere it is left
		// as the layout gives it.
		if(App.isLargeScreen()) {
			// Even positions are the left column and odd positions the right one. Position 0 gets
			// 4 px on its right and position 1 gets 4 px on its left, making an 8 px gap between
			// them.
			if(position % 2 == 0) { // if you are on the left side
				holder.scoreLayout.setPadding(0, 0, 4, 0);
			} else { // if you are on the right side
				holder.scoreLayout.setPadding(4, 0, 0, 0);
			}
		}
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		ViewHolder vh = (ViewHolder) holder;
		addDividerUsingPadding(vh, position);
		Score score = scoreList.get(position);

		String gameDate = score.getGameDate();
		// The date is shown only when Utils.isFutureDate accepts it; an empty or past date leaves
		// the date view blank in every status branch.
		if (TextUtils.isEmpty(gameDate) || !Utils.isFutureDate(gameDate)) {
			gameDate = "";
		}

		// A recycled row may come from a final game: the teams and scores start in the regular font.
		vh.homeTeamScore.setTypeface(App.poppinsMedium);
		vh.homeTeam.setTypeface(App.poppinsMedium);
		vh.awayTeamScore.setTypeface(App.poppinsMedium);
		vh.awayTeam.setTypeface(App.poppinsMedium);

		// Only "in progress" and "final" have their own branch. Every other status falls to
		// default, which shows the start time and a white, empty badge.
		switch (score.getGameStatus().toLowerCase()) {
			case "in progress":
				vh.matchStatus.setText("LIVE");
				vh.matchStatus.setBackgroundColor(ContextCompat.getColor(App.getContext(), R.color.colorLiveGreen));
				vh.matchDate.setText(gameDate);
				vh.matchTime.setText(score.getPeriod());
				break;
			case "final":
				// Only a strictly higher home score bolds the home side. A tie takes the else
				// branch, so with scores 3 and 3 the away team is shown in bold.
				if (score.getHomeTeamScore() > score.getAwayTeamScore()) {
					vh.homeTeamScore.setTypeface(App.poppinsBold);
					vh.homeTeam.setTypeface(App.poppinsBold);
					vh.awayTeamScore.setTypeface(App.poppinsMedium);
					vh.awayTeam.setTypeface(App.poppinsMedium);
				} else {
					vh.awayTeamScore.setTypeface(App.poppinsBold);
					vh.awayTeam.setTypeface(App.poppinsBold);
					vh.homeTeamScore.setTypeface(App.poppinsMedium);
					vh.homeTeam.setTypeface(App.poppinsMedium);
				}
				vh.matchStatus.setText(score.getGameStatus().toUpperCase());
				vh.matchStatus.setBackgroundColor(ContextCompat.getColor(App.getContext(), R.color.colorPrimary));
				vh.matchDate.setText(gameDate);
				vh.matchTime.setText("");
				break;
			default:
				vh.matchStatus.setText("");
				vh.matchStatus.setBackgroundColor(ContextCompat.getColor(App.getContext(), R.color.colorWhite));
				vh.matchDate.setText(gameDate);
				vh.matchTime.setText(score.getStartTime());
				break;
		}

		String gameStatus = score.getGameStatus().toLowerCase();
		// "delayed" also shows scores, even though its badge and time come from the default
		// branch; every other non-live, non-final status blanks both scores.
		if (gameStatus.equals("in progress") || gameStatus.equals("final") || gameStatus.equals("delayed")) {
			vh.homeTeamScore.setText(String.valueOf(score.getHomeTeamScore()));
			vh.awayTeamScore.setText(String.valueOf(score.getAwayTeamScore()));
		} else {
			vh.homeTeamScore.setText("");
			vh.awayTeamScore.setText("");
		}

		String awayTeam = score.getAwayDisplayNumber() + " " + score.getAwayTeamAlias();
		vh.awayTeam.setText(awayTeam);

		String homeTeam = score.getHomeDisplayNumber() + " " + score.getHomeTeamAlias();
		vh.homeTeam.setText(homeTeam);

		// An empty or null total is shown as "OFF".
		String totalPoints = TextUtils.isEmpty(score.getTotalPoints()) ? "OFF" : score.getTotalPoints();
		vh.totalPoints.setText(totalPoints);

		// The null check comes first because toLowerCase would throw on null. A null or empty
		// value falls to the second branch and shows "OFF"; any other value, such as "-3.5",
		// "even" or "+2", is shown as it is.
		if (score.getHomePoints() != null && (score.getHomePoints().contains("-") || score.getHomePoints().toLowerCase().equals("even"))) {
			vh.spread.setText(score.getHomePoints());
		} else if (TextUtils.isEmpty(score.getHomePoints())) {
			vh.spread.setText("OFF");
		} else {
			vh.spread.setText(score.getHomePoints());
		}

		// The empty check comes first, so a null money line shows "OFF" before contains or
		// toLowerCase is reached. Any other value is shown unchanged.
		if (TextUtils.isEmpty(score.getAwayML())) {
			vh.awayTeamML.setText("OFF");
		} else if (score.getAwayML().contains("-") || score.getAwayML().toLowerCase().equals("even")) {
			vh.awayTeamML.setText(score.getAwayML());
		} else {
			vh.awayTeamML.setText(score.getAwayML());
		}

		if (TextUtils.isEmpty(score.getHomeML())) {
			vh.homeTeamML.setText("OFF");
		} else if (score.getHomeML().contains("-") || score.getHomeML().toLowerCase().equals("even")) {
			vh.homeTeamML.setText(score.getHomeML());
		} else {
			vh.homeTeamML.setText(score.getHomeML());
		}

		// This runs after the switch and overrides its badge. For example, "postponed" first gets
		// the default white, empty badge, then ends with the primary color and "POSTPONED".
		if(gameStatus.equalsIgnoreCase("Postponed") || gameStatus.equalsIgnoreCase("delayed") || gameStatus.equalsIgnoreCase("Suspended")){
			vh.matchStatus.setBackgroundColor(ContextCompat.getColor(App.getContext(), R.color.colorPrimary));
			vh.matchStatus.setText(gameStatus.toUpperCase());
		}
	}

	@Override
	public int getItemCount() {
		return scoreList.size();
	}

	/**
	 * The list is kept as given and read at each bind and count.
	 */
	public ScoreAdapter(List<Score> scoreList) {
		this.scoreList = scoreList;
	}

}
