/*
 * Lists every sport from App.getAllSports() with a switch that shows whether it is in the user's
 * selected list, and keeps that selection in step with the switches. Sports are matched by name,
 * not by object. Each switch change edits the shared selected list and then stores the whole list
 * with App.setUserSelectedSports.
 */
package com.mivirex.app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.kyleduo.switchbutton.SwitchButton;
import com.mivirex.app.App;
import com.mivirex.app.R;
import com.mivirex.app.api.models.Sport;
import com.mivirex.app.controls.TextViewEx;

import java.util.ArrayList;
import java.util.List;

public class SportOptionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private List<Sport> selectedSportList;

	private class ViewHolder extends RecyclerView.ViewHolder {

		TextViewEx sportName;

		SwitchButton sportToggle;

		ViewHolder( View itemView ) {
			super( itemView );
			sportName = itemView.findViewById( R.id.fragment_settings_sports_name );
			sportToggle = itemView.findViewById( R.id.fragment_settings_sports_toggle );
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		// Create a new view;
		View itemView = LayoutInflater.from( parent.getContext() ).inflate( R.layout.sport_preference_item, parent, false );
		return new ViewHolder( itemView );
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		ViewHolder vh = (ViewHolder) holder;
		// Rows come from the global sport list, not from the selected list, so both the count and
		// each row read App.getAllSports().
		Sport currentSport = App.getAllSports().get(position);
		vh.sportName.setText(currentSport.getSportName());
		// A recycled row still has the listener of the sport it showed before: it is dropped so
		// that setting the toggle below changes no selection.
		vh.sportToggle.setOnCheckedChangeListener(null);
		vh.sportToggle.setChecked(false);
		// The switch is set on only when a selected sport has the same name, and the search stops
		// at the first match.
		for (Sport sport : selectedSportList){
			if (sport.getSportName().equals(currentSport.getSportName())) {
				vh.sportToggle.setChecked(true);
				break;
			}
		}

		// This listener is attached only after the initial state is set, so binding itself never
		// adds or removes a sport.
		vh.sportToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					selectedSportList.add(currentSport);
				} else {
					// Every entry with this name is removed, not just the first one.
					for(int i =0; i < selectedSportList.size(); i++) {
						if (selectedSportList.get(i).getSportName().equals(currentSport.getSportName())) {
							selectedSportList.remove(i);
							// Removing index i shifts the next entry down to i, so the index is
							// stepped back to check that slot again rather than skip it.
							i--;
						}
					}
				}
				// The whole selected list is handed on after every change, whether a sport was
				// added or removed.
				App.setUserSelectedSports(selectedSportList);
			}
		});

		// Tapping the sport name toggles the switch
		vh.sportName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flipping the switch this way fires the change listener above, so a tap on the
				// name updates the selection just as a tap on the switch does.
				vh.sportToggle.setChecked(!vh.sportToggle.isChecked());
			}
		});
	}

	@Override
	public int getItemCount() {
		return App.getAllSports().size();
	}

	public SportOptionsAdapter(List<Sport> selectedSportList) {
		// A null argument becomes a new empty list, so the bind and the listener can always read
		// and change the selected list.
		this.selectedSportList = (selectedSportList == null) ? new ArrayList<>() : selectedSportList;
	}

}
