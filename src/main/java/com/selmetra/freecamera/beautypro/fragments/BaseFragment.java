/*
 * Base for the app's fragments. onCreate keeps the host activity and applies the saved "Language"
 * preference, using 0 when it is unset. onCreateView inflates whatever layout the subclass names
 * through getLayoutId. If inflation throws, the error is logged, initFailed is set, an error
 * dialog is shown and a null view is returned, so subclasses check initFailed before calling
 * getView.
 */
package com.selmetra.freecamera.beautypro.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selmetra.common.CrashLogger;
import com.selmetra.common.ErrorDialog;
import com.selmetra.common.LocaleUtils;
import com.selmetra.freecamera.beautypro.data.PreferenceUtils;

public abstract class BaseFragment extends Fragment {
    protected Activity activity;

    protected boolean initFailed;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();

        LocaleUtils.applyLanguage(activity, PreferenceUtils.getInt(activity, "Language", 0));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        try {
            view = inflater.inflate(getLayoutId(), container, false);
        } catch (Exception e) {
            e.printStackTrace();
            CrashLogger.logException(e);
            initFailed = true;

            new ErrorDialog(getActivity()).show();
        }
        return view;
    }

    protected abstract int getLayoutId();
}
