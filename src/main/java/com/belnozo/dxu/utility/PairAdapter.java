/*
 * Shows a list of two-column rows. Each Pair supplies two texts and two background colours.
 * getView inflates the status_row layout only when no recycled view is given, and caches the two
 * TextViews in a Holder stored as the view's tag. Recycled views skip inflation and lookup and
 * only rebind text and colours.
 */
package com.belnozo.dxu.utility;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.belnozo.dxu.R;

import java.util.List;

public class PairAdapter extends ArrayAdapter<PairAdapter.Pair> {
	public static class Pair {
		public String first = null;
		/**
		 * 0 is transparent ARGB, so unset colours leave the cell background clear.
		 */
		public int firstColor = 0;
		public String second = null;
		public int secondColor = 0;

		public Pair(String first, String second) {
			this.first = first;
			this.second = second;
		}

		public Pair() {
		}
	}

	public PairAdapter(Context context, int textViewResourceId) {
		super(context, textViewResourceId);
	}

	public PairAdapter(Context context, int textViewResourceId, List<Pair> objects) {
		super(context, textViewResourceId, objects);
	}

	@Override
	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(getContext());
			// Inflated without a parent, so the row root's layout_ attributes are not resolved
			// against the list.
			convertView = inflater.inflate(R.layout.status_row, null);
			holder = new Holder((TextView) convertView.findViewById(R.id.txtTask), (TextView) convertView.findViewById(R.id.txtStatus));
			convertView.setTag(holder);
		}
		else {
			// The Holder was stored as the tag when this view was first inflated.
			holder = (Holder) convertView.getTag();
		}
		Pair pair = getItem(position);
		// A null item leaves the recycled view showing its previous row.
		if (pair != null) {
			holder.first.setBackgroundColor(pair.firstColor);
			holder.first.setText(pair.first);
			holder.second.setBackgroundColor(pair.secondColor);
			holder.second.setText(pair.second);
		}
		return convertView;
	}

	private static class Holder {
		public Holder(TextView first, TextView second) {
			this.first = first;
			this.second = second;
		}

		public TextView first = null;
		public TextView second = null;
	}
}
