/*
 * Runs the security-question change screen. onCreateView shows the current question from the
 * question argument, clears both answer inputs, and preselects the questions entry under key "1"
 * as the new question. showQuestionPopup builds a popup list of all questions, drawn by
 * QuestionAdapter. Tapping a row makes QuestionItemClickListener send the chosen text to handler,
 * a SecurityQuestionHandler tied to this fragment. showPopup and dismissPopup both act on that
 * popup, so showQuestionPopup must run before either of them.
 */
package com.galvolin.ui.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvolin.ui.views.InputFieldView;
import com.lorvovia.Iron.m4399.R;

import java.util.ArrayList;
import java.util.Iterator;

public class SecurityQuestionFragment extends BaseUserFragment {

	InputFieldView oldAnswerField, newAnswerField;
	TextView oldQuestionText, newQuestionText;
	/**
	 * Two backgrounds around the new-question field; the popup one carries the click listener for
	 * choosing a question.
	 */
	FrameLayout newQuestionEditBg, newQuestionPopupBg;

	/**
	 * Null until showQuestionPopup builds it, and showPopup and dismissPopup assume it exists.
	 */
	private PopupWindow popupWindow = null;
	private RelativeLayout popupAnchor;
	private QuestionAdapter questionAdapter = null;
	private ListView listView = null;
	View contentView;
	Bundle args, questions;
	/**
	 * Read only when showQuestionPopup creates the window, so a later change does not resize a
	 * popup that already exists.
	 */
	int popupWidth;// popup窗口的宽度

