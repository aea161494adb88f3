/*
 * Shows a list of strings as selectable cards in a RecyclerView and highlights the card at
 * selectedPosition. onCreateViewHolder picks one of two card layouts from the stored theme
 * preference. onBindViewHolder passes each row to bindCard, which sets the text, the background
 * and a click handler. A click sends a local broadcast on the action given at construction,
 * carrying the card's string under "_slangid", and then moves the highlight by refreshing the old
 * and the new position.
 */
package app.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bratedex.app.en.engrammars.R;

import java.util.List;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class CardListAdapter extends RecyclerView.Adapter<CardListAdapter.CardViewHolder>
{
	private Context context;
	/**
	 * A raw List: bindCard casts each element to String, so an element of any other type throws
	 * ClassCastException when its row is bound.
	 */
	private List items;
	String action;
	/**
	 * Starts at 0, so the first card is highlighted before any click; only the click handler
	 * changes it.
	 */
	int selectedPosition = 0;
	
	public CardListAdapter(Context _context, List _items, String action)
	{
		this.context = _context;
		this.items = _items;
		this.action = action;
	}
	
	@Override
    public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) 
	{
		View view;
		// Read each time a holder is created. A stored "1", which is also the default when the key
		// is absent, gives alphabet_card; any other value gives alphabet_card_old.
		String theme = PreferenceManager.getDefaultSharedPreferences(context).getString("theme_preference_updated", "1");
		if(theme.equals("1"))
			view = LayoutInflater.from(context).inflate(R.layout.alphabet_card, parent, false);
		else
			view = LayoutInflater.from(context).inflate(R.layout.alphabet_card_old, parent, false);
		CardViewHolder cardVH = new CardViewHolder(view);
        return cardVH;
    }
	@Override
    public void onBindViewHolder(CardViewHolder holder, int position) {
        bindCard(holder, position);
    }
	
	public static class CardViewHolder extends RecyclerView.ViewHolder
	{
		public TextView titleView;
		public CardView cardView;
		public CardViewHolder(View view)
		{
			super(view);
			cardView = view.findViewById(R.id.cardView);
			titleView = view.findViewById(R.id.textView);
		}
	}
	
	public void bindCard(CardViewHolder holder, int position)
	{
		final String value = (String) items.get(position);
		holder.titleView.setText(value);
		if(selectedPosition  == position)
			holder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.card_selector));
		else
			holder.cardView.setCardBackgroundColor(Color.TRANSPARENT);
		holder.cardView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(action);
        		intent.putExtra("_slangid", value);
        		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
				// The previous position is refreshed before selectedPosition is overwritten, which
				// is what clears its highlight. Example: with selection 0, a click on card 3
				// rebinds row 0 as transparent and row 3 with card_selector.
				notifyItemChanged(selectedPosition);
				selectedPosition = position;
				notifyItemChanged(selectedPosition);
			}
		});
	}
	
	@Override
	public int getItemCount()
	{
		return items.size();
	} 
}
