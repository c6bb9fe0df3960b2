package com.galvolin.ui.origin;

/**
 * Third-party login page; it has no view and no way in.
 */
public class SocialFragment extends BaseFragment {
}
