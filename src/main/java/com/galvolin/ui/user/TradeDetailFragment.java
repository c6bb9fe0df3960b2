/*
 * Trade history page with three tabs, all, successful and failed orders, each backed by a
 * pull-to-refresh XListView. onCreateView builds the tab header and lists, shows only the all
 * list, and sends a TradeQueryRequest. TradeHandler fills the three order lists and their adapters
 * when results arrive. Pull to refresh and load more are delayed 2000 ms through the handler and
 * go on to loadAllTrades or loadMoreTrades. The tab click listeners and request classes take this
 * fragment and work on its package-visible fields.
 */
package com.galvolin.ui.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvolin.entity.TradeOrder;
import com.galvolin.ui.views.XListView;
import com.lorvovia.Iron.m4399.R;
import com.galvolin.utils.GalvolinString;

import java.util.ArrayList;

@SuppressLint("HandlerLeak")
public class TradeDetailFragment extends BaseUserFragment implements
		XListView.IXListViewListener {

	private Bundle arguments;

	TradeListAdapter allAdapter;
	TradeListAdapter successAdapter;
	TradeListAdapter failedAdapter;

	TextView allText;
	TextView successText;
	TextView failedText;

	XListView allList;
	XListView successList;
	XListView failedList;

	LinearLayout tab1Layout;
	LinearLayout tab2Layout;
	LinearLayout tab3Layout;

	private FrameLayout allFrame;
	private FrameLayout successFrame;
	private FrameLayout failedFrame;

	ImageView allIcon;
	ImageView successIcon;
	ImageView failedIcon;
	View emptyView;
	Bundle extras;

	/**
	 * All orders received so far; TradeHandler only appends to it and rebuilds the success and
	 * failed lists from it.
	 */
	ArrayList<TradeOrder> allTrades;
	ArrayList<TradeOrder> successTrades;
	ArrayList<TradeOrder> failedTrades;

	/**
	 * Orders from the most recent response only; TradeHandler clears it before each batch, so its
	 * last entry is the oldest order of that page.
	 */
	ArrayList<TradeOrder> loadedTrades = new ArrayList<TradeOrder>();
	/**
	 * Handler built with this fragment; it gets the result messages and runs the delayed refresh
	 * tasks.
	 */
	Handler handler = new TradeHandler(this);

	/**
	 * Ends both the refresh and load-more animations on all three lists, since any one of them may
	 * have started the pull, then sets their refresh time label.
	 */
	final void refreshLists(){
		allList.stopRefresh();
		successList.stopRefresh();
		failedList.stopRefresh();
		allList.stopLoadMore();
		successList.stopLoadMore();
		failedList.stopLoadMore();
		allList.setRefreshTime(GalvolinString.detil_list_recent);
		successList.setRefreshTime(GalvolinString.detil_list_recent);
		failedList.setRefreshTime(GalvolinString.detil_list_recent);
	}
	final void loadAllTrades(){
		// The current time in milliseconds is sent with "0" as the query start, so the reload asks
		// for orders up to now.
		new TradeReloadRequest(this,arguments.getString("userId"), arguments.getString("loginToken"),"0", String.valueOf(System.currentTimeMillis())).connect();
	}

	final void loadMoreTrades(){
		String userId = arguments.getString("userId");
		String loginToken = arguments.getString("loginToken");
		// With an empty last page no request is sent, so loading more stops after a page comes
		// back with no orders.
		if (!loadedTrades.isEmpty()) {
			// continue after the creation time of the last loaded order
			new TradeLoadMoreRequest(this,userId, loginToken, "0", loadedTrades.get(loadedTrades.size()-1).getCreateAt()).connect();
		}

	}

	@SuppressLint("CutPasteId")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		arguments = getArguments();
		// The lists are new on each view creation, so a rebuilt page starts with no orders before
		// the query returns.
		allTrades = new ArrayList<TradeOrder>();
		successTrades = new ArrayList<TradeOrder>();
		failedTrades = new ArrayList<TradeOrder>();
		String userId = arguments.getString("userId");
		String loginToken = arguments.getString("loginToken");
		String time = String.valueOf(System.currentTimeMillis());
		View rootView = inflater.inflate(R.layout.tivic_user_trade_detail, null);

		View tab = inflater.inflate(R.layout.tivic_user_trade_all, null);
		allText = (TextView) tab.findViewById(R.id.user_trade_all_text);
		successText = (TextView) tab.findViewById(R.id.user_trade_suc_text);
		failedText = (TextView) tab.findViewById(R.id.user_trade_unsuc_text);
		emptyView = inflater.inflate(
				R.layout.tivic_user_trade_no_options, null);

		allFrame = (FrameLayout) tab.findViewById(R.id.user_trade_all);
		successFrame = (FrameLayout) tab.findViewById(R.id.user_trade_suc);
		failedFrame = (FrameLayout) tab.findViewById(R.id.user_trade_unsuc);
		allIcon = (ImageView) tab.findViewById(R.id.user_trade_all_img);
		successIcon = (ImageView) tab.findViewById(R.id.user_trade_suc_img);
		failedIcon = (ImageView) tab.findViewById(R.id.user_trade_unsuc_img);


		View tab1 = inflater.inflate(R.layout.tivic_user_trade_all_options,
				null);
		View tab2 = inflater.inflate(R.layout.tivic_user_trade_suc_options,
				null);
		View tab3 = inflater.inflate(R.layout.tivic_user_trade_unsuc_options,
				null);

		allList = (XListView) tab1.findViewById(R.id.user_trade_all_list);
		successList = (XListView) tab2.findViewById(R.id.user_trade_suc_list);
		failedList = (XListView) tab3.findViewById(R.id.user_trade_unsuc_list);
		// All three lists use this fragment as listener, so a pull on any tab reaches the same
		// onRefresh and onLoadMore.
		allList.setPullLoadEnable(true);
		allList.setXListViewListener(this);
		successList.setPullLoadEnable(true);
		successList.setXListViewListener(this);
		failedList.setPullLoadEnable(true);
		failedList.setXListViewListener(this);

		((FrameLayout) rootView.findViewById(R.id.user_trade_top_bj))
				.addView(tab);

		tab1Layout = (LinearLayout) rootView.findViewById(R.id.tab1);
		tab2Layout = (LinearLayout) rootView.findViewById(R.id.tab2);
		tab3Layout = (LinearLayout) rootView.findViewById(R.id.tab3);
		// Only tab1 holds a list at first; the other tab layouts are emptied and filled by the tab
		// click listeners.
		tab2Layout.removeAllViews();
		tab3Layout.removeAllViews();
		tab1Layout.addView(allList);

		// The first page request uses the same "0" and current time as loadAllTrades.
		new TradeQueryRequest(this, userId, loginToken, "0", time).connect();

		allFrame.setOnClickListener(new AllTabClickListener(this));
		successFrame.setOnClickListener(new SuccessTabClickListener(this));
		failedFrame.setOnClickListener(new FailedTabClickListener(this));

		rootView.findViewById(R.id.tivic_user_back_btn_deal)
				.setOnClickListener(new TradeBackClickListener(this));
		return rootView;
	}

	@Override
	public void onRefresh() {

		// The reload is put off by 2000 ms through the handler rather than run at once.
		handler.postDelayed(new TradeRefreshTask(this), 2000);
	}

	@Override
	public void onLoadMore() {
		handler.postDelayed(new TradeLoadMoreTask(this), 2000);
	}

	@Override
	protected void onBack() {
		((OriginalUserCenterActivity) getActivity())
				.showMainFragment(arguments);
	}

	/**
	 * Adapter over one order list; the list is not copied, so changes the handler makes appear
	 * after notifyDataSetChanged.
	 */
	class TradeListAdapter extends BaseAdapter {

		/**
		 * Holder of the row last bound, set on each getView call; rows keep their own holder in
		 * the view tag.
		 */
		private TradeItemHolder holder;
		private ArrayList<TradeOrder> trades = new ArrayList<TradeOrder>();
		private Context context;

		class TradeItemHolder {

			TextView productName;
			TextView stateText;
			TextView amountText;
			TextView createTimeText;
			TextView orderIdText;

		}

		public TradeListAdapter(ArrayList<TradeOrder> trades, Context context) {
			this.trades = trades;
			this.context = context;
		}

		@Override
		public int getCount() {
			return trades.size();
		}

		@Override
		public Object getItem(int position) {
			return trades.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Uses the position as id, so ids are not stable across list changes.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TradeOrder trade = trades.get(position);
			// New rows are inflated once and their text views cached in the tag; recycled rows
			// reuse the cached views.
			if (convertView == null) {
				holder = new TradeItemHolder();

				convertView = LayoutInflater.from(context).inflate(
						R.layout.tivic_user_trade_all_option, null);

				holder.productName = (TextView) convertView
						.findViewById(R.id.trade_product_name);
				holder.stateText = (TextView) convertView
						.findViewById(R.id.trade_state);

				holder.amountText = (TextView) convertView
						.findViewById(R.id.trade_amount);

				holder.createTimeText = (TextView) convertView
						.findViewById(R.id.trade_create_at);
				holder.orderIdText = (TextView) convertView
						.findViewById(R.id.trade_order_id);

				convertView.setTag(holder);
			} else {
				holder = (TradeItemHolder) convertView.getTag();
			}
			holder.productName.setText(trade.getProductName());
			holder.productName.setTextColor(Color.RED);
			// status "100" or "1000" means the order succeeded
			if ("100".equals(trade.getStatus())
					|| "1000".equals(trade.getStatus())) {
				holder.stateText
						.setText(R.string.tivic_success);
				holder.stateText.setTextColor(Color.GREEN);
			} else {
				holder.stateText.setText(R.string.tivic_faild);
				holder.stateText.setTextColor(Color.RED);
			}
			// The amount is shown as its string value followed by the currency label; for an
			// amount of 6 the text is 6 plus the currency text.
			holder.amountText.setText(String.valueOf(trade.getAmount())
					+ GalvolinString.currency_cny);
			holder.amountText.setTextColor(Color.RED);
			holder.createTimeText.setText(trade.getCreateAt());
			holder.orderIdText.setText(trade.getOrderId());

			return convertView;
		}

	}

}
