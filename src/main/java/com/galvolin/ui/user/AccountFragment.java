package com.galvolin.ui.user;

/**
 * Created by OriginalUserCenterActivity, which has no show method for it, so it is never shown.
 */
public class AccountFragment extends BaseUserFragment {
}
