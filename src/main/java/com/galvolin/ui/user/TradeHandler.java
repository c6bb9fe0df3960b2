/*
 * Gets trade query results for TradeDetailFragment and rebuilds its three tabs. A message with
 * what 1 carries a "details" bundle of orders keyed by index. Those orders become the fragment's
 * latest page and are added to its full list. The success and failed lists are then split again
 * from the full list, and each list gets a new adapter.
 */
package com.galvolin.ui.user;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.galvolin.entity.TradeOrder;

class TradeHandler extends Handler {
	
	final TradeDetailFragment fragment;
	
	TradeHandler(TradeDetailFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void handleMessage(Message msg) {
		Bundle bundle = msg.getData();
		// Only what 1 is handled; other messages just go to the base handler.
		switch (msg.what) {
		case 1:
			Bundle allBundle = bundle.getBundle("details");
			fragment.loadedTrades.clear();

			// Orders are read by the keys "0" up to size minus one, so the bundle must use
			// consecutive index keys; with three entries the keys "0", "1" and "2" give three
			// orders in that order.
			for(int i=0;i<allBundle.size();i++){
				TradeOrder trade = (TradeOrder) allBundle.get(String.valueOf(i));
				fragment.loadedTrades.add(trade);
			}

			// New orders are appended to those already loaded, so load-more pages add to the list
			// rather than replacing it.
			fragment.allTrades.addAll(fragment.loadedTrades);

			fragment.allAdapter = fragment.new TradeListAdapter(fragment.allTrades, fragment.getActivity());
			fragment.allList.setAdapter(fragment.allAdapter);
			fragment.allAdapter.notifyDataSetChanged();
			// With no orders at all, the list in tab1 is swapped for the empty view and
			// pull-to-load is turned off.
			if (fragment.allTrades.isEmpty()) {
				fragment.tab1Layout.removeAllViews();
				fragment.tab1Layout.addView(fragment.emptyView);
				fragment.allList.setPullLoadEnable(false);
			}

			fragment.successTrades.clear();
			fragment.failedTrades.clear();

			// Success and failed lists are cleared and rebuilt from every loaded order, with
			// status "100" or "1000" counted as success, the same rule the adapter uses for row
			// labels.
			for (TradeOrder trade : fragment.allTrades) {
				if("100".equals(trade.getStatus()) || "1000".equals(trade.getStatus())){
					fragment.successTrades.add(trade);
				}else {
					fragment.failedTrades.add(trade);
				}
			}
			fragment.successAdapter = fragment.new TradeListAdapter(fragment.successTrades, fragment.getActivity());
			fragment.successList.setAdapter(fragment.successAdapter);
			fragment.successAdapter.notifyDataSetChanged();

			fragment.failedAdapter = fragment.new TradeListAdapter(fragment.failedTrades, fragment.getActivity());
			fragment.failedList.setAdapter(fragment.failedAdapter);
			fragment.failedAdapter.notifyDataSetChanged();

			break;
		}

		super.handleMessage(msg);
	
	}

}
