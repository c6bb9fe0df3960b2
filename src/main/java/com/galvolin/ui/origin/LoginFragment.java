/*
 * Builds the login screen: it inflates the main layout and a separate layout holding the guest
 * button, wires the login, register, password restore, more and guest listeners, and pre-fills the
 * username from the user info cache. Saved usernames come from the username cache, and their
 * dropdown is enabled only when more than one exists. The dropdown is built by showUserNameOptions
 * and then shown by showUserNamePopup, and each row's listeners send messages to this fragment's
 * handler. login trims and validates both fields, alerting on the first bad one, and otherwise
 * starts a LoginTask.
 */
package com.galvolin.ui.origin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.engine.manager.UserInfoCache;
import com.galvolin.engine.manager.impl.SavedUsernameCache;
import com.galvolin.ui.views.InputFieldView;
import com.lorvovia.Iron.m4399.R;

import java.util.ArrayList;
import java.util.Map;

@SuppressLint("NewApi")
public class LoginFragment extends BaseFragment{
	/**
	 * Inflated in onCreateView and read by listeners such as ShowUserListListener, so it is null
	 * before the view is created.
	 */
	View rootView;

	/**
	 * Separate layout whose guest button is wired here; it is not attached to rootView.
	 */
	View popupView;

	/**
	 * guestLogin dismisses this before connecting, so it must be non-null whenever guestLogin
	 * runs.
	 */
	PopupWindow guestPopup;

	private FrameLayout userListContainer;

	ImageView usernameClear;

	private ImageView moreButton;

	/**
	 * Holds the values, not the keys, of savedUsers in the map's iteration order; the dropdown
	 * adapter is given this same list.
	 */
	ArrayList<String> savedUserNames;

	private ListView userNameList;

	UserNameAdapter userNameAdapter;

	private Map<String, String> savedUsers;

	/**
	 * Created anew by each showUserNameOptions call, so it is null until the dropdown is first
	 * built.
	 */
	private PopupWindow userNamePopup;

	SavedUsernameCache usernameCache;

	private InputFieldView passwordField;

	/**
	 * Same EditText that usernameField wraps; usernameClear is a different clear icon from the one
	 * inside usernameField.
	 */
	EditText usernameEdit;