	/**
	 * 创建安全问题选择的popup窗口
	 */
	final void showQuestionPopup(Bundle bundle) {
		// Each call inflates a new list and replaces popupWindow and questionAdapter.
		View view = getActivity().getLayoutInflater().inflate(
				R.layout.sevenga_valid_question_option, null);
		listView = (ListView) view.findViewById(R.id.list);
		// Collects the value of every key. The order is that of the bundle's key set, which Bundle
		// does not sort by key, so the rows need not appear in the order 1, 2, 3.
		Iterator<String> it = bundle.keySet().iterator();
		ArrayList<String> questionTexts = new ArrayList<String>();
		while (it.hasNext()) {
			questionTexts.add(bundle.getString(it.next()));
		}
		// handler is assigned in its field declaration, so it is already set whenever this method
		// runs.
		questionAdapter = new QuestionAdapter(questionTexts, getActivity(), handler);
		listView.setAdapter(questionAdapter);
		// Focusable is true, so the popup takes input focus; the width comes from popupWidth and
		// the height wraps the list.
		popupWindow = new PopupWindow(view, popupWidth,
				LayoutParams.WRAP_CONTENT, true);
		popupWindow.setOutsideTouchable(true);
		// The empty BitmapDrawable background goes with setOutsideTouchable, because older Android
		// versions only close a popup on an outside tap when it has a background.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// The dismiss listener receives this fragment, so the screen is told when the list closes.
		popupWindow.setOnDismissListener(new QuestionPopupDismissListener(this));
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new SecurityQuestionHandler(this);

	@Override
	protected void returnToUserCenter() {
		((OriginalUserCenterActivity) getActivity())
				.showPasswordManageFragment(args);
	}

	/**
	 * 隐藏popup窗口
	 */
	public void dismissPopup() {
		popupWindow.dismiss();
	}

	/**
	 * 显示popup窗口
	 */
	public void showPopup() {
		// Drops the list below popupAnchor, the new-question row looked up in onCreateView.
		popupWindow.showAsDropDown(popupAnchor);
	}

	@SuppressLint("HandlerLeak")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		args = getArguments();
		// Needs a questions bundle whose values are the selectable question texts and which holds
		// the key "1" read below.
		questions = args.getBundle("questions");
		String question = args.getString("question");

		contentView = inflater.inflate(R.layout.sevenga_safe_pay_ask_modify,
				null);
		// 设置密保问题
		oldQuestionText = (TextView) contentView
				.findViewById(R.id.tivic_user_safe_ask_oldask_text);
		// An empty question leaves the layout's own text in place.
		if (!"".equals(question)) {
			oldQuestionText.setText(question);
		}

		EditText oldAnswerEdittext, newAnswerEdittext;
		// 密保问题的原问题答案
		oldAnswerEdittext = (EditText) contentView
				.findViewById(R.id.tivic_user_safe_ask_oldanswer_edittext);
		ImageView oldAnswerClear = (ImageView) contentView
				.findViewById(R.id.tivic_user_safe_ask_oldanswer_clear);
		ImageView oldAnswerAlert = (ImageView) contentView
				.findViewById(R.id.tivic_user_safe_ask_oldanswer_alert);
		oldAnswerField = new InputFieldView(oldAnswerEdittext, oldAnswerClear,
				oldAnswerAlert);
		// Both answers start empty each time the view is created.
		oldAnswerField.setText("");

		newQuestionText = (TextView) contentView
				.findViewById(R.id.tivic_user_safe_ask_newask_edittext);
		newQuestionEditBg = (FrameLayout) contentView
				.findViewById(R.id.tivic_user_safe_ask_newask_edittext_bj);
		newQuestionPopupBg = (FrameLayout) contentView
				.findViewById(R.id.tivic_user_safe_ask_newask_pop_bj);

		// 设置新密保问题答案
		newAnswerEdittext = (EditText) contentView
				.findViewById(R.id.tivic_user_safe_ask_newanswer_edittext);
		ImageView newAnswerClear = (ImageView) contentView
				.findViewById(R.id.tivic_user_safe_ask_newanswer_clear);
		ImageView newAnswerAlert = (ImageView) contentView
				.findViewById(R.id.tivic_user_safe_ask_newanswer_alert);
		newAnswerField = new InputFieldView(newAnswerEdittext, newAnswerClear,
				newAnswerAlert);
		newAnswerField.setText("");

		// The entry under key "1" is trimmed and shown as the default new question.
		newQuestionText.setText(questions.getString("1").trim());

		// popup窗口的锚点
		popupAnchor = (RelativeLayout) contentView
				.findViewById(R.id.tivic_user_safe_ask_newask_bg);

		// 显示账号，没有用户名时显示手机号
		if (!args.getString("username").isEmpty()) {
			((TextView) contentView.findViewById(R.id.user_pay_ask_name_text))
					.setText(args.getString("username"));
		} else {
			((TextView) contentView.findViewById(R.id.user_pay_ask_name_text))
					.setText(args.getString("mobile"));
		}
		// 设置安全问题
		newQuestionPopupBg.setOnClickListener(new QuestionPopupClickListener(this));

		// 返回按钮
		contentView.findViewById(R.id.tivic_user_safe_ask_back_btn)
				.setOnClickListener(new SecurityQuestionBackClickListener(this));

		// 点击修改安全问题的立即修改按钮
		contentView.findViewById(R.id.sevenga_question_modify_immediately)
				.setOnClickListener(new ModifyQuestionClickListener(this));
		return contentView;
	}

	/**
	 * Renders question strings as rows. It holds the fragment's handler so that each row's click
	 * listener can message it.
	 */
	class QuestionAdapter extends BaseAdapter {

		ArrayList<String> items = new ArrayList<String>();
		Handler handler;
		private Context context;

		public QuestionAdapter(ArrayList<String> items, Context context,
				Handler handler) {
			super();
			// Replaces the initial empty list with the caller's list object itself, so later
			// changes to that list show up in the adapter.
			this.items = items;
			this.context = context;
			this.handler = handler;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the id, so ids follow list order rather than item identity.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// A null convertView means a new row: inflate it and cache its label in a ViewHolder
			// tag; otherwise reuse the tag and skip findViewById.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.sevenga_valid_questions, null);
				viewHolder.label = (TextView) convertView
						.findViewById(R.id.user_valid_question_text);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// The listener is bound on every call, so a recycled row sends the item it shows.
			viewHolder.label.setOnClickListener(new QuestionItemClickListener(this, position));
			viewHolder.label.setText(items.get(position));
			return convertView;
		}

		class ViewHolder {
			TextView label;
		}

	}

}