	InputFieldView usernameField;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.sevenga_fragment_login, null);

        popupView = inflater.inflate(R.layout.sevenga_fragment_login_pop, null);

        this.usernameEdit = (EditText) rootView.findViewById(
                R.id.login_username_edittext);
        usernameClear = (ImageView) rootView.findViewById(R.id
                .login_username_clear2);

        (rootView.findViewById(R.id.login_login_btn))
                .setOnClickListener(new LoginButtonListener(this));

        (rootView.findViewById(R.id.login_to_register_btn))
                .setOnClickListener(new RegisterButtonListener(this));

        (rootView.findViewById(R.id.login_to_restorepassword_btn))
                .setOnClickListener(new RestorePasswordListener(this));

		this.usernameCache = GalvolinController.getInstance()
				.getUsernameCache();
		this.savedUsers = usernameCache.getUsernames();

        this.userListContainer = ((FrameLayout) rootView.findViewById(R.id
                .sava_users_down_bj));

		// Example: a map {k1: "ann", k2: "bob"} yields ["ann", "bob"] in whatever order the map
		// iterates; a null map leaves the list empty.
		this.savedUserNames = new ArrayList<String>();
		if (savedUsers != null) {
			for (String key : savedUsers.keySet()){
                this.savedUserNames.add(this.savedUsers.get(key));
            }
		}
		// With zero or one saved name the container is hidden, and the clear2 listener, the text
		// watcher and the dropdown listener are not attached.
		if (this.savedUserNames.size() > 1) {
			this.userListContainer.setVisibility(View.VISIBLE);
          this.usernameClear.setOnClickListener(new UserNameClearListener(this));

          this.usernameEdit.addTextChangedListener(new UserNameTextWatcher(this));
			this.userListContainer.setOnClickListener(new ShowUserListListener
                    (this));
		} else {
			this.userListContainer.setVisibility(View.GONE);
		}
        (this.popupView.findViewById(R.id.sevenga_login_guest))
                .setOnClickListener(new GuestButtonListener(this));

        this.moreButton = ((ImageView) rootView.findViewById(R.id
                .login_more_btn));
		this.moreButton.setOnClickListener(new MoreButtonListener(this));

		this.usernameField = new InputFieldView(
				(EditText)rootView.findViewById(R.id.login_username_edittext),
				(ImageView)rootView.findViewById(R.id.login_username_clear),
				(ImageView)rootView.findViewById(R.id.login_username_alert)
				);
		this.passwordField = new InputFieldView(
				(EditText)rootView.findViewById(R.id.login_password_edittext),
				(ImageView)rootView.findViewById(R.id.login_password_clear),
				(ImageView)rootView.findViewById(R.id.login_password_alert)
				);

		String curUsernameString;
		UserInfoCache userInfoCache = GalvolinController.getInstance().getUserInfoCache();
		curUsernameString = userInfoCache.getUsername();
		
		if (userInfoCache.hasUserInfo())
		{
			this.usernameField.setText(curUsernameString);
		}
		else
		{
			this.usernameField.setText(curUsernameString);
		}
		return this.rootView;
	}

	final void guestLogin() {
		this.guestPopup.dismiss();
		GuestLoginTask task = new GuestLoginTask(this);
		task.connect();

	}

	final void login()	{
		// The trim removes surrounding spaces before validation.
		String username = this.usernameField.getText().trim();
		String password = this.passwordField.getText().trim();
		// Username is checked first, so when both fields are invalid only the username alert
		// appears and no task starts.
		if (!isValidUsername(username))	{
			this.usernameField.showAlert();
		}
		else if (!isValidPassword(password))	{
			this.passwordField.showAlert();
		}
		else	{
			LoginTask task = new LoginTask(this, username, password);
			task.connect();
		}
	}

	@Override
	protected void onBack() {
		this.back(true);
	}
	
	/**
	 * Created when the fragment is constructed and handed to each adapter, so row clicks reach the
	 * fragment as messages.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new LoginHandler(this);
	
	/**
	 * Each call builds a new ListView, adapter and focusable popup over the given list; the popup
	 * width copies login_username_bj's current width, which is 0 if that view has not been laid
	 * out yet.
	 */
	void showUserNameOptions(ArrayList<String> userNames) {
		LayoutInflater layoutInflater = getActivity().getLayoutInflater();
		View view = layoutInflater.inflate(R.layout.tivic_users_name_options,null);

		userNameList = (ListView) view.findViewById(R.id.user_names);
		userNameAdapter = new UserNameAdapter(userNames, getActivity(),handler);
		userNameList.setAdapter(userNameAdapter);

		userNamePopup = new PopupWindow(view,
				rootView.findViewById(R.id.login_username_bj).getWidth(),
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		userNamePopup.setOutsideTouchable(true);
		// A background drawable is set so outside touches dismiss the popup on platform versions
		// that require one.
		userNamePopup.setBackgroundDrawable(new BitmapDrawable());
		userNamePopup.setOnDismissListener(new PopupDismissListener(this));

	}
	
	/**
	 * Adapter over the list it is given rather than a copy; the initializer's empty list is
	 * replaced in the constructor.
	 */
	class UserNameAdapter extends BaseAdapter {
		ArrayList<String> userNames = new ArrayList<String>();
		private Context context;
		Handler handler;

		public UserNameAdapter(ArrayList<String> userNames, Context c,
				Handler handler) {
			this.userNames = userNames;
			this.context = c;
			this.handler = handler;

		}

		@Override
		public int getCount() {
			return userNames.size();
		}

		@Override
		public Object getItem(int position) {
			return userNames.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses convertView through the ViewHolder tag when the list recycles a row, inflating a
		 * new row only when convertView is null.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.tivic_login_username_down_layout, null);
				holder.nameView = (TextView) convertView
						.findViewById(R.id.save_user_name_down);
				holder.clearView = (ImageView) convertView
						.findViewById(R.id.save_user_name_clear);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Listeners are bound on every call, so a recycled row acts on the position it shows.
			holder.nameView.setOnClickListener(new UserNameClickListener(this,position));

			holder.clearView.setOnClickListener(new UserNameDeleteListener(this,position));
			holder.nameView.setText(userNames.get(position));
			return convertView;
		}

		class ViewHolder {
			TextView nameView;
			ImageView clearView;
		}
	}
	
	/**
	 * Requires showUserNameOptions to have run, since userNamePopup is null before that;
	 * showUserNamePopup has the same requirement.
	 */
	public void hideUserNamePopup() {
		userNamePopup.dismiss();
	}

	public void showUserNamePopup() {
		userNamePopup.showAsDropDown(rootView.findViewById(R.id.login_username_bj));

	}

}
